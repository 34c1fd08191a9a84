package app.client.common;

/**
 * Current transfer rates shown in the status panel, in bytes per second.
 * No transfer of the program reports its bytes here, so both rates stay 0.
 */
public class Bandwidth {
	private static Bandwidth instance;

	private long downloadRate;
	private long uploadRate;

	public static synchronized Bandwidth getInstance() {
		if (instance == null) instance = new Bandwidth();
		return instance;
	}

	public long getDownloadRate() {
		return downloadRate;
	}

	public long getUploadRate() {
		return uploadRate;
	}
}
