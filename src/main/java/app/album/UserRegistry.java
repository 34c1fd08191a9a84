/*
 * Keeps an in-memory map from user id to Author, built from the "knownuser" nodes under the root
 * of a preference store, and answers name lookups from it. load must run before updateUser or
 * getFullName with an unknown id, because those write to the store. After loading, the registry
 * listens to the store so that nodes added later join the map through nodeAdded.
 */
package app.album;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import app.listen.Listener;
import app.listen.ListenerRegistry;
import app.prefs.PrefListener;
import app.prefs.PrefManager;
import app.prefs.PrefNode;
import app.prefs.PrefStore;

public class UserRegistry implements PrefListener, Listener {

    /**
     * Created lazily by getInstance, which is synchronized so concurrent first calls share one
     * instance.
     */
    private static UserRegistry instance;

    private PrefStore store;

    private Hashtable usersById;

    /**
     * Set before loading, so load runs only once and later calls are ignored even when given
     * another directory.
     */
    private boolean loaded = false;

    public static synchronized UserRegistry getInstance() {
        if (instance == null) {
            instance = new UserRegistry();
        }
        return instance;
    }

    private UserRegistry() {
        usersById = new Hashtable();
        ListenerRegistry.getInstance().register(this);
    }

    public void load(File dir) {
        if (!loaded) {
            loaded = true;
            store = PrefManager.getInstance().getStore(dir);

            Enumeration e = store.getChildren(store.getRoot(), "knownuser");
            while (e.hasMoreElements()) {
                addUser((PrefNode) e.nextElement());
            }

            // Registered only after the initial scan, so nodes present at load are added once by
            // the loop, not again by nodeAdded.
            store.addListener(this);
        }
    }

    private void addUser(PrefNode node) {
        String userId = store.getValue(node, "user_id");
        // Nodes without a user_id are skipped, and for a repeated id the first Author stays.
        if (userId != null && !usersById.containsKey(userId)) {
            usersById.put(userId, new Author(store, node));
        }
    }

    public Enumeration getUsers() {
        return usersById.elements();
    }

    public void updateUser(String userId, String fullname) {
        Author user = (Author) usersById.get(userId);
        if (user != null) {
            user.setFullName(fullname);
        } else {
            // An unknown id gets a new node with the full name stored as first_name and an empty
            // last_name; the map gains it only through nodeAdded.
            PrefNode newuser = store.newNode("knownuser");
            store.setValue(newuser, "user_id", userId);
            store.setValue(newuser, "first_name", fullname);
            store.setValue(newuser, "last_name", "");

            store.addNode(store.getRoot(), newuser);
        }
    }

    public void nodeChanged(PrefNode node) {
    }

    public void valueChanged(PrefNode node, String key) {
    }

    public void nodeAdded(PrefNode parent, PrefNode child) {
        addUser(child);
    }

    public void nodeRemoved(PrefNode parent, PrefNode child) {
    }

    public String getFirstName(String userId, String defaultValue) {
        Author user = (Author) usersById.get(userId);
        if (user != null) {
            return user.getFirstName();
        } else {
            return defaultValue;
        }
    }

    public String getLastName(String userId, String defaultValue) {
        Author user = (Author) usersById.get(userId);
        if (user != null) {
            return user.getLastName();
        } else {
            return defaultValue;
        }
    }

    public String getFullName(String userId, String defaultValue) {
        Author user = (Author) usersById.get(userId);
        if (user != null) {
            return user.getFullName();
        } else {
            // An unknown id also creates a store entry with an empty name before the default is
            // returned.
            updateUser(userId, "");
            return defaultValue;
        }
    }

    public boolean hasUser(String userId) {
        // Null or empty ids return false before any map lookup.
        return (userId != null
                && userId.length() > 0
                && usersById.containsKey(userId));
    }

}
