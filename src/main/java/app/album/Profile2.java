/*
 * Keeps an in-memory copy of one account profile whose values live as keys on a single PrefNode in
 * a PrefStore. reload reads every key with a default and also fills in a missing client name,
 * language and country, saving them back. Each setter writes its key to the store and updates the
 * cached field. Some setters then notify the registered Visitor listeners by calling visit(this).
 * Because the class is also a PrefListener, a change to any key on its own node makes it reload
 * every field.
 */
package app.album;

import java.util.Locale;
import java.util.Vector;

import app.config.LocalizedProperties;
import app.core.Options;
import app.core.Session;
import app.core.Visitor;
import app.prefs.PrefListener;
import app.prefs.PrefNode;
import app.prefs.PrefStore;
import app.prefs.PrefUtils;
import app.support.ComputerNameLookup;

/**
 * Profile of the user who owns this album too.
 */
public class Profile2 implements Options , PrefListener {
    
    
    private AlbumStore albumStore;
    private PrefStore store;
    private PrefNode node;
    
    
    private String firstName;
    private String lastName;
    private String email;   
    private boolean mustSync;
    private String login;
    private String hashedPassword;
    private String algorithm;
    private String salt;
    private String webspaceId;
    private String webspacePrivateId;
    private long creationDate;
    private String clientId;
    private String clientName;
    private String language;
    private String country;
    private String lastAlbumAdded;
    private String apiRootUrl;
    private String webRootUrl;
    private String brandName;
    
    /**
     * Both defaults are read once, when the class loads. reload uses them only when the node has
     * no api_root_url or web_root_url key.
     */
    private static final String DEFAULT_API_ROOT_URL = LocalizedProperties.getInstance().getProperty("webspace.baseurl.api");
    private static final String DEFAULT_WEB_ROOT_URL = LocalizedProperties.getInstance().getProperty("webspace.baseurl");
    
    
    /**
     * the account level of the user.
     */
    private int accountLevel;
    /**
     * Subscription expiration date.
     */
    private long accountLevelExpiration;
    /**
     * Creation of account. 0 unless set.
     */
    private long accountCreationDate;  
    /**
     * Modification date of account. 0 unless set on client.
     */
    private long accountModificationDate;
    /**
     * If the email is validated or not.
     */
    private boolean emailValidated = false; 
    
    
    /**
     * If the password has been saved in prefstore.
     */
    private boolean passwordSaved;
    
    
	
    /**
     * Raw Vector holding Visitor objects. Vector's own methods lock on the Vector, which
     * notifyListeners relies on when it takes the same lock.
     */
    private Vector listeners;
    
    /**
     * Cached copy of the "migrate" key. It is read by reload and written by setMigrate.
     */
    private boolean migrate;
    
    public Profile2 ( AlbumStore albumStore, PrefStore store, PrefNode node){
    	this.albumStore = albumStore;
        this.store = store;
        this.node = node;
        // The Vector must exist before reload runs, because reload can call setNameAndEmail, which
        // notifies listeners; with a null Vector that call would throw.
        this.listeners = new Vector();
        reload();
    }
    
    
    
    public Session getSite() {
        return albumStore;
    }
    
