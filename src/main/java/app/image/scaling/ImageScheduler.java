/*
 * Runs image requests one at a time on a single lazily started background thread, serving a
 * priority queue before a normal queue. schedule() queues a request, starts the thread on first
 * use and wakes it through the shared lock; run() waits on that lock while paused or idle, then
 * takes the head of the priority queue, else of the normal queue. halt() clears running and wakes
 * the thread so that it leaves its loop.
 */
package app.image.scaling;

import java.util.Vector;

import app.lifecycle.LifecycleManager;
import app.lifecycle.Stoppable;
import app.listen.Listener;
import app.listen.ListenerRegistry;

/**
 * Scheduler for background tasks.
 *
 */
public class ImageScheduler extends Thread implements Listener, Stoppable {

	private static ImageScheduler instance;

	/**
	 * priorityTasks is always drained before tasks; removals happen under the tasks monitor.
	 */
	private Vector<ImageRequest> priorityTasks, tasks;
	private boolean started = false;

	/**
	 * Guards thread start-up and the wait/notify handshake between schedule(), halt() and run().
	 */
	private Object lock = new Object();

	private boolean running = true, paused = false;

	private long totalTime = 0;

    private boolean busy = false;

	/**
	 * Synchronized so concurrent first calls create only one scheduler, which registers itself
	 * with the listener and lifecycle registries.
	 */
	public synchronized static ImageScheduler getInstance() {
		if (instance == null) {
			instance = new ImageScheduler();
		}

		return instance;
	}

	private ImageScheduler() {
		super("Image Scaling Thread");

		priorityTasks = new Vector<ImageRequest>();
		tasks = new Vector<ImageRequest>();


		ListenerRegistry.getInstance().register(this);

        LifecycleManager.getInstance().register(this);
	}

	public void schedule(ImageRequest task) {
		// Only a non-priority request that has already begun loading goes to the normal queue;
		// unloaded or priority requests go to the priority queue. Duplicates are ignored.
		if (task.getState() != ImageRequest.UNLOADED && !task.isPriority()) {
    		if (! tasks.contains(task)) tasks.addElement(task);
        } else {
            if (! priorityTasks.contains(task)) {
                if (task.isPriority()) {
                    synchronized(tasks) {
                        priorityTasks.addElement(task);
                    }
                } else {
                    priorityTasks.addElement(task);
                }
            }
        }

        synchronized (lock) {
            if (!started) {
                started = true;
                start();
            }

            // Wakes the worker if it is waiting for work.
            lock.notify();
        }
		
	}

    public void cancel(ImageRequest task) {
        // A request the worker has already taken keeps running; only queued entries are removed.
        tasks.removeElement(task);
        priorityTasks.removeElement(task);
    }

	public void run() {
		while (running) {

            ImageRequest task = null;

            synchronized(lock) {
                // running is checked so that halt() on an idle worker ends the wait.
                while (paused || (tasks.size() == 0 && priorityTasks.size() == 0 && running)) {
                    busy = false;
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        // We got woken up by an interrupt: requires no handling except restart
                    }
                }

                busy = true;
            }


            if (running) {
                synchronized(tasks) {
                    if (priorityTasks.size() > 0) {
                        task = priorityTasks.elementAt(0);
                        priorityTasks.removeElementAt(0);
                    } else if (tasks.size() > 0) {
                        task = tasks.elementAt(0);
                        tasks.removeElementAt(0);
                    }
                }

                if (task != null) {
                    try {
                        long start = System.currentTimeMillis();

                        // Exceptions from a request are swallowed so one failing request does not
                        // stop the thread.
                        task.execute();

                        long end = System.currentTimeMillis();
                        totalTime += end - start;
                    } catch (Throwable t) {
                    }
                }
            } else {
                break;
            }

		}

        busy = false;
	}

	public void halt() {
        synchronized(lock) {
		    // The worker finishes any request in progress and then leaves its loop.
		    running = false;
            paused = false;
            lock.notify();
        }
	}

	public void awaitHalt() {
    }

}
