package app.support;

/**
 * The program's clock: the local time corrected by the offset to the
 * server's date, once the server has told it (see {@link #setServerDate(long)}).
 */
public class Clock {
	private static Clock instance = null;

	private long offset = 0;

	public static synchronized Clock getInstance() {
		if (instance == null) {
			instance = new Clock();
		}
		return instance;
	}

	private Clock() {
	}

	/**
	 * Sets the offset from the server's date (milliseconds since 1970)
	 * received just now.
	 */
	public synchronized void setServerDate(long serverDate) {
		offset = serverDate - System.currentTimeMillis();
	}

	public synchronized long now() {
		return System.currentTimeMillis() + offset;
	}

	public long currentTimeMillis() {
		return now();
	}

	public long currentTime() {
		return now();
	}

	public long getCurrentTimeMillis() {
		return now();
	}

	public long getTime() {
		return now();
	}

	public long getServerTime() {
		return now();
	}
}
