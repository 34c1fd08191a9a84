/*
 * Hands out one shared PrefStore per preference file. getStore reduces the path to a single
 * canonical form and caches the store under it. Callers that name the same file differently
 * therefore get the same instance and the same in-memory tree.
 */
package app.prefs;

import java.io.File;
import java.util.Hashtable;

import app.listen.Listener;
import app.listen.ListenerRegistry;

public class PrefManager implements Listener {
    private static PrefManager instance;
    private Hashtable storesByPath;

    /**
     * Lazily creates the singleton; synchronized so concurrent first calls create only one.
     */
    public static synchronized PrefManager getInstance() {
        if (instance == null) {
            instance = new PrefManager();
        }
        return instance;
    }

    private PrefManager() {
        storesByPath = new Hashtable();
        ListenerRegistry.getInstance().register(this);
    }

    public synchronized PrefStore getStore(File path) {
        try {
            // If canonicalisation fails, the path falls back to its absolute form below.
            path = path.getCanonicalFile();
        } catch (Throwable e) {
        }
        path = path.getAbsoluteFile();
        String uniqueName = path.getAbsolutePath();
        PrefStore store = (PrefStore) storesByPath.get(uniqueName);
        if (store == null) {
            store = new PrefStore(path);
            storesByPath.put(uniqueName, store);
        }

        return store;
    }
}
