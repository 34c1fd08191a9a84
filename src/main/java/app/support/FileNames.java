package app.support;

/**
 * Tidying of names typed by the user and of names turned into file names.
 */
public class FileNames {
	private static final int MAX_NAME_LENGTH = 64;

	/**
	 * A search query as typed: trimmed, runs of blanks made one space.
	 */
	public static String clean(String text) {
		if (text == null) {
			return "";
		}
		return text.trim().replaceAll("\\s+", " ");
	}

	/**
	 * A name typed in a form: trimmed, runs of blanks made one space.
	 */
	public static String normalize(String text) {
		return clean(text);
	}

	/**
	 * A text made safe as a file name: characters that file systems refuse
	 * (path separators, wildcards, control characters) become '_'.
	 */
	public static String sanitize(String text) {
		return sanitizeName(text);
	}

	public static String sanitizeName(String name) {
		if (name == null) {
			return "_";
		}
		StringBuffer out = new StringBuffer();
		String trimmed = name.trim();
		for (int i = 0; i < trimmed.length(); i++) {
			char c = trimmed.charAt(i);
			if (c < 32 || "\\/:*?\"<>|".indexOf(c) >= 0) {
				out.append('_');
			} else {
				out.append(c);
			}
		}
		String result = out.toString();
		while (result.startsWith(".")) {
			result = "_" + result.substring(1);
		}
		return result.length() > 0 ? result : "_";
	}

	/**
	 * A file name cut to at most 64 characters.
	 */
	public static String shortenName(String name) {
		if (name.length() <= MAX_NAME_LENGTH) {
			return name;
		}
		return name.substring(0, MAX_NAME_LENGTH).trim();
	}
}
