package app.support;

import java.io.File;
import java.util.prefs.Preferences;

/**
 * The program's folders under the user's home: ~/.<vendor>/<product>/ holds
 * data (with tmp under it), cache, logs and downloads. They are made by
 * {@link #initialize(String, String)}, which must run before anything else
 * asks for a folder. Settings are kept in a java.util.prefs node per vendor
 * and product.
 */
public class AppDirectories {
	private static AppDirectories instance = null;

	private String applicationName;
	private File dataHome;
	private File dataDir;
	private File cacheDir;
	private File logDir;
	private File tempDir;
	private File downloadDir;
	private Preferences preferences;
	private Config config;

	public static synchronized AppDirectories getInstance() {
		if (instance == null) {
			instance = new AppDirectories();
		}
		return instance;
	}

	private AppDirectories() {
	}

	/**
	 * Returns the home folder of a vendor's product: ~/.<vendor>/<product>.
	 */
	public static File getDirectory(String vendor, String product) {
		File dir = new File(new File(System.getProperty("user.home"), "." + vendor), product);
		dir.mkdirs();
		return dir;
	}

	/**
	 * Makes the folders of the product under the current user.home and opens
	 * its preferences node.
	 */
	public void initialize(String vendor, String product) {
		applicationName = product;
		dataHome = getDirectory(vendor, product);
		dataDir = new File(dataHome, "data");
		tempDir = new File(dataDir, "tmp");
		cacheDir = new File(dataHome, "cache");
		logDir = new File(dataHome, "logs");
		downloadDir = new File(dataHome, "downloads");
		dataDir.mkdirs();
		tempDir.mkdirs();
		cacheDir.mkdirs();
		logDir.mkdirs();
		downloadDir.mkdirs();
		preferences = Preferences.userRoot().node(vendor).node(product);
		config = new Config(preferences);
	}

	public String getApplicationName() {
		return applicationName;
	}

	public File getDataHome() {
		return dataHome;
	}

	public File getDataDir() {
		return dataDir;
	}

	public File getDataDirectory() {
		return dataDir;
	}

	public File getCacheDir() {
		return cacheDir;
	}

	public File getLogDir() {
		return logDir;
	}

	public String getTempDir() {
		return tempDir.getAbsolutePath();
	}

	public String getDownloadDir() {
		return downloadDir.getAbsolutePath();
	}

	/**
	 * The folder a file chooser starts in: the user's home.
	 */
	public String getDefaultFolder() {
		return System.getProperty("user.home");
	}

	public Preferences getPreferences() {
		return preferences;
	}

	public Preferences getSettings() {
		return preferences;
	}

	public Config getConfig() {
		return config;
	}

	/**
	 * Read access to the settings by typed name.
	 */
	public static class Config {
		private Preferences preferences;

		Config(Preferences preferences) {
			this.preferences = preferences;
		}

		public boolean readBoolean(String key, boolean defaultValue) {
			return preferences.getBoolean(key, defaultValue);
		}
	}
}
