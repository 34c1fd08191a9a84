package app.album;

import java.util.Vector;

import app.core.Folder;
import app.core.Project;
import app.core.ProjectVisitor;
import app.prefs.PrefListener;
import app.prefs.PrefNode;
import app.prefs.PrefStore;
import app.prefs.PrefUtils;
import app.prefs.PrefValues;

/**
 * User definition.
 */
public class UserEntry implements Folder, PrefListener {
    /**
     * The user entry is kept in sync with its record, and its display name comes from the shared
     * UserRegistry when the registry has one.
     */
    private EntryStore addressBook;
    private PrefStore store;
    private PrefNode node;
    private String userId = "";
    private String firstName = "";
    private String lastName = "";
    private boolean deleted = false;
    private boolean mustSync = false;
    private String serverId;
    private Vector listeners;

    /**
     * Create a user definition with a given record.
     *
     * @param  addressBook The main address book.
     * @param  store       The preference store.
     * @param  node        The record to load user data from.
     */
    public UserEntry(EntryStore addressBook, PrefStore store, PrefNode node) {
        this.addressBook = addressBook;
        this.store = store;
        this.node = node;

        listeners = new Vector();
        reload();
        store.addListener(this);
    }

    /**
     * Returns the parent record.
     *
     * @return The parent record.
     */
    public PrefNode getRecord() {
        return node;
    }

    /**
     * Reloads all data.
     */
    public void reload() {
        userId = PrefUtils.getString(store, node, "user_id", "");
        firstName = PrefUtils.getString(store, node, "first_name", "");
        lastName = PrefUtils.getString(store, node, "last_name", "");
        mustSync = PrefUtils.getBoolean(store, node, "must_sync", false);
        serverId = PrefUtils.getString(store, node, "server_id", "");
        deleted = PrefUtils.getBoolean(store, node, "deleted", false);
    }

    private String getFullName() {
        if (lastName.length() == 0) {
            return firstName;
        }
        else if (firstName.length() == 0) {
            return lastName;
        }
        return firstName + " " + lastName;
    }

    /**
     * Returns the person's display name.
     *
     * @return The person's name.
     */
    public String getDisplayName() {
        // The registry is asked first, and the name stored in the record is passed as the
        // fallback.
        return UserRegistry.getInstance().getFullName(userId, getFullName());
    }

