package app.support;

/**
 * A line about the system the program runs on (OS, Java, product version).
 */
public class AppInfo {
	private static String systemInfo = "";

	public static void setSystemInfo(String info) {
		systemInfo = info;
	}

	public static String getSystemInfo() {
		return systemInfo;
	}
}
