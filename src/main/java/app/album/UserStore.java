/*
 * Indexes the user accounts stored under a root directory, with one subdirectory of root/users per
 * user, each holding a preference file named "user". Each account is wrapped in an AlbumStore,
 * given the shared root/albums directory, and entered in three tables keyed by webspace id, login
 * and email. The constructor scans the existing directories. addUser creates a new directory and
 * file, indexes the new AlbumStore and refreshes the registered listeners. findUser resolves a
 * login or an email, and rehash rebuilds the keys after an account's fields change.
 */
package app.album;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import app.core.ProductFactory;
import app.core.Refreshable;
import app.core.Session;
import app.prefs.PrefManager;
import app.prefs.PrefNode;
import app.prefs.PrefStore;

public class UserStore
    implements ProductFactory
{
    private File root;

    private File usersDir;
    private File albumsDir;

    /**
     * Keyed by webspace id, as loadUsers and addUser fill it; its values are the list that rehash
     * and getUsers enumerate.
     */
    private Hashtable byLogin; // (webspace id->AlbumStore)
    /**
     * Keyed by login; findUser looks here first.
     */
    private Hashtable byId; // (login->AlbumStore)
    /**
     * Keyed by email; findUser falls back to it when the login lookup fails.
     */
    private Hashtable byEmail; // (email->AlbumStore)
    private Vector listeners;


    public UserStore( File root )
    {
        this.root = root;

        usersDir = new File( root, "users" );
        albumsDir = new File( root, "albums" );

        byLogin = new Hashtable();
        byId = new Hashtable();
        byEmail = new Hashtable();
        listeners = new Vector();

        loadUsers();
    }


    private void loadUsers()
    {
        // listFiles returns null when the users directory is absent or unreadable, which leaves
        // all three tables empty.
        File[] dirs = usersDir.listFiles();
        if (dirs != null) {
            for (int i = 0; i < dirs.length; i++) {
                // Plain files and directories without a "user" file are skipped.
                if (dirs[i].isDirectory() && (new File( dirs[i], "user" )).exists()) {
                    AlbumStore albumStore = new AlbumStore( this, PrefManager.getInstance().getStore( new File( dirs[i], "user" ) ), albumsDir );
                    byLogin.put( albumStore.getUserInfo().getWebspaceId(), albumStore );
                    byId.put( albumStore.getUserInfo().getLogin(), albumStore );
                    byEmail.put( albumStore.getUserInfo().getEmail(), albumStore );
                }
            }
        }
    }


    // Allows an in-memory rebuild of the user hashes, without actual
    // global user and session rescan.
    public void rehash()
    {
        // Fresh tables are built from the current values of byLogin, so an account whose webspace
        // id, login or email changed is found under its new key and no longer under the old one;
        // if two accounts now share a key, the one enumerated later wins.
        Hashtable byLogin = new Hashtable();
        Hashtable byId = new Hashtable();
        Hashtable byEmail = new Hashtable();

        Enumeration users = this.byLogin.elements();
        while (users.hasMoreElements()) {
            AlbumStore userStore = (AlbumStore)users.nextElement();
            byLogin.put( userStore.getUserInfo().getWebspaceId(), userStore );
            byId.put( userStore.getUserInfo().getLogin(), userStore );
            byEmail.put( userStore.getUserInfo().getEmail(), userStore );
        }

        // Replace in bulk, to allow non-threadsafe. Does not create any new user instances.
        this.byLogin = byLogin;
        this.byId = byId;
        this.byEmail = byEmail;
    }


    public Session addUser( String login,
                            String hashedPassword,
                            String algorithm,
                            String salt,
                            String userId,
                            String albumId,
                            String firstName,
                            String email )
    {
        // Generate unique user handle.
        int i = 0;
        // Probes user0, user1 and so on, and takes the first name not on disk; with user0 and
        // user1 present, the loop stops at user2.
        File userDir = new File( usersDir, "user" + i );
        while (userDir.exists())
            userDir = new File( usersDir, "user" + (++i) );
        userDir.mkdirs();

        // Construct the user file.
        File file = new File( userDir, "user" );
        PrefStore store = PrefManager.getInstance().getStore( file );

        PrefNode userInfoNode = store.newNode( "userinfo" );
        store.setValue( userInfoNode, "webspace_id", userId );
        store.setValue( userInfoNode, "webspace_private_id", albumId );
        store.setValue( userInfoNode, "login", login );
        store.setValue( userInfoNode, "hashed_password", hashedPassword );
        store.setValue( userInfoNode, "algorithm", algorithm );
        store.setValue( userInfoNode, "salt", salt );
        store.setValue( userInfoNode, "first_name", firstName );
        store.setValue( userInfoNode, "last_name", "" );
        store.setValue( userInfoNode, "email", email );
        // The userinfo node is attached to the root, followed by the settings, addressbook,
        // user_albums and friend_albums nodes, which all start empty.
        store.addNode( store.getRoot(), userInfoNode );

        PrefNode preferencesNode = store.newNode( "settings" );
        store.addNode( store.getRoot(), preferencesNode );

        PrefNode addressbookNode = store.newNode( "addressbook" );
        store.addNode( store.getRoot(), addressbookNode );

        PrefNode userAlbumsNode = store.newNode( "user_albums" );
        store.addNode( store.getRoot(), userAlbumsNode );

        PrefNode friendAlbumsNode = store.newNode( "friend_albums" );
        store.addNode( store.getRoot(), friendAlbumsNode );

        // Prepare to get user object.
        AlbumStore albumStore = new AlbumStore( this, store, albumsDir );
        // The new account is keyed the same way loadUsers keys the accounts it finds on disk.
        byLogin.put( albumStore.getUserInfo().getWebspaceId(), albumStore );
        byId.put( albumStore.getUserInfo().getLogin(), albumStore );
        byEmail.put( albumStore.getUserInfo().getEmail(), albumStore );
        notifyListeners();

        return albumStore;
    }


    public Session findUser( String idOrLogin )
    {
        // The argument is tried as a login first and then as an email; the result is null when
        // neither matches.
        Session user = (Session)byId.get( idOrLogin );
        if (user == null)
            user = (Session)byEmail.get( idOrLogin );

        return user;
    }


    public Enumeration getUsers()
    {
        return byLogin.elements();
    }


    //------------------------------------------------------------
    //
    //
    // Listener support.
    //
    //------------------------------------------------------------


    public void addListener( Refreshable listener )
    {
        // Repeat registrations are ignored, so a listener is refreshed once per notification.
        if (!listeners.contains( listener ))
            listeners.addElement( listener );
    }


    private void notifyListeners()
    {
        // Process the list by index-safe.
        for (int i = 0; i < listeners.size(); i++) {
            // Each element is fetched under the Vector's lock with a bounds check, so if the list
            // shrinks meanwhile the pass ends instead of raising an index error. refresh runs
            // outside the lock, and its failures are swallowed so later listeners are still
            // called.
            Refreshable listener = null;
            synchronized( listeners ) {
                if (i < listeners.size())
                    listener = (Refreshable)listeners.elementAt( i );
            }

            if (listener != null) {
                try { listener.refresh(); } catch ( Throwable t ) { }
            }
        }
    }


    //------------------------------------------------------------
    //
    //
    // Properties
    //
    //------------------------------------------------------------


    public int getUserCount()
    {
        // Counts entries keyed by webspace id, so accounts sharing one id count once.
        return byLogin.size();
    }
}
