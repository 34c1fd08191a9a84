package app.lock;

/**
 * This is the interface called by the ApplicationLock to perform an instance
 * wake up or an instance shutdown.
 */
public interface ApplicationHandler {
	/**
	 * Called when another instance requests this one to exit.
	 *
	 * @return true if the application can exit, false if there's something
	 *         preventing clean exit
	 */
	public boolean canQuit();

	/**
	 * Called when another instance requests this one to wake up.
	 *
	 * @param argv
	 *            the application arguments
	 * @return true if the wakeup was successful
	 */
	public boolean handleWakeup(String argv[]);
}
