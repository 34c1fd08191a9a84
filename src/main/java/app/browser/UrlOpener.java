package app.browser;

import java.awt.Desktop;
import java.net.URI;

import app.log.Logger;
import app.support.Platform;

/**
 * Opens a web page in the user's browser.
 */
public class UrlOpener {
	/**
	 * Opens the URL with java.awt.Desktop, else with the system's opener
	 * (rundll32 on Windows, open on Mac, xdg-open on Linux). Returns false if
	 * neither could be started.
	 */
	public static boolean open(String url) {
		Logger.getInstance().log("UrlOpener", url);
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(url));
				return true;
			}
		} catch (Exception e) {
			// fall back to the system's opener
		}
		try {
			String[] command;
			switch (Platform.getInstance().getType()) {
				case Platform.WINDOWS:
					command = new String[] { "rundll32", "url.dll,FileProtocolHandler", url };
					break;
				case Platform.MAC:
					command = new String[] { "open", url };
					break;
				default:
					command = new String[] { "xdg-open", url };
			}
			Runtime.getRuntime().exec(command);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
