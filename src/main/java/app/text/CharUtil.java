package app.text;

import java.util.Vector;

/**
 * Utility methods dealing with specific character sets.
 */

public class CharUtil {
	private final static char alphabet[] = new char[62];

	static {
		for (int i = 0; i < 26; i++) {
			alphabet[i] = (char) (0x61 + i);
		}
		for (int i = 0; i < 26; i++) {
			alphabet[i + 26] = (char) (0x41 + i);
		}
		for (int i = 0; i < 10; i++) {
			alphabet[i + 52] = (char) (0x30 + i);
		}
	}

	/**
	 * Returns the characters that are not printable ASCII characters ('!' to
	 * '~'), or null if there are none.
	 */
	public static Vector findUnprintable(char chars[]) {
		Vector out = null;
		String reference = "!\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~";

		for (int i = 0; i < chars.length; i++) {
			int found = reference.indexOf(chars[i]);
			if (found < 0) {
				if (out == null) {
					out = new Vector();
				}
				out.addElement(new Character(chars[i]));
			}
		}

		return (out);
	}
}
