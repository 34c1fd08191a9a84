package app.support;

import java.util.Base64;

/**
 * Base64 text to bytes (the white-label logo the web service sends).
 */
public class Codec {
	/**
	 * Decodes Base64 text, line breaks allowed; null if the text is not Base64.
	 */
	public static byte[] decode(String text) {
		if (text == null) {
			return null;
		}
		try {
			return Base64.getMimeDecoder().decode(text);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
