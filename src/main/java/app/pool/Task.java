package app.pool;

/**
 * A simple interface to a runnable that the worker thread can call in order to
 * run any type of action.
 */
public interface Task {
	/**
	 * Calling this method will cause the worker thread to execute the task.
	 *
	 * @return true if the task ran to completion
	 */
	public boolean execute();

	/**
	 * Will cancel the task if it is running.
	 */
	public void cancel();
}
