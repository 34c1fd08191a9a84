package app.support;

import java.security.SecureRandom;

/**
 * Random identifiers.
 */
public class RandomUtil {
	private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom random = new SecureRandom();

	/**
	 * Returns a string of the given length of random lower-case letters and digits.
	 */
	public static String randomString(int length) {
		StringBuffer text = new StringBuffer(length);
		for (int i = 0; i < length; i++) {
			text.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return text.toString();
	}
}
