/*
 * Keeps one process-wide list of soundtracks, read from a "soundtracks" preference file with the
 * audio data copied into a disk cache. load must run before any add or lookup by file, because the
 * store and cache are created there, and it acts only on its first call. Each soundtrack gets a
 * random 12-character local id; it is entered by server id only when it comes from the server or
 * is loaded with a non-empty server id. The preference-listener callbacks do nothing.
 */
package app.album;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import app.core.ImageSource;
import app.core.Marker;
import app.files.FileClassifier;
import app.listen.Listener;
import app.listen.ListenerRegistry;
import app.prefs.PrefListener;
import app.prefs.PrefManager;
import app.prefs.PrefNode;
import app.prefs.PrefStore;
import app.prefs.PrefUtils;
import app.support.RandomUtil;

public class SoundtrackStore implements Marker, PrefListener, Listener {

    private File directory;

    private PrefStore store;

    private Hashtable byLocalId;

    private Hashtable byServerId;

    private DiskCache dataStore;

    private boolean loaded = false;

    private static SoundtrackStore instance;

    /**
     * The single instance is created on first request; the method is synchronized, so concurrent
     * first calls do not build two.
     */
    public static synchronized SoundtrackStore getInstance() {
        if (instance == null) {
            instance = new SoundtrackStore();
        }
        return instance;
    }

    private SoundtrackStore() {
        byLocalId = new Hashtable();
        byServerId = new Hashtable();
        // The instance registers itself with the listener registry as soon as it is built.
        ListenerRegistry.getInstance().register(this);
    }

    /**
     * The flag is set before any work, so a later call with another directory is ignored and keeps
     * the first directory.
     */
    public void load(File dir) {
        if (!loaded) {
            loaded = true;

            dataStore = new DiskCache(new File(dir, "data"));

            directory = dir;
            if (!directory.exists()) {
                directory.mkdirs();
            }

            File sftFile = new File(directory, "soundtracks");
            store = PrefManager.getInstance().getStore(sftFile);

            Enumeration e = store.getChildren(store.getRoot(), "soundtrack");
            while (e.hasMoreElements()) {
                PrefNode node = (PrefNode) e.nextElement();
                UploadItem item = new UploadItem(store, node);
                byLocalId.put(item.getLocalId(), item);
                // Entries whose server id is empty are reachable only by local id.
                if (item.getServerId().length() > 0) {
                    byServerId.put(item.getServerId(), item);
                }
            }
        }
    }

    public ImageSource addFile(File file) {
        return createSoundtrack(file, FileClassifier.getInstance().stripExtension(file));        
    }

    /**
     * Names longer than 32 characters are cut to 32 and get "..." added, 35 characters in all. The
     * file is copied into the cache before the entry is written, and the new item is marked not
     * uploaded and is not entered by server id.
     */
    public ImageSource createSoundtrack(File file, String name) {
        if (name.length() > 32) {
            name = name.substring(0, 32) + "...";
        }

        String localId = RandomUtil.randomString(12);
        while (byLocalId.containsKey(localId)) {
            localId = RandomUtil.randomString(12);
        }

        // copy file to data storage
        dataStore.putFile("st", localId, 0, file);

        // create entry
        PrefNode entry = store.newNode("soundtrack");
        try {
        	// Canonicalizing resolves links and relative parts of the path; if it fails, the file
        	// as given is used.
        	file = file.getCanonicalFile();
        } catch (Exception ignore) {
        }
        String origPath = file.getAbsolutePath();
        store.setValue(entry, "local_id", localId);
        store.setValue(entry, "server_id", "");
        store.setValue(entry, "name", name);
        store.setValue(entry, "original_path", origPath);
        PrefUtils.setBoolean(store, entry, "uploaded", false);
        store.addNode(store.getRoot(), entry);

        UploadItem item = new UploadItem(store, entry);
        byLocalId.put(localId, item);
        return item;
    }

    /**
     * Stores audio data received from the server; the server id doubles as the original path, and
     * the item is entered under both ids.
     */
    public ImageSource addServerSoundtrack(String serverid, String name, byte[] data) {
        String localId = RandomUtil.randomString(12);
        while (byLocalId.containsKey(localId)) {
            localId = RandomUtil.randomString(12);
        }

        // copy file to data storage
        dataStore.put("st", localId, 0, data);

        // create entry
        PrefNode entry = store.newNode("soundtrack");
        store.setValue(entry, "local_id", localId);
        store.setValue(entry, "server_id", serverid);
        store.setValue(entry, "name", name);
        store.setValue(entry, "original_path", serverid);
        store.addNode(store.getRoot(), entry);

        UploadItem item = new UploadItem(store, entry);
        byLocalId.put(localId, item);
        byServerId.put(serverid, item);
        return item;
    }

    public ImageSource getByLocalId(String mark) {
        return (ImageSource) byLocalId.get(mark);
    }

    /**
     * Server ids are checked first, so a string that is both a server id and a local id resolves
     * to the server entry.
     */
    public ImageSource getByAnyId(String mark) {
        ImageSource item = (ImageSource) byServerId.get(mark);
        if (item != null) {
            return item;
        } else {
            return getByLocalId(mark);
        }
    }

    public File getFile(String localId) {
        return dataStore.get("st", localId, 0);
    }

    public void nodeChanged(PrefNode node) {
    }

    public void valueChanged(PrefNode node, String key) {
    }

    public void nodeAdded(PrefNode parent, PrefNode child) {
    }

    public void nodeRemoved(PrefNode parent, PrefNode child) {
    }

}
