package app.support;

/**
 * Hex text of bytes.
 */
public class Hex {
	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	/**
	 * Returns the lower-case hex digits of the bytes, two per byte.
	 */
	public static String encode(byte[] bytes) {
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			out[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0f];
			out[i * 2 + 1] = DIGITS[bytes[i] & 0x0f];
		}
		return new String(out);
	}
}
