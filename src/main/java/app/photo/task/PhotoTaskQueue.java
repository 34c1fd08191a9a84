/*
 * A first-in first-out list of tasks for one photo, with a priority level that decides which of
 * its tasks count as runnable. Methods that touch the task list are synchronized on the queue.
 */
package app.photo.task;

import java.util.Vector;

import app.core.PhotoItem;

public class PhotoTaskQueue
{
    private PhotoItem source;
    private Vector tasks;
    private int priority = 0;

    public PhotoTaskQueue(PhotoItem p)
    {
        source = p;
        tasks = new Vector();
    }

    public PhotoItem getSource()
    {
        return source;
    }

    public void setPriority(int prio)
    {
        priority = prio;
    }

    public synchronized boolean hasRunnableTask()
    {
        for (int i = 0; i < tasks.size(); i++)
        {
            // A task is runnable when its priority is at or below the queue's level; with level 0
            // a priority-1 task is not runnable, and once the level is raised to 1 it is.
            if (((PhotoTask)tasks.elementAt(i)).getPriority() <= priority)
            {
                return true;
            }
        }

        return false;
    }

    public int getPriority()
    {
        return priority;
    }

    public synchronized void addTask(PhotoTask p)
    {
        tasks.addElement(p);
    }

    /**
     * Removes and returns the head task whatever its priority; returns null when the list is
     * empty.
     */
    public synchronized PhotoTask takeTask()
    {
        if (tasks.size() == 0)
        {
            return null;
        }
        else
        {
            PhotoTask task = (PhotoTask)tasks.elementAt(0);
            tasks.removeElementAt(0);
            return task;
        }
    }

    public synchronized boolean isEmpty()
    {
        return tasks.size() == 0;
    }
}