    /**
     * reloads values from local store.
     */
    public void reload() {
        this.login = PrefUtils.getString(store, node, "login", "");
        this.algorithm = PrefUtils.getString(store, node, "algorithm", "");
        this.salt = PrefUtils.getString(store, node, "salt", "");
        this.hashedPassword = PrefUtils.getString(store, node, "hashed_password", "");
        this.accountCreationDate = PrefUtils.getLong(store, node, "account_creation_date", 0);
        this.accountModificationDate = PrefUtils.getLong(store, node, "account_modification_date", 0);
        
        this.firstName = PrefUtils.getString(store, node, "first_name", "");
        this.lastName = PrefUtils.getString(store, node, "last_name", "");
        this.email = PrefUtils.getString(store, node, "email", "");
        this.webspaceId = PrefUtils.getString(store, node, "webspace_id", "");
        this.webspacePrivateId = PrefUtils.getString(store, node, "webspace_private_id", "");
        
        this.mustSync = PrefUtils.getBoolean(store, node, "must_sync", false);
        this.creationDate = PrefUtils.getLong(store, node, "creation_date", 0);
        
		this.accountLevel = PrefUtils.getInt(store, node, "account_level", 0);
		this.accountLevelExpiration = PrefUtils.getLong(store, node, "account_level_expiration", 0);        
        
		this.emailValidated = PrefUtils.getBoolean(store, node, "email_validated", false);
        this.passwordSaved = PrefUtils.getBoolean(store, node, "password_saved", false);         
        
        this.clientId = PrefUtils.getString(store, node, "client_id", "");
		this.clientName = PrefUtils.getString(store, node, "client_name", "");
		// Writing the machine name back means later reloads find it and keep it, rather than
		// looking it up again.
		if (clientName.length() == 0) {
			//default to machine name the first time
			clientName = ComputerNameLookup.getComputerName();
			store.setValue(node, "client_name", clientName);
		}
        this.migrate = PrefUtils.getBoolean(store, node, "migrate", false);
        // Unlike the other strings, the default here is null, so getLastAlbumAdded returns null
        // until an album id has been stored.
        this.lastAlbumAdded = PrefUtils.getString(store, node, "last_album_added", null);
        this.apiRootUrl = PrefUtils.getString(store, node, "api_root_url", DEFAULT_API_ROOT_URL);
        this.webRootUrl = PrefUtils.getString(store, node, "web_root_url", DEFAULT_WEB_ROOT_URL);
        this.brandName = PrefUtils.getString(store, node, "brand_name", "");
        this.language = PrefUtils.getString(store, node, "language", "");
        this.country = PrefUtils.getString(store, node, "country", "");
        // If either value is missing, both are replaced by the JVM default locale and saved, even
        // when one of them was already set.
        if (language.length() == 0 || country.length() == 0) {
			//default to machine language
			language = Locale.getDefault().getLanguage();
			country = Locale.getDefault().getCountry();
			store.setValue(node, "language", language);
			store.setValue(node, "country", country);
			// A default locale can have an empty country, for example a language-only locale. In
			// that case no sync is flagged, the stored country stays "", and the next reload
			// repeats this whole default step.
			if (language.length() > 0 && country.length() > 0) {
				//flag the profile for sync
				setNameAndEmail(getFullName(), getEmail());
			}
		}
    }
	
	/**
	 * Joins the two parts with one space only when both are non-empty. For example, "Ann" and ""
	 * gives "Ann", "" and "Lee" gives "Lee", "Ann" and "Lee" gives "Ann Lee", and two empty parts
	 * give "".
	 */
	public String getFullName() {
		if (lastName.length() == 0) {
			return firstName;
		} else if (firstName.length() == 0) {
			return lastName;
		} else {
			return firstName + " " + lastName;
		}
	}
	
	public String getEmail() {
		return email;
	}

	/**
	 * Unlike setNameAndEmail, this stores the email without setting must_sync and without
	 * notifying listeners.
	 */
	public void setEmail(String email) {
		store.setValue(node, "email", email);
		this.email = email;
	}

	/**
	 * Always flags the profile for sync. Listeners are notified here and again inside
	 * setNameEmailAndSync.
	 */
	public void setNameAndEmail(String name, String email) {
		setNameEmailAndSync(name, email, true);
		notifyListeners();
	}
	
	/**
	 * The whole name goes into first_name and last_name is emptied, so afterwards getFullName
	 * returns the name exactly as it was given. The store is written first and the cached fields
	 * are updated afterwards.
	 */
	public void setNameEmailAndSync(String name, String email, boolean mustSync) {
		store.setValue(node, "first_name", name);
		store.setValue(node, "last_name", "");
		store.setValue(node, "email", email);
		PrefUtils.setBoolean(store, node, "must_sync", mustSync);
		
		//update cached values
		this.firstName = name;
		this.lastName = "";
		this.email = email;
		this.mustSync = mustSync;
		notifyListeners();
	}
    
    
    /**
     * Stores the value without notifying listeners.
     */
    public void setWebspacePrivateId(String webspacePrivateId){
    	this.webspacePrivateId = webspacePrivateId;
    	store.setValue(node, "webspace_private_id", webspacePrivateId);
    }
    
