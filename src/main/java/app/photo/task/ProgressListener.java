/*
 * Receives the scheduler's codes: 0 idle, 1 thumbnail, 2 screenshot, 3 rotate.
 */
package app.photo.task;

public interface ProgressListener
{
    public void onProgress(int taskType);
}
