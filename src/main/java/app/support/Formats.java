package app.support;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;

/**
 * Text for durations, dates, sizes and transfer speeds shown to the user.
 */
public class Formats {
	/**
	 * "h:mm:ss" or "m:ss"; "--:--" when the duration is unknown (negative).
	 */
	public static String formatDuration(long millis) {
		if (millis < 0) {
			return "--:--";
		}
		long seconds = (millis + 999) / 1000;
		long hours = seconds / 3600;
		long minutes = (seconds / 60) % 60;
		long secs = seconds % 60;
		StringBuffer text = new StringBuffer();
		if (hours > 0) {
			text.append(hours).append(':');
			if (minutes < 10) {
				text.append('0');
			}
		}
		text.append(minutes).append(':');
		if (secs < 10) {
			text.append('0');
		}
		text.append(secs);
		return text.toString();
	}

	public static String formatDate(long date) {
		return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(date));
	}

	/**
	 * Bytes as "512 B", "12.3 KB", "4.5 MB" or "1.2 GB".
	 */
	public static String formatSize(long bytes) {
		if (bytes < 1024) {
			return bytes + " B";
		}
		DecimalFormat format = new DecimalFormat("0.0");
		double value = bytes / 1024.0;
		if (value < 1024) {
			return format.format(value) + " KB";
		}
		value = value / 1024.0;
		if (value < 1024) {
			return format.format(value) + " MB";
		}
		return format.format(value / 1024.0) + " GB";
	}

	/**
	 * Bytes per second as "12.3 KB/s".
	 */
	public static String formatSpeed(long bytesPerSecond) {
		return formatSize(bytesPerSecond) + "/s";
	}
}