    public String getWebspaceId(){
        return webspaceId;
    }
	
	public String getLogin() {
		return login;
	}
	
	public String getAlgorithm() {
		return algorithm;
	}
	
	public String getSalt() {
		return salt;
	}
	
	public String getHashedPassword() {
		return hashedPassword;
	}
	

    /**
     * Returns the same field as getWebspaceId.
     */
    public String getWebspaceIdValue() {
        return this.webspaceId;
    }
    
    public String getWebspacePrivateId() {
        return this.webspacePrivateId;
    }
    
    public String getLanguage2() {
        return this.language;
    }
    
    public String getCountry2() {
        return this.country;
    }  
    
    public void setPasswordSaved ( boolean  passwordSaved ){
        this.passwordSaved = passwordSaved;
        PrefUtils.setBoolean(store, node, "password_saved", passwordSaved);
    }
    
    public boolean isPasswordSaved(){
        return this.passwordSaved;
    }    
    
    public void setEmailValidated( boolean  emailValidated ){
        // The store is written and listeners are notified only when the flag actually changes, so
        // repeated calls with the same value do nothing.
        if ( emailValidated != this.emailValidated ){
            this.emailValidated = emailValidated;
            PrefUtils.setBoolean(store, node, "email_validated", emailValidated);
            notifyListeners();
        }
        
    }
    
    public boolean isEmailValidated(){
        return this.emailValidated;
    }   
    
    
	public String getClientId() {
		return clientId;
	}
	
	public String getClientName() {
		return clientName;
	}
	
	public void setClientId(String id) {
		clientId = id;
		store.setValue(node, "client_id", id);
	}
	
	public void setClientName(String name) {
		// Only a different name is stored and announced to listeners. Passing the current name is
		// a no-op.
		if (!clientName.equals(name)) {
			clientName = name;
			store.setValue(node, "client_name", name);
			notifyListeners();
		}
	}
	
    /**
     * Compares by reference, so only this profile's own node counts. A change to any key on it
     * reloads all fields, not just the one that changed.
     */
    public void valueChanged(PrefNode node, String key) {
        if (node == this.node) {
            reload();
        }
    }
    
    /**
     * Structural changes to nodes are ignored, and only value changes trigger a reload.
     */
    public void nodeChanged(PrefNode node) {
        
    }
    
    public void nodeAdded(PrefNode parent, PrefNode node) {
        
        
    }
    public void nodeRemoved(PrefNode parent, PrefNode node) {
        
        
    }
	
