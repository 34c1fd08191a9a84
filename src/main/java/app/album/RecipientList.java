/*
 * Holds an album's recipients, loaded from the "recipient" children of one preference node and
 * keyed by user id, or by e-mail when the user id is empty. addOrUpdateRecipient either refreshes
 * the date of a known recipient or writes a new child node and registers its Profile.
 */
package app.album;

import java.util.Enumeration;
import java.util.Hashtable;

import app.core.Storage;
import app.prefs.PrefNode;
import app.prefs.PrefStore;
import app.prefs.PrefUtils;

public class RecipientList implements Storage {
	
	private Album2 owner;
	
	private PrefStore store;
	
	private PrefNode entry;
	
	/** maps user-id (or e-mail if there is no user-id) -> recipient */
	private Hashtable byKey;
    
    public RecipientList(Album2 owner, PrefStore store, PrefNode entry) {
        this.owner = owner;
        this.store = store;
        this.entry = entry;
        byKey = new Hashtable();
        loadRecipients();
    }

    private void loadRecipients() {
        Enumeration e = store.getChildren(entry, "recipient");
        while (e.hasMoreElements()) {
            addRecipient((PrefNode) e.nextElement());
        }
    }
    
    private synchronized void addRecipient(PrefNode recipientNode) {
    	String userId = PrefUtils.getString(store, recipientNode, "user_id", "");
    	String email = PrefUtils.getString(store, recipientNode, "e_mail", "");
    	
    	// When two stored entries produce the same key, only the first one loaded is kept in the
    	// map.
    	String key = (userId.length() > 0) ? userId : email;
    	if (!byKey.containsKey(key)) {
    		Profile recipient = new Profile(this, store, recipientNode);
    		byKey.put(key, recipient);
    	}
    }
    
    /**
     * Enumerates the map values, so the order is the Hashtable's, not the stored order.
     */
    public Enumeration getRecipients() {
    	return byKey.elements();
    }

	/**
	 * The key rule matches addRecipient, so a recipient loaded from the store is found again here.
	 * For a known key only the date changes; the name and e-mail passed in are not written.
	 */
	public void addOrUpdateRecipient(String userId, String email, String firstName, long date) {
		String key = (userId.length() > 0) ? userId : email;
    	Profile recipient = (Profile) byKey.get(key);
    	if (recipient != null) {
    		recipient.setDate(date);
    	} else {
    		PrefNode rcptEntry = store.newNode("recipient");
            store.setValue(rcptEntry, "user_id", userId);
            store.setValue(rcptEntry, "e_mail", email);
            store.setValue(rcptEntry, "fullname", firstName);
            
        	PrefUtils.setLong(store, rcptEntry, "date", date);
        		
            store.addNode(entry, rcptEntry);
            Profile newRecipient = new Profile(this, store, rcptEntry);
        	byKey.put(key, newRecipient);
    	}
	}
	
	/**
	 * Takes a key in the same form as the map: the user id, or the e-mail when there is no user
	 * id.
	 */
	public boolean hasRecipient(String mapKey) {
		return byKey.containsKey(mapKey);
	}

}
