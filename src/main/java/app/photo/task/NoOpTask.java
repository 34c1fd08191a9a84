/*
 * A priority-1 task that does no work and always reports success.
 */
package app.photo.task;

import app.core.PhotoItem;

public class NoOpTask extends PhotoTask
{

    public NoOpTask(PhotoItem p)
    {
        super(p,1);
    }

    public boolean execute()
    {
        return true;
    }

    public void cancel()
    {
    }
}
