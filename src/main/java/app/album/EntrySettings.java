/*
 * Reads and writes named string, int and boolean settings on one preference node through the given
 * store. Each getter returns the supplied default when PrefUtils finds no value, and each setter
 * writes straight to the store.
 */
package app.album;

import app.core.Preferences2;
import app.prefs.PrefNode;
import app.prefs.PrefStore;
import app.prefs.PrefUtils;

public class EntrySettings implements Preferences2 {

    private PrefStore store;

    private PrefNode entry;

    public EntrySettings(PrefStore store, PrefNode entry) {
        this.store = store;
        this.entry = entry;
    }

    public String getString(String name, String dflt) {
        return PrefUtils.getString(store, entry, name, dflt);
    }

    public void setString(String name, String value) {
        store.setValue(entry, name, value);
    }

    public int getInt(String name, int dflt) {
        return PrefUtils.getInt(store, entry, name, dflt);
    }

    public void setInt(String name, int value) {
        PrefUtils.setInt(store, entry, name, value);
    }

    public boolean getBoolean(String name, boolean dflt) {
        return PrefUtils.getBoolean(store, entry, name, dflt);
    }

    public void setBoolean(String name, boolean value) {
        PrefUtils.setBoolean(store, entry, name, value);
    }

}
