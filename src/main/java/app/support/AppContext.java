package app.support;

/**
 * Memory housekeeping around large images: a limit for the memory in use,
 * above which unused memory is collected.
 */
public class AppContext {
	private static AppContext instance = null;

	private long memoryLimit = Long.MAX_VALUE;

	public static synchronized AppContext getInstance() {
		if (instance == null) {
			instance = new AppContext();
		}
		return instance;
	}

	private AppContext() {
	}

	public void setMemoryLimit(long bytes) {
		memoryLimit = bytes;
	}

	/**
	 * Collects garbage now (after a large image was dropped).
	 */
	public void releaseMemory() {
		System.gc();
	}

	/**
	 * Collects garbage if the memory in use is above the limit.
	 */
	public void releaseUnused() {
		Runtime runtime = Runtime.getRuntime();
		if (runtime.totalMemory() - runtime.freeMemory() > memoryLimit) {
			System.gc();
		}
	}
}
