/*
 * Runs photo tasks on a single shared worker pool, grouping them into one queue per photo.
 * enqueue() adds a task to its photo's queue, starting the workers on the first call and waking a
 * waiting worker on later ones. Workers call take(), which waits while there are no queues or the
 * pool is stopped, then pulls the first task of the front queue, drops the queue once empty and
 * moves it to the back when none of its tasks is runnable. updatePriority() raises a photo's level
 * and can move its queue to the front. Listeners are told which kind of task was taken, or that
 * the pool is idle.
 */
package app.photo.task;

import java.util.Hashtable;
import java.util.Vector;

import app.core.PhotoItem;
import app.listen.Listener;
import app.listen.ListenerRegistry;
import app.pool.Task;
import app.pool.ThreadPool;

public class TaskScheduler extends ThreadPool implements Listener
{
    private static TaskScheduler instance;
    private Vector listeners;
    private Vector queues;
    private Hashtable queuesBySource;
    /**
     * Set by the first enqueue so the workers are started once; later enqueues only notify the
     * lock.
     */
    private boolean started2 = false;


    public static synchronized TaskScheduler getInstance()
    {
        if (instance == null)
        {
            instance = new TaskScheduler();
        }
        return instance;
    }


    private TaskScheduler()
    {
        super("PhotoDataSchedule");

        listeners = new Vector();
        queues = new Vector();
        queuesBySource = new Hashtable();

        // Worker threads run one step below normal thread priority.
        setWorkerPriority(Thread.NORM_PRIORITY - 1);

        ListenerRegistry.getInstance().register(this);
    }

    public void updatePriority(PhotoItem p, int priority)
    {
        synchronized (getLock())
        {
            PhotoTaskQueue queue = (PhotoTaskQueue)queuesBySource.get(p);
            if (queue != null)
            {
                // The level only ever rises: a queue at 2 asked for 1 stays at 2.
                queue.setPriority(Math.max(priority, queue.getPriority()));

                // The queue jumps to the front only when the new level makes at least one of its
                // tasks runnable.
                if (queue.hasRunnableTask())
                {
                    queues.removeElement(queue);
                    queues.insertElementAt(queue, 0);
                }
            }
        }
    }

    public void enqueue(Task t)
    {
        PhotoTask task = (PhotoTask)t;
        synchronized (getLock())
        {
            PhotoItem source = task.getSource();
            PhotoTaskQueue queue = (PhotoTaskQueue)queuesBySource.get(source);
            if (queue == null)
            {
                queue = new PhotoTaskQueue(source);
                queuesBySource.put(source, queue);
                queues.addElement(queue);
            }
            queue.addTask(task);

            if (!started2)
            {
                started2 = true;
                startWorkers();
            }
            else
            {
                getLock().notify();
            }
        }
    }

    /**
     * Drops every pending queue under the lock; their tasks are never executed.
     */
    public void reset()
    {
        synchronized (getLock())
        {
            queues.clear();
            queuesBySource.clear();
        }
    }

    public boolean containsSource(PhotoItem p)
    {
        return (PhotoTaskQueue)queuesBySource.get(p) != null;
    }

    public Task take()
    {
        // Listeners hear 0 each time a worker finds nothing to do; the condition is checked again
        // under the lock before waiting, so an enqueue made between the two checks does not leave
        // the worker asleep with work pending.
        while ((queues.size() == 0 || isStopped()) && isRunning())
        {
            notifyListeners(0);

            synchronized (getLock())
            {
                if ((queues.size() == 0 || isStopped()) && isRunning())
                {
                    try
                    {
                        getLock().wait();
                    }
                    catch (InterruptedException x)
                    {
                    }
                }
            }
        }

        // A pool that is no longer running hands out null.
        if (!isRunning())
        {
            return null;
        }

        PhotoTask task = null;
        synchronized (getLock())
        {
            if (queues.size() > 0 && !isStopped())
            {
                PhotoTaskQueue queue = (PhotoTaskQueue)queues.elementAt(0);
                // Takes the first task of the front queue regardless of its priority.
                task = queue.takeTask();
                if (queue.isEmpty())
                {
                    queues.removeElement(queue);
                    queuesBySource.remove(queue.getSource());
                }
                else if (!queue.hasRunnableTask())
                {
                    queues.removeElement(queue);
                    queues.addElement(queue);
                }
            }
        }

        // Codes passed on: 0 when nothing was taken, 3 rotate, 1 thumbnail, 2 screenshot; other
        // task types send nothing.
        if (task == null)
        {
            notifyListeners(0);
        }
        else if (task instanceof RotateTask)
        {
            notifyListeners(3);
        }
        else if (task instanceof ThumbnailTask)
        {
            notifyListeners(1);
        }
        else if (task instanceof ScreenshotTask)
        {
            notifyListeners(2);
        }

        return task;
    }

    /**
     * Each listener is fetched under the list's lock with the index checked again, so a list that
     * shrinks during the loop skips the missing entry; exceptions from a listener are swallowed so
     * the rest still get the code.
     */
    private void notifyListeners(int progress)
    {
        for (int i = 0; i < listeners.size(); i++)
        {
            ProgressListener l = null;
            synchronized (listeners)
            {
                if (i < listeners.size())
                {
                    l = (ProgressListener)listeners.elementAt(i);
                }
            }

            if (l != null)
            {
                try
                {
                    l.onProgress(progress);
                }
                catch (Throwable t)
                {
                }
            }
        }
    }
}
