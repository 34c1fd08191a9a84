package app.client.common;

/**
 * Current transfer rates shown in the status panel, in bytes per second:
 * the bytes that the uploads and downloads report, averaged over the last
 * few seconds.
 */
public class Bandwidth {
	private static final long WINDOW = 5000;

	private static Bandwidth instance;

	private long[] downloaded = new long[(int) (WINDOW / 1000)];
	private long[] uploaded = new long[downloaded.length];
	private long second;

	public static synchronized Bandwidth getInstance() {
		if (instance == null) instance = new Bandwidth();
		return instance;
	}

	public synchronized void addDownloaded(long bytes) {
		downloaded[slot()] += bytes;
	}

	public synchronized void addUploaded(long bytes) {
		uploaded[slot()] += bytes;
	}

	public synchronized long getDownloadRate() {
		slot();
		return sum(downloaded) * 1000 / WINDOW;
	}

	public synchronized long getUploadRate() {
		slot();
		return sum(uploaded) * 1000 / WINDOW;
	}

	// The slot of this second; the slots of the seconds gone by since the last call are emptied
	private int slot() {
		long now = System.currentTimeMillis() / 1000;
		for (long s = Math.max(second + 1, now - downloaded.length + 1); s <= now; s++) {
			downloaded[(int) (s % downloaded.length)] = 0;
			uploaded[(int) (s % uploaded.length)] = 0;
		}
		second = Math.max(second, now);
		return (int) (now % downloaded.length);
	}

	private static long sum(long[] values) {
		long total = 0;
		for (int i = 0; i < values.length; i++) total += values[i];
		return total;
	}
}
