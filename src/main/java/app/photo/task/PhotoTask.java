/*
 * Base for per-photo tasks run by the scheduler; each holds its photo and a fixed priority that
 * the photo's queue compares with its own level.
 */
package app.photo.task;

import app.core.PhotoItem;
import app.pool.Task;

public abstract class PhotoTask implements Task
{
    protected PhotoItem source;
    private int priority = 0;


    public PhotoTask(PhotoItem p, int prio)
    {
        source = p;
        priority = prio;
    }

    public PhotoItem getSource()
    {
        return source;
    }

    public int getPriority()
    {
        return priority;
    }

    public abstract boolean execute();
}
