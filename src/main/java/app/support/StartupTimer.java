package app.support;

/**
 * When the program was started.
 */
public class StartupTimer {
	private static StartupTimer instance = null;

	private long startTime = 0;

	public static synchronized StartupTimer getInstance() {
		if (instance == null) {
			instance = new StartupTimer();
		}
		return instance;
	}

	private StartupTimer() {
	}

	public void setStartTime(long time) {
		startTime = time;
	}

	public long getStartTime() {
		return startTime;
	}
}
