package app.support;

import java.util.Vector;

/**
 * Adding items to the Vectors that lists show.
 */
public class EnumerationUtil {
	/**
	 * Appends the item.
	 */
	public static void add(Object item, Vector list) {
		list.addElement(item);
	}

	/**
	 * Inserts the item in order of its text (case ignored), after equal ones.
	 */
	public static void addTo(Object item, Vector list) {
		String text = String.valueOf(item);
		int index = list.size();
		for (int i = 0; i < list.size(); i++) {
			if (String.valueOf(list.elementAt(i)).compareToIgnoreCase(text) > 0) {
				index = i;
				break;
			}
		}
		list.insertElementAt(item, index);
	}
}