    public void addListener(Visitor listener) {
        // contains uses equals, so a listener that is already registered is not added twice.
        if (!listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }
    
    public void removeListener(Visitor listener) {
         listeners.removeElement(listener);
    }
    
    /**
     * Loops by index and re-checks the size under the Vector's lock before each read, so a
     * listener removed meanwhile cannot cause an out-of-range access.
     */
    private void notifyListeners() {
        Visitor listener;
        for (int i=0;i<listeners.size();i++) {
            listener = null;
            synchronized (listeners) {
                if (i<listeners.size()) {
                    listener = (Visitor) listeners.elementAt(i);
                }
            }
            // visit runs outside the lock, so a listener can add or remove listeners during the
            // callback. Any Throwable is swallowed so that the remaining listeners are still
            // visited.
            if (listener != null) {
                try {
                    listener.visit(this);
                } catch (Throwable t){
                	
                }
            }
        }
    }
    
    public void setSalt(String salt) {
        this.salt  = salt;
        store.setValue(node, "salt", salt);
    }
    
    public void setAlgorithm(String algorithm) {
        this.algorithm  = algorithm;
        store.setValue(node, "algorithm", algorithm);
    }
    
    public void setHashedPassword(String hashedPassword) {
        this.hashedPassword  = hashedPassword;
        store.setValue(node, "hashed_password", hashedPassword);
    }
    
    public void setLogin( String login ){
        this.login = login;
        store.setValue(node, "login", login);
        // Once the new login is stored and cached, rehash is called on the album store's owner. No
        // listener is notified.
        albumStore.getOwner().rehash();
    }
    
    /**
     * @return Returns the accountLevel.
     */
    public int getAccountLevel() {
        return accountLevel;
    }
    /**
     * @return Returns the accountLevelExpiration.
     */
    public long getAccountLevelExpiration() {
        return accountLevelExpiration;
    }
 
    
    public void setAccountLevel( int level, long expiration ){
        
        // Both values are written together, and listeners are notified, only when the level or the
        // expiration differs from the cached value.
        if ( level!=this.accountLevel ||  expiration != this.accountLevelExpiration){
            this.accountLevel = level;
            this.accountLevelExpiration = expiration;
            PrefUtils.setInt(store, node, "account_level", this.accountLevel );
            PrefUtils.setLong(store, node, "account_level_expiration",this.accountLevelExpiration );
            notifyListeners();
        }
        
        
    }
    
    /**
     * Returns null when no album has been recorded; see reload.
     */
    protected String getLastAlbumAdded(){
    	return lastAlbumAdded;
    }
    
    protected void setLastAlbumAdded(String albumId){
    	lastAlbumAdded = albumId;
    	store.setValue(node, "last_album_added", albumId);
    }
    
    public long getAccountCreationDate() {
        return accountCreationDate;
    }
    
    /**
     * The value is stored but listeners are not notified. The same holds for
     * setAccountModificationDate.
     */
    public void setAccountCreationDate( long time ){
        this.accountCreationDate = time; 
        PrefUtils.setLong(store, node, "account_creation_date", accountCreationDate );
    }
    
    public long getAccountModificationDate() {
        return accountModificationDate;
    }

    public void setAccountModificationDate( long time ){
        this.accountModificationDate = time; 
        PrefUtils.setLong(store, node, "account_modification_date", accountModificationDate );
    }    
    
    /**
     * @return The mustSync flag used to know if this profile has to be synced with the server
     */
    public boolean isMustSync() {
    	return this.mustSync;
    }
    
    /**
     * Set the mustSync flag.
     */
    public void setMustSync(boolean mustSync) {
    	// Writes the store before the cache and does not notify listeners.
    	PrefUtils.setBoolean(store, node, "must_sync", mustSync);
    	this.mustSync = mustSync;
    }
    
    public String getApiRootUrl() {
    	return apiRootUrl;
    }
    
    public String getWebRootUrl() {
    	return webRootUrl;
    }    
	
    public void setApiRootUrl(String value){
    	// Add protocol and last slash if missing.
    	if (!value.startsWith("http://") && !value.startsWith("https://")){
    		value = "http://" + value;
    	}
    	if (!value.endsWith("/")){
    		value = value + "/";
    	}
    	apiRootUrl = value;
		store.setValue(node, "api_root_url", apiRootUrl);
    }
    
    /**
     * Normalised the same way as setApiRootUrl before it is cached and stored.
     */
    public void setWebRootUrl(String value) {
    	if (!value.startsWith("http://") && !value.startsWith("https://")){
    		value = "http://" + value;
    	}
    	if (!value.endsWith("/")){
    		value = value + "/";
    	}    	
    	webRootUrl = value;
		store.setValue(node, "web_root_url", webRootUrl);
    }    
    
    public String getBrandName() {
    	return brandName;
    }
    
    public void setBrandName(String brandName){
    	this.brandName = brandName;
    	store.setValue(node, "brand_name", brandName);
    }
    
    /**
     * The flag is cached and persisted without notifying listeners.
     */
    public void setMigrate(boolean migrate) {
    	this.migrate = migrate;
    	PrefUtils.setBoolean(store, node, "migrate", migrate);
    }
    
    public boolean isMigrate() {
    	return this.migrate;
    }  
}