    /**
     * Returns the person's id.
     *
     * @return The user id.
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Adds a listener for events originating from this entry.
     *
     * @param listener The listener object.
     */
    public void addListener(ProjectVisitor listener) {
        if (!listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    /**
     * Removes a listener from the list of the entry.
     *
     * @param listener The listener to remove.
     */
    public void removeListener(ProjectVisitor listener) {
        listeners.removeElement(listener);
    }

    /**
     * Deletes the record.
     */
    public void delete() {
        if (!isDeleted()) {
            // The name saved here comes from the registry. Unlike a contact, the deletion does not
            // request a sync, though a sync already pending stays set.
            save(userId, getDisplayName(), true, false);
            addressBook.notifyListeners();
        }
    }

    /**
     * Sets the person's display name.
     *
     * @param n The new name of the user.
     */
    public void setDisplayName(String n) {
        String oldValue = getDisplayName();
        // The comparison is against the name from the registry, so setting the same name as the
        // registry's writes nothing.
        if (!n.equals(oldValue)) {
            save(userId, n, deleted, true);
        }
    }

    //--------------------------------------------------------------------------
    //Internal methods
    //--------------------------------------------------------------------------

    /**
     * Updates the user id and the name; the last name is not used.
     *
     * @param userId    The user id.
     * @param firstName The name to store.
     * @param lastName  Not used.
     */
    public void updateName(String userId, String firstName, String lastName) {
        // This clears the deleted flag and does not request a sync. An earlier pending sync is
        // kept.
        save(userId, firstName, false, false);
    }

    /**
     * The whole name goes into first_name and last_name is always cleared. mustSync is ORed, so
     * save never clears it; only setMustSync does. server_id is not written here.
     */
    private void save(String userId, String firstName, boolean deleted, boolean mustSync) {
        this.userId = userId;
        this.firstName = firstName;
        this.lastName = "";
        this.deleted = deleted;
        this.mustSync |= mustSync;

        PrefValues values = new PrefValues();
        values.putString("user_id", this.userId);
        values.putString("first_name", this.firstName);
        values.putString("last_name", this.lastName);
        values.putBoolean("deleted", deleted);
        values.putBoolean("must_sync", this.mustSync);
        store.setValues(node, values);
    }

    /**
     * Tells if the record is deleted, i.e. hidden from the user but kept for merges with the server.
     *
     * @return True if the record is deleted.
     */
    public boolean isDeleted() {
        return deleted;
    }

    /**
     * Returns the id of the record on the server.
     *
     * @return The record's id:
     */
    public String getServerId() {
        return serverId;
    }

    /**
     * Sets the id of the record on the server.
     *
     * @param id The ID assigned on the server.
     */
    public void setServerId(String id) {
        serverId = id;
        store.setValue(node, "server_id", serverId);
        // The address book re-indexes the entry under its new server id.
        addressBook.indexEntry(this);
    }

    /* (non-Javadoc)
     * @see app.prefs.PrefListener#valueChanged(app.prefs.PrefNode, java.lang.String)
     */
    public void valueChanged(PrefNode node, String field) {
        // Every entry listens to the same store, so only events for this entry's own record are
        // handled.
        if (node == this.node) {
            reload();
            notifyListeners();
        }
    }

    /* (non-Javadoc)
     * @see app.prefs.PrefListener#nodeChanged(app.prefs.PrefNode)
     */
    public void nodeChanged(PrefNode node) {
        if (node == this.node) {
            reload();
            notifyListeners();
        }
    }

    public void nodeAdded(PrefNode node, PrefNode child) { }
    public void nodeRemoved(PrefNode node, PrefNode child) { }

    private void notifyListeners() {
        //Nofifies all listeners
        for (int n=0; n < listeners.size(); ++n)
        {
            ProjectVisitor listener = null;
            synchronized(listeners) {
                if (n < listeners.size()) {
                    listener = (ProjectVisitor)listeners.elementAt(n);
                }
            }
            if (listener != null) {
                try { listener.visit(this); } catch(Throwable e) { }
            }
        }
    }

    /**
     * Returns the user id.
     *
     * @return The user id.
     */
    public String getUserKey() {
        return userId;
    }

    /**
     * Returns the key to sort this element with other albums and folders.
     *
     * @return The sort key.
     */
    public String getSortKey() {
        return getDisplayName();
    }

    /**
     * Returns true if this element needs to be displayed up in the list. Folders are always
     * displayed up first, albums are displayed second.
     *
     * @param project The target element to check against.
     * @return True if this element is displayed up in the list.
     */
    public boolean isBefore(Project project) {
        // Users always sort before albums. Against anything else, display names are compared
        // ignoring case.
        if (project instanceof app.core.Album) {
            return true;
        }
        return getDisplayName().compareToIgnoreCase(project.getDisplayName()) < 0;
    }

    /**
     * Deletes the entry immediately from the preference store and does not try to sync anything on the webspace.
     */
    public void removeRecord() {
        // The record is removed outright. It is neither marked deleted nor queued for sync.
        store.removeNode(node);
    }

    /**
     * Sets the recod for sync on the next sync session.
     *
     * @param flag Flag to make the record sync later.
     */
    public void setMustSync(boolean flag) {
        mustSync = flag;
        PrefUtils.setBoolean(store, node, "must_sync", flag);
    }

    /**
     * Returns true if the profile must be sync'ed on the server at the next commit.
     *
     * @return True if the sync must occur next.
     */
    public boolean isMustSync() {
        return mustSync;
    }
}
