/*
 * Keeps an in-memory index of client records read from a preference store, keyed by their
 * client_id value. After getInstance, open loads every "knownclient" child of the store root and
 * then listens to the store. Lookups read only the index. The update methods either change an
 * indexed ClientInfo or write a new record to the store, and nodeAdded is the only path that
 * indexes records added after open.
 */
package app.album;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import app.core.Upload;
import app.listen.Listener;
import app.listen.ListenerRegistry;
import app.prefs.PrefListener;
import app.prefs.PrefManager;
import app.prefs.PrefNode;
import app.prefs.PrefStore;
import app.prefs.PrefUtils;

/**
 * Remembers the known clients, stored as "knownclient" records.
 */
public class ClientRegistry implements PrefListener, Listener {
    /**
     * Created lazily by getInstance; a single shared instance.
     */
    private static ClientRegistry instance;
    private PrefStore store;
    /**
     * Maps a client_id string to its ClientInfo; never holds two entries for one id.
     */
    private Hashtable clientsById;

    public synchronized static ClientRegistry getInstance() {
        if (instance == null) {
            instance = new ClientRegistry();
        }
        return instance;
    }

    private ClientRegistry() {
        clientsById = new Hashtable();
        ListenerRegistry.getInstance().register(this);
    }
    
    /**
     * Must be called before updateClient or updateLastSeen, which dereference store.
     */
    public void open(File file) {
        store = PrefManager.getInstance().getStore(file);
        for (Enumeration enumeration = store.getChildren(store.getRoot(), "knownclient"); enumeration.hasMoreElements(); ) {
            loadClient((PrefNode)enumeration.nextElement());
        }
        // The listener is added only after the initial load, so existing records reach loadClient
        // once through the loop.
        store.addListener(this);
    }
    
    /**
     * Skips records with no client_id. For duplicate ids the first record loaded stays indexed and
     * later ones are ignored.
     */
    private void loadClient(PrefNode node) {
        String id = store.getValue(node, "client_id");
        if (id != null) {
            if (!clientsById.containsKey(id)) {
                clientsById.put(id, new ClientInfo(store, node));
            }
        }
    }

    public Enumeration getClients() {
        return clientsById.elements();
    }
    
    /**
     * For a known id only the name changes and userId is ignored. An unknown id gets a new store
     * record, which is indexed only if the store reports it through nodeAdded.
     */
    public void updateClient(String id, String userId, String name) {
        ClientInfo info = (ClientInfo)clientsById.get(id);
        if (info != null) {
            info.setName(name);
        }
        else {
            PrefNode node = store.newNode("knownclient");
            store.setValue(node, "client_id", id);
            store.setValue(node, "user_id", userId);
            store.setValue(node, "name", name);
            store.addNode(store.getRoot(), node);
        }
    }
    
    /**
     * Same lookup-or-create path as updateClient, but it also records lastSeen as a long under
     * "lastseen".
     */
    public void updateLastSeen(String id, String userId, String name, long lastSeen) {
        ClientInfo info = (ClientInfo)clientsById.get(id);
        if (info != null) {
            info.update(name, lastSeen);
        }
        else {
            PrefNode node = store.newNode("knownclient");
            store.setValue(node, "client_id", id);
            store.setValue(node, "user_id", userId);
            store.setValue(node, "name", name);
            PrefUtils.setLong(store, node, "lastseen", lastSeen);
            store.addNode(store.getRoot(), node);
        }
    }
    
    public Upload getClient(String id) {
        return (Upload)clientsById.get(id);
    }
    
    public String getClientName(String id, String defaultName) {
        ClientInfo info = (ClientInfo)clientsById.get(id);
        if (info != null) {
            return info.getName();
        }
        else {
            return defaultName;
        }
    }
    
    /**
     * Returns the first name UserRegistry holds for the client's user id, or defaultName when the
     * client id is unknown.
     */
    public String getClientBrowser(String id, String defaultName) {
        ClientInfo info = (ClientInfo)clientsById.get(id);
        if (info != null) {
            return UserRegistry.getInstance().getFirstName(info.getUserId(), defaultName);
        }
        else {
            return defaultName;
        }
    }
    
    public String getClientOs(String id, String defaultName) {
        ClientInfo info = (ClientInfo)clientsById.get(id);
        if (info != null) {
            return UserRegistry.getInstance().getLastName(info.getUserId(), defaultName);
        }
        else {
            return defaultName;
        }
    }

    //--------------------------------------------------------------------------
    //Preference listeners
    //--------------------------------------------------------------------------

    public void nodeRemoved(PrefNode node, PrefNode child) { }
    public void valueChanged(PrefNode node, String key) { }

    /**
     * Indexes records added after open, including those created by the update methods.
     */
    public void nodeAdded(PrefNode node, PrefNode child) {
        loadClient(child);
    }
    
    public void nodeChanged(PrefNode node) {
    }
}
