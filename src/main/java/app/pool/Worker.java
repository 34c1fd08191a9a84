package app.pool;

/**
 * A worker thread of a ThreadPool, started when the first task is queued. It
 * waits until a new task is available, and then executes it.
 */
public class Worker extends Thread {
	private ThreadPool pool;

	private boolean busy = false;

	private Task current;

	/**
	 * Creates a new Worker in the specified ThreadPool.
	 */
	public Worker(String name, ThreadPool pool) {
		super(name);
		this.pool = pool;
	}

	public void run() {
		do {
			busy = false;
			Task task = pool.take();
			try {
				if ((task != null) && (pool.isRunning())) {
					busy = true;
					current = task;
					task.execute();
					current = null;
				}
			} catch (Throwable e) {
				current = null;
			}

			if (task != null) {
				pool.taskFinished(task);
			}
		} while (pool.isRunning());

		busy = false;
	}

	/**
	 * Tells if the worker is busy and executing a task or not.
	 *
	 * @return true if the worker is busy, false otherwise
	 */
	public boolean isBusy() {
		return busy;
	}

	/**
	 * Calls the cancel() method of the worker's current task.
	 */
	public void cancelCurrent() {
		Task task = current;
		if (task != null) {
			task.cancel();
		}
	}
}
