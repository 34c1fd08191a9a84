package app.lifecycle;

/**
 * An open-ended task that runs threads or holds resources and can be
 * shut down through the LifecycleManager.
 */
public interface Stoppable {

	/**
	 * Ask the object to stop.  This method will generally just set a bit
	 * that halts the thread of control.
	 */
	public void halt();
	
	/**
	 * Wait for the object to stop.  This method will generally call join()
	 * on another thread.
	 */
	public void awaitHalt();
}
