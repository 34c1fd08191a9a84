package app.support;

import java.security.MessageDigest;

/**
 * Digests: the login proof (hex digest with the algorithm the web service
 * names), MD5 of content, and 64-bit checksums of data and text.
 */
public class Signer {
	/**
	 * Returns the lower-case hex digest of the UTF-8 text, with the digest
	 * algorithm named (e.g. "SHA-256"); null if the algorithm is unknown.
	 */
	public static String sign(String text, String algorithm) {
		try {
			MessageDigest digest = MessageDigest.getInstance(algorithm);
			return toHexString(digest.digest(text.getBytes("UTF-8")));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns the MD5 digest of the bytes.
	 */
	public static byte[] digest(byte[] data) {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Returns the lower-case hex MD5 of the bytes.
	 */
	public static String md5(byte[] data) {
		return toHexString(digest(data));
	}

	/**
	 * Returns a 64-bit checksum of the bytes: the first 8 bytes of their MD5.
	 */
	public static long checksum(byte[] data) {
		byte[] md5 = digest(data);
		long value = 0;
		for (int i = 0; i < 8; i++) {
			value = (value << 8) | (md5[i] & 0xff);
		}
		return value;
	}

	/**
	 * Returns the 64-bit checksum of the UTF-8 text.
	 */
	public static long checksum(String text) {
		try {
			return checksum(text.getBytes("UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static long digest(String text) {
		return checksum(text);
	}

	public static long hash(String text) {
		return checksum(text);
	}

	public static String toHexString(byte[] bytes) {
		return Hex.encode(bytes);
	}
}
