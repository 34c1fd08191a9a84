package app.pool;

import java.util.Vector;

import app.lifecycle.LifecycleManager;
import app.lifecycle.Stoppable;

/**
 * A pool for queueing and executing tasks on a set number of threads.
 */
public class ThreadPool implements Stoppable {
	private Vector pending;

	private Vector prioritized;

	private boolean running = true;

	public boolean stopped = false;

	private boolean started = false;

	private Worker[] workers;

	/**
	 * Creates a new ThreadPool with only a single internal thread.
	 *
	 * @param name
	 *            the name of the threads
	 */
	public ThreadPool(String name) {
		this(name, 1);
	}

	/**
	 * Creates a new ThreadPool.
	 *
	 * @param name
	 *            the name of the threads
	 * @param numThreads
	 *            how many threads are in this pool
	 */
	public ThreadPool(String name, int numThreads) {
		workers = new Worker[numThreads];
		for (int i = 0; i < numThreads; i++) {
			workers[i] = new Worker(name + "-" + i, this);
		}
		pending = new Vector();
		prioritized = new Vector();

		LifecycleManager.getInstance().register(this);
	}

	public void setWorkerPriority(int pri) {
		for (int i = 0; i < workers.length; i++) {
			workers[i].setPriority(pri);
		}
	}

	/**
	 * Adds a task at the end of queue.
	 */
	public synchronized void enqueue(Task t) {
		//
		// The first task starts the worker threads; later ones
		// wake up a waiting worker.
		//
		pending.addElement(t);
		// started is set only here, so the workers are started at most once, on the first task
		// from either enqueue method.
		if (!started) {
			started = true;
			startWorkers();
		} else {
			notify();
		}
	}

	/**
	 * Adds a high priority task to the beginning of the queue.
	 */
	public synchronized void enqueueFirst(Task t) {
		//
		// The first task starts the worker threads; later ones
		// wake up a waiting worker.
		//
		pending.insertElementAt(t, 0);
		if (!started) {
			started = true;
			startWorkers();
		} else {
			notify();
		}
	}

	/**
	 * Clears task queues.
	 */
	public synchronized void clearQueues() {
		pending.removeAllElements();
		prioritized.removeAllElements();
	}

	/**
	 * Marks a task as prioritized: if it is present in the pending queue,
	 * it is moved to the separate prioritized queue.
	 */
	public synchronized void prioritize(Task t) {
		// Does nothing if t was already taken or never queued.
		if (pending.contains(t)) {
			pending.removeElement(t);
			prioritized.addElement(t);
		}
	}

	/**
	 * Starts up the worker threads.
	 */
	public void startWorkers() {
		for (int i = 0; i < workers.length; i++) {
			workers[i].start();
		}
	}

	/**
	 * Returns the lock Object that allows synchronization on the state.
	 *
	 * @return an Object that serves as a lock for synchronization
	 */
	public Object getLock() {
		return this;
	}

	/**
	 * Tells if the ThreadPool is still running or has been shut down.
	 *
	 * @return true if the ThreadPool is still running
	 */
	public boolean isRunning() {
		return running;
	}

	/**
	 * Tells if the ThreadPool has been flagged as stopped.
	 *
	 * @return true if the thread pool is stopped
	 */
	public boolean isStopped() {
		return stopped;
	}

	/**
	 * Clears the pending and prioritized task lists.
	 */
	public synchronized void reset() {
		pending.removeAllElements();
		prioritized.removeAllElements();
	}

	/**
	 * Removes and returns the next Task, taking prioritized tasks first. Waits
	 * once if there is nothing to do; returns null if the ThreadPool is not
	 * running, is stopped or has no task.
	 */
	public synchronized Task take() {
		// Waits only once, so any notify, even with nothing queued, makes take() return null;
		// callers get null and decide whether to call again.
		if (((prioritized.size() == 0) && (pending.size() == 0)) || (stopped)) {
			if (running) {
				try {
					wait();
				} catch (InterruptedException e) {
				}
			}
		}

		if (!running) {
			return null;
		}

		if (stopped) {
			return null;
		}

		Task task = null;
		// Prioritized tasks always run before pending ones, including those added with
		// enqueueFirst().
		if (prioritized.size() > 0) {
			task = (Task) prioritized.elementAt(0);
			removeTask(0, task);
		} else if (pending.size() > 0) {
			task = (Task) pending.elementAt(0);
			removeTask(0, task);
		}

		return (task);
	}

	/**
	 * Removes a task from the prioritized and pending lists.
	 */
	protected void removeTask(int index, Task task) {
		// The index is not used; the first equal element is removed from both lists, whichever one
		// held it.
		prioritized.removeElement(task);
		pending.removeElement(task);
	}

	/**
	 * Shuts down threads, cancels the running tasks, and does not return
	 * until all threads have stopped.
	 */
	public void shutdown() {
		// running is cleared before notifyAll so every worker woken from wait() in take() sees it
		// and gets null.
		running = false;

		// wait and notify need the monitor; notifyAll outside synchronized throws
		// IllegalMonitorStateException.
		synchronized (this) {
			notifyAll();
		}

		// A failure cancelling one worker is swallowed so the rest are still cancelled and joined.
		for (int i = 0; i < workers.length; i++) {
			try {
				workers[i].cancelCurrent();
			} catch (Throwable e) {
			}
		}

		for (int i = 0; i < workers.length; i++) {
			try {
				workers[i].join();
			} catch (InterruptedException e) {
				//
				// Ignore and proceed with the next thread.
				//
			}
		}
	}

	/**
	 * Shuts down the worker threads.
	 */
	public void awaitHalt() {
		shutdown();
	}

	/**
	 * Triggers an async shutdown.
	 */
	public void halt() {
		// Unlike shutdown(), this returns without cancelling running tasks or joining the workers.
		running = false;

		synchronized (this) {
			notifyAll();
		}
	}

	/**
	 * Tells if the pool is busy or not.
	 *
	 * @return true if the pool is busy, false otherwise
	 */
	public boolean isBusy() {
		if (pending.size() > 0) {
			return true;
		}
		if (prioritized.size() > 0) {
			return true;
		}

		for (int i = 0; i < workers.length; i++) {
			if (workers[i].isBusy()) {
				return true;
			}
		}

		return false;
	}

	protected void taskFinished(Task task) {
	}

	public int pendingCount() {
		return pending.size() + prioritized.size();
	}
}
