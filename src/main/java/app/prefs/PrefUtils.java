/*
 * Typed read and write helpers over PrefStore's string values. Getters parse the stored string and
 * fall back to the default when it is absent. Setters format the value and go through
 * PrefStore.setValue, so an unchanged value triggers no save or event.
 */
package app.prefs;

public class PrefUtils {
    public static String getString(PrefStore prefs, PrefNode node, String id, String defaultValue) {
        String v = prefs.getValue(node, id);
        return v != null ? v : defaultValue;
    }

    public static int getInt(PrefStore prefs, PrefNode node, String id, int defaultValue) {
        String v = prefs.getValue(node, id);
        try {
            // A stored value that does not parse, such as "12a", also yields the default.
            return v != null ? Integer.parseInt(v) : defaultValue;
        } catch (Throwable e) {
        }
        return defaultValue;
    }

    public static long getLong(PrefStore prefs, PrefNode node, String id, long defaultValue) {
        String v = prefs.getValue(node, id);
        try {
            return v != null ? Long.parseLong(v) : defaultValue;
        } catch (Throwable e) {
        }
        return defaultValue;
    }

    public static boolean getBoolean(PrefStore prefs, PrefNode node, String id, boolean defaultValue) {
        String v = prefs.getValue(node, id);
        // Only the exact string "true" reads as true; "TRUE" or "yes" read as false, not as the
        // default.
        return v == null ? defaultValue : "true".equals(v);
    }


    public static void setInt(PrefStore prefs, PrefNode node, String id, int value) {
        prefs.setValue(node, id, Integer.toString(value));
    }

    public static void setLong(PrefStore prefs, PrefNode node, String id, long value) {
        prefs.setValue(node, id, Long.toString(value));
    }

    public static void setBoolean(PrefStore prefs, PrefNode node, String id, boolean value) {
        prefs.setValue(node, id, Boolean.toString(value));
    }
}
