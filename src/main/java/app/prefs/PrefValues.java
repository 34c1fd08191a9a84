package app.prefs;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Collects string values, with typed values converted by toString, for PrefStore.setValues to
 * apply together. A later put with the same id replaces the earlier one, and the Hashtable makes a
 * null value throw NullPointerException.
 */
public class PrefValues {
    private Hashtable values;

    public PrefValues() {
        values = new Hashtable();
    }

    public void putString(String id, String value) {
        values.put(id, value);
    }

    public void putInt(String id, int value) {
        values.put(id, Integer.toString(value));
    }

    public void putLong(String id, long value) {
        values.put(id, Long.toString(value));
    }

    public void putBoolean(String id, boolean value) {
        values.put(id, Boolean.toString(value));
    }

    public Enumeration keys() {
        // Keys come in the Hashtable's order, not in insertion order.
        return values.keys();
    }

    public String getString(String id) {
        return (String) values.get(id);
    }
}
