package app.album;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import app.core.Observer;
import app.core.Options;
import app.core.Preferences2;
import app.core.Product;
import app.core.ProjectStore;
import app.core.Session;
import app.i18n.Localizer;
import app.prefs.PrefListener;
import app.prefs.PrefManager;
import app.prefs.PrefNode;
import app.prefs.PrefStore;
import app.prefs.PrefUtils;
import app.support.EnumerationUtil;
import app.support.RandomUtil;

/**
 * The user's album repository.
 */
public class AlbumStore implements Session, PrefListener {
    private UserStore owner;
    private PrefStore store;
    private File rootDir;
    private PrefNode userInfoTable;
    private PrefNode settingsTable;
    private PrefNode addressBookTable;
    private PrefNode userAlbumsTable;
    private Profile2 userInfo;
    private EntryStore addressBook;
    private EntrySettings settings;
    private Hashtable albumsById;
    private Hashtable albumsByKey;
    private Hashtable sharedAlbums;
    private Vector listeners;
    private int state = 0;

    /**
     * Opens the album store.
     *
     * @param  owner    The user store owning the album store.
     * @param  store    The root preferences store.
     * @param  rootDir  The root directory where the albums are stored.
     */
    public AlbumStore(UserStore owner, PrefStore store, File rootDir) {
        this.owner = owner;
        this.store = store;
        this.rootDir = rootDir;

        // The four tables are created on first open, so a new store and a reopened one have the
        // same layout from here on.
        userInfoTable = store.getOrCreateNode(store.getRoot(), "userinfo");
        settingsTable = store.getOrCreateNode(store.getRoot(), "settings");
        addressBookTable = store.getOrCreateNode(store.getRoot(), "addressbook");
        userAlbumsTable = store.getOrCreateNode(store.getRoot(), "user_albums");

        userInfo = new Profile2(this, store, userInfoTable);
        albumsById = new Hashtable();
        albumsByKey = new Hashtable();
        sharedAlbums = new Hashtable();
        settings = new EntrySettings(store, settingsTable);
        addressBook = new EntryStore(this, store, addressBookTable);
        // userInfo must exist before this call, because it supplies the webspace id and full name
        // put into the shared registry.
        UserRegistry.getInstance().updateUser(userInfo.getWebspaceId(), userInfo.getFullName());

        // listeners must be created before loadAlbums, since registerAlbum notifies listeners for
        // each album it loads. Nobody can have subscribed yet, so those notifications reach an
        // empty list.
        listeners = new Vector();
        store.addListener(this);
        loadAlbums();
    }

    /**
     * Returns the parent user store.
     *
     * @return The parent user store.
     */
    public UserStore getOwner() {
        return owner;
    }

    /**
     * Loads all albums from disk.
     */
    private void loadAlbums() {
        try {
            PrefNode albumNode;
            // Each record is loaded inside its own try, so a broken record is skipped and the rest
            // still load. The outer catch covers a failure of the enumeration itself. Both
            // failures are silent.
            for (Enumeration enumeration = store.getChildren(userAlbumsTable, "album"); enumeration.hasMoreElements(); ) {
                albumNode = (PrefNode)enumeration.nextElement();
                try {
                    String id = store.getValue(albumNode, "album_id");
                    registerAlbum(albumNode, id);
                }
                catch(Throwable e) { }
            }
        }
        catch(Throwable e) { }
    }

    /**
     * A record whose directory is missing is ignored, but it stays in the store. A deleted album
     * goes only into sharedAlbums, and only when it has a webspace id. A deleted album without one
     * is not kept in memory at all.
     */
    private void registerAlbum(PrefNode albumNode, String id) {
        File albumDir = new File(getRootDir(), id);
        if (albumDir.exists()) {
            Album2 album = new Album2(this, albumNode, albumDir, id);
            if (album.getInfo().isDeleted()) {
                if (album.getInfo().getWebspaceId().length() > 0) {
                    sharedAlbums.put(album.getInfo().getWebspaceId(), album);
                }
            }
            else if (!albumsById.containsKey(album.getKey()))
            {
                albumsById.put(album.getKey(), album);
                if (album.getInfo().getWebspaceId().length() > 0) {
                    // albumsByKey is keyed by the webspace id, not by the local key, and albums
                    // without one are left out.
                    albumsByKey.put(album.getInfo().getWebspaceId(), album);
                }
                notifyListeners(1);
            }
        }
    }

    /**
     * Returns the root directory where the albums are stored.
     *
     * @return The root directory where the albums are stored.
     */
    protected File getRootDir() {
        return rootDir;
    }

    /**
     * Returns the user's address book.
     *
     * @return The address book.
     */
    public ProjectStore getAddressBook() {
        return addressBook;
    }

    /**
     * Returns the settings available to the user.
     *
     * @return The settings available to the user.
     */
    public Preferences2 getSettings() {
        return settings;
    }

    /**
     * Returns information about the current user.
     *
     * @return The user profile.
     */
    public Options getUserInfo() {
        return userInfo;
    }

    /**
     * Returns an enumeration of all albums in the user's store.
     *
     * @return An enumeration of all albums.
     */
    public Enumeration getAlbums() {
        return albumsById.elements();
    }

    /**
     * Returns an album by its local id.
     *
     * @param id The local album id.
     * @return The corresponding album if found or null if missing.
     */
    public Product getAlbumById(String id) {
        return (Product)albumsById.get(id);
    }

    /**
     * Returns an album by its webspace id.
     *
     * @param id The webspace album id.
     * @return The corresponding album if found or null if missing.
     */
    public Product getAlbumByKey(String id) {
        return (Product)albumsByKey.get(id);
    }

    /**
     * Returns an album by its webspace id from the shared album list.
     *
     * @param id The webspace album id.
     * @return The corresponding album if found or null if missing.
     */
    public Product getSharedAlbum(String id) {
        return (Product)sharedAlbums.get(id);
    }

    /**
     * Creates a new album for the current user.
     *
     * @return The new album or null if an error occurred.
     */
    public Product createAlbum() {
        return createAlbumFor(getUserInfo().getWebspaceId());
    }

    /**
     * Creates a new album owned by the given user.
     *
     * @param userId The webspace id of the owner.
     * @return The newly created album or null on error.
     */
    public Product createAlbumFor(String userId) {
        try {
            // The random 24-character id is used both as the directory name and as the album_id
            // value in both stores.
            String albumId = RandomUtil.randomString(24);
            File albumDir = new File(rootDir, albumId);
            // The result of mkdirs is not checked. A failure shows up later, when the stores are
            // opened.
            albumDir.mkdirs();

            // Creates the album's own stores.
            PrefStore albumStore = PrefManager.getInstance().getStore(new File(albumDir, "album"));
            // The photos store is only created here, so that it exists on disk. Nothing is written
            // to it.
            PrefManager.getInstance().getStore(new File(albumDir, "photos"));
            PrefNode albumInfo = albumStore.newNode("info");
            PrefNode albumComments = albumStore.newNode("comments");
            albumStore.addNode(albumStore.getRoot(), albumInfo);
            albumStore.addNode(albumStore.getRoot(), albumComments);
            albumStore.setValue(albumInfo, "album_id", albumId);
            albumStore.setValue(albumInfo, "user_id", userId);
            PrefUtils.setBoolean(albumStore, albumInfo, "web_shared", false);

            PrefNode albumNode = store.newNode("album");
            store.setValue(albumNode, "album_id", albumId);
            store.addNode(userAlbumsTable, albumNode);
            // The new album is recorded as the last one added. It is not put into albumsById, so
            // callers must pass it to addAlbum before lookups or getCurrentAlbum can find it.
            userInfo.setLastAlbumAdded(albumId);

            return new Album2(this, albumNode, albumDir, albumId);
        }
        catch(Exception e) {
            return null;
        }
    }

    /**
     * Adds an existing album from disk to the contents of this album store.
     *
     * @param album The album to add.
     */
    public void addAlbum(Product album) {
        // Unlike registerAlbum, this replaces an album already held under the same key.
        albumsById.put(album.getKey(), album);
        if (album.getInfo().getWebspaceId().length() > 0) {
            albumsByKey.put(album.getInfo().getWebspaceId(), album);
        }
        notifyListeners(1);
    }

    /**
     * Adds a listener to the session.
     *
     * @param listener The listener object to call on session events.
     */
    public void addListener(Observer listener) {
        if (!listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    /**
     * Removes a listener to the session.
     *
     * @param listener The listener to remove.
     */
    public void removeListener(Observer listener) {
        listeners.removeElement(listener);
    }

    /**
     * Each element is read under the lock, but the callback runs outside it, so a listener may add
     * or remove listeners while being notified. The index check covers a list that shrank
     * meanwhile. Exceptions are swallowed so one failing listener does not stop the others. Type 1
     * is the only event type sent by this class.
     */
    private void notifyListeners(int type) {
        //Nofifies all listeners
        for (int n=0; n < listeners.size(); ++n)
        {
            Observer listener = null;
            synchronized(listeners) {
                if (n < listeners.size()) {
                    listener = (Observer)listeners.elementAt(n);
                }
            }
            if (listener != null) {
                try { listener.update(this, type); } catch(Throwable e) { }
            }
        }
    }

    /**
     * Hides an album from the local list, keeping it among the shared albums when it has a webspace id.
     *
     * @param album The album to hide.
     */
    public void hideAlbum(Product album) {
        ((Album2)album).saveInfo();
        // saveInfo runs first, so the album's stored info is written before the album leaves the
        // local lists. An album without a webspace id is then reachable from no list.
        if (album.getInfo().getWebspaceId().length() > 0) {
            sharedAlbums.put(album.getInfo().getWebspaceId(), album);
        }

        albumsById.remove(((Album2)album).getKey());
        albumsByKey.remove(album.getInfo().getWebspaceId());
        notifyListeners(1);
    }

    /**
     * Removes an album from all lists, deletes it and removes its record.
     *
     * @param album The album to remove and delete.
     */
    public void deleteAlbum(Product album) {
        // Order matters: the album leaves every index, then its files are deleted, then its record
        // is removed, and only then are listeners told.
        sharedAlbums.remove(album.getInfo().getWebspaceId());
        albumsById.remove(((Album2)album).getKey());
        albumsByKey.remove(album.getInfo().getWebspaceId());
        ((Album2)album).deleteAlbum();
        store.removeNode(((Album2)album).getNode());
        notifyListeners(1);
    }

    /**
     * Returns the distinct places of the user's albums.
     *
     * @return The list of places.
     */
    public Vector getTopics() {
        Vector topics = new Vector();
        // Places are de-duplicated case-sensitively. Their order follows the Hashtable
        // enumeration, which is unspecified.
        for (Enumeration enumeration = albumsById.elements(); enumeration.hasMoreElements(); ) {
            String topic = ((Product)enumeration.nextElement()).getInfo().getPlace();
            if ((topic != null) && (topic.length() > 0) && !topics.contains(topic)) {
                EnumerationUtil.add(topic, topics);
            }
        }
        return topics;
    }

    /**
     * Returns the default topics followed by the distinct themes of the user's albums.
     *
     * @return The list of topics.
     */
    public Vector getDefaultTopics() {
        Vector topics = new Vector();
        // The six localized defaults always come first. An album theme equal to one of them is not
        // repeated.
        EnumerationUtil.add(Localizer.getInstance().getString("album.default_topic_wedding"), topics);
        EnumerationUtil.add(Localizer.getInstance().getString("album.default_topic_party"), topics);
        EnumerationUtil.add(Localizer.getInstance().getString("album.default_topic_holiday"), topics);
        EnumerationUtil.add(Localizer.getInstance().getString("album.default_topic_trip"), topics);
        EnumerationUtil.add(Localizer.getInstance().getString("album.default_topic_sport"), topics);
        EnumerationUtil.add(Localizer.getInstance().getString("album.default_topic_nature"), topics);
        for (Enumeration enumeration = albumsById.elements(); enumeration.hasMoreElements(); ) {
            String topic = ((Product)enumeration.nextElement()).getInfo().getTheme();
            if ((topic != null) && (topic.length() > 0) && !topics.contains(topic)) {
                EnumerationUtil.add(topic, topics);
            }
        }
        return topics;
    }

    /**
     * Returns the number of albums belonging to the current user.
     *
     * @return The number of user albums.
     */
    public int getAlbumCount() {
        return albumsById.size();
    }

    /**
     * Returns the login of the current user.
     *
     * @return The login of the current user.
     */
    public String getUserName() {
        return userInfo.getLogin();
    }

    //--------------------------------------------------------------------------
    //Preference listeners
    //--------------------------------------------------------------------------

    public void nodeRemoved(PrefNode node, PrefNode child) { }
    public void valueChanged(PrefNode node, String key) { }

    public void nodeAdded(PrefNode node, PrefNode child) { }
    public void nodeChanged(PrefNode node) { }

    //--------------------------------------------------------------------------
    //Account usage
    //--------------------------------------------------------------------------

    /**
     * Returns the user's average score over the albums that are not read-only.
     *
     * @return The average score.
     */
    public int getAverageScore() {
        int level = userInfo.getAccountLevel();
        if (level == 2) {
            // For account level 2, the score is total size times 4 divided by total photos,
            // clamped to 0..4 with integer division. Example: size 30 and 40 photos give 120 / 40
            // = 3. With no photos the divisor becomes 1 instead of 0.
            return Math.max(0, Math.min(4, getTotalSize() * 4 / Math.max(1, getTotalPhotos())));
        }
        else {
            // Other levels average the copy status of the writable albums and truncate. Example:
            // statuses 3, 4 and 4 give 11 / 3 = 3.67, which becomes 3.
            double total = 0;
            int count = 0;
            for (Enumeration enumeration = getAlbums(); enumeration.hasMoreElements(); ) {
                Album2 album = (Album2)enumeration.nextElement();
                if (!album.isReadOnly()) {
                    total += album.getCopies().getStatus();
                    ++count;
                }
            }
            if (count == 0) {
                // With no writable album the score is the top value, 4.
                return 4;
            }
            else {
                return (int)(total / count);
            }
        }
    }

    /**
     * Indexes the album under its webspace id.
     *
     * @param album The album to add.
     */
    protected void indexAlbum(Album2 album) {
        // This only adds an entry. An entry under an earlier webspace id of the same album is not
        // removed.
        if (album.getInfo().getWebspaceId().length() > 0) {
            albumsByKey.put(album.getInfo().getWebspaceId(), album);
        }
    }

    /**
     * Returns true if a shared album with the given webspace id exists.
     *
     * @param id The webspace album id to check.
     * @return True if it is a shared album.
     */
    public boolean hasSharedAlbum(String id) {
        return sharedAlbums.containsKey(id);
    }

    /**
     * Returns the last album added to the store, or else the album with the latest date.
     *
     * @return The current album.
     */
    public Product getCurrentAlbum() {
        String id = userInfo.getLastAlbumAdded();
        Product album = null;
        if (id != null) {
            album = getAlbumById(id);
        }
        // The fallback is used when no last id is recorded or it no longer resolves. It takes the
        // album with the latest date. On ties the first one enumerated wins, and with no albums
        // the result is null.
        if (album == null) {
            for (Enumeration enumeration = getAlbums(); enumeration.hasMoreElements(); ) {
                Product a = (Product)enumeration.nextElement();
                if ((album == null) || (a.getInfo().getDate() > album.getInfo().getDate())) {
                    album = a;
                }
            }
        }
        return album;
    }

    /**
     * Returns the total number of photos in the user's albums that are not read-only.
     *
     * @return The total number of photos belonging to the user.
     */
    public int getTotalPhotos() {
        int total = 0;
        for (Enumeration enumeration = getAlbums(); enumeration.hasMoreElements(); ) {
            Product album = (Product)enumeration.nextElement();
            if (!album.isReadOnly()) {
                total += album.getPhotoCount();
            }
        }
        return total;
    }

    /**
     * Returns the total item count of the user's albums that are not read-only.
     *
     * @return The total item count.
     */
    public int getTotalCount() {
        int total = 0;
        for (Enumeration enumeration = getAlbums(); enumeration.hasMoreElements(); ) {
            Album2 album = (Album2)enumeration.nextElement();
            if (!album.isReadOnly()) {
                total += album.countNamedPhotos();
            }
        }
        return total;
    }

    /**
     * Returns the total size of the user's albums that are not read-only.
     *
     * @return The total size.
     */
    public int getTotalSize() {
        int total = 0;
        for (Enumeration enumeration = getAlbums(); enumeration.hasMoreElements(); ) {
            Album2 album = (Album2)enumeration.nextElement();
            if (!album.isReadOnly()) {
                total += album.countSynced();
            }
        }
        return total;
    }

    //--------------------------------------------------------------------------
    //State-specific extra data
    //--------------------------------------------------------------------------

    /**
     * Sets the state flags.
     *
     * @param flags The state flags.
     */
    public void setState(int flags) {
        // The flags are only stored and returned here; nothing in this class interprets them.
        state = flags;
    }

    /**
     * Returns the state flags.
     *
     * @return The state flags.
     */
    public int getState() {
        return state;
    }
}
