/*
 * Keeps in-memory indexes of the "entry" child nodes stored under one preference folder, keyed by
 * node, user id, email and server id. Nodes with a non-empty user_id become UserEntry objects and
 * all others become EmailContact objects. The add methods only write new nodes into the store; a
 * node reaches the maps through addEntry, either while loading at construction or when nodeAdded
 * reports it under the folder. Each newly indexed node triggers projectChanged on every registered
 * listener.
 */
package app.album;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import app.core.Project;
import app.core.ProjectListener;
import app.core.ProjectStore;
import app.prefs.PrefListener;
import app.prefs.PrefNode;
import app.prefs.PrefStore;
import app.prefs.PrefUtils;
import app.support.RandomUtil;

public class EntryStore implements ProjectStore, PrefListener {
	
	private PrefStore store;
	private PrefNode folder;
	private AlbumStore owner;
	
	/**
	 * Keyed by the PrefNode record. It backs getEntries and stops the same node from being indexed
	 * twice.
	 */
	private Hashtable entriesByObject;
	private Hashtable entriesByLocalId;
	/**
	 * Holds only EmailContacts that were not deleted when indexed and won their address in
	 * addEntry's conflict check.
	 */
	private Hashtable entriesByEmail;
	private Hashtable entriesByServerId;
	private Vector listeners;
	
	public EntryStore(AlbumStore owner, PrefStore store, PrefNode folder) {
		this.owner = owner;
		this.store = store;
		this.folder = folder;
		this.entriesByObject = new Hashtable();
		this.entriesByLocalId = new Hashtable();
		this.entriesByEmail = new Hashtable();
		this.entriesByServerId = new Hashtable();
		this.listeners = new Vector();
		loadEntries();
		store.addListener(this);
	}
	
	/**
	 * Runs once from the constructor, feeding every existing "entry" child of folder through
	 * addEntry.
	 */
	private void loadEntries() {
		Enumeration en = store.getChildren(folder, "entry");
		while (en.hasMoreElements()) {
			PrefNode child = (PrefNode)en.nextElement();
			addEntry(child);
		}
		store.addListener(this);
	}
	
	/**
	 * Nothing is indexed here. The record reaches the maps only if nodeAdded is later called for
	 * it with folder as parent.
	 */
	public void addContactEntry(String id, String firstName, String email) {
		try {
			PrefNode record = store.newNode("entry");
			RandomUtil.randomString(12);
			store.setValue(record, "server_id", id);
			store.setValue(record, "first_name", firstName);
			store.setValue(record, "last_name", "");
			store.setValue(record, "email", email);
			store.addNode(folder, record);
		} catch (Throwable e) {
			
		}
	}
	
	public void addMemberEntry(String id, String userId, String firstName) {
		try {
			PrefNode record = store.newNode("entry");
			RandomUtil.randomString(12);
			store.setValue(record, "server_id", id);
			store.setValue(record, "user_id", userId);
			store.setValue(record, "first_name", firstName);
			store.setValue(record, "last_name", "");
			store.addNode(folder, record);
		} catch (Throwable e) {
			
		}
	}
	
	public void addEmailEntry(String firstName, String email) {
		// A known address never creates a second node. A deleted contact with that address is
		// restored instead, and listeners are told.
		if (!entriesByEmail.containsKey(email)) {
			try {
				PrefNode record = store.newNode("entry");
				RandomUtil.randomString(12);
				store.setValue(record, "first_name", firstName);
				store.setValue(record, "last_name", "");
				store.setValue(record, "email", email);
				store.addNode(folder, record);
			} catch (Throwable e) {
				
			}
		} else {
			EmailContact contact = (EmailContact)entriesByEmail.get(email);
			if (contact != null && contact.isDeleted()) {
				contact.restore();
				notifyListeners();
			}
		}
	}
	
	private void addEntry(PrefNode entry) {
		try {
			// A missing or empty user_id sends the node down the EmailContact branch.
			if (PrefUtils.getString(store, entry, "user_id", "").length() > 0) {
				UserEntry tmp = new UserEntry(this, store, entry);
				if (!entriesByObject.containsKey(entry)) {
					entriesByObject.put(entry, tmp);
					
					String id = tmp.getUserId();
					entriesByLocalId.put(id, tmp);
					
					id = tmp.getServerId();
					if (id.length() > 0) {
						entriesByServerId.put(id, tmp);
					}
					notifyListeners();
				}
			} else {
				EmailContact tmp = new EmailContact(this, store, entry);
				if (!entriesByObject.containsKey(entry)) {
					entriesByObject.put(entry, tmp);
					String addr = tmp.getEmail();
					if (addr.length() > 0) {
						if (!tmp.isDeleted()) {
							Project prev = (Project)entriesByEmail.get(addr);
							// Address clash rule: if x@y is already held by a contact with server
							// id "s1" and the new contact has "s2", the new one is marked deleted
							// and left out of the email index. With the same server id, the new
							// contact replaces the old one under that key. Either way it still
							// goes into the object and server-id maps.
							if (prev != null && !prev.getServerId().equals(tmp.getServerId())) {
								tmp.delete();
							} else {
								entriesByEmail.put(addr, tmp);
							}
						}
					}
					String id = tmp.getServerId();
					if (id.length() > 0) {
						entriesByServerId.put(id, tmp);
					}
					notifyListeners();
				}
			}
		} catch (Throwable e) {
		    
		}
	}
	
	/**
	 * An existing contact is renamed first. addEmailEntry then only restores it if it was deleted,
	 * so no duplicate node is made.
	 */
	public void updateOrAddEntry(String email, String firstName) {
		Project p = (Project)entriesByEmail.get(email);
		if (p == null) {
			addEmailEntry(firstName, email);
		} else {
			p.setDisplayName(firstName);
			addEmailEntry(firstName, email);
		}
	}
	
	public Enumeration getEntries() {
		return entriesByObject.elements();
	}
	
	public Project getByServerId(String serverId) {
		return (Project)entriesByServerId.get(serverId);
	}
	
	public void addListener(ProjectListener listener) {
		if (!listeners.contains(listener)) {
			listeners.addElement(listener);
		}
	}
	
	public void removeListener(ProjectListener listener) {
		listeners.removeElement(listener);
	}
	
	/**
	 * The size is checked again under the lock, so listeners removed during the loop cannot cause
	 * an out-of-range read. A listener that throws does not stop the rest.
	 */
	protected void notifyListeners() {
		for (int i=0; i<listeners.size(); i++) {
			ProjectListener listener = null;
			synchronized (listeners) {
				if (i < listeners.size()) {
					listener = (ProjectListener)listeners.elementAt(i);
				}
			}
			if (listener != null) {
				try {
					listener.projectChanged(this);
				} catch (Throwable e) {
			    	
				}
			}
		}
	}
	
	public void valueChanged(PrefNode record, String property) {
		// Nothing to implement
	}

	public void nodeAdded(PrefNode parent, PrefNode child) {
		if (parent == folder) {
			addEntry(child);
		}
	}

	public void nodeRemoved(PrefNode parent, PrefNode child) {
		// Nothing to implement
	}

	public void nodeChanged(PrefNode record) {
		// Nothing to implement
	}
	
	/**
	 * The first entry indexed under a server id keeps it. Empty ids are never indexed.
	 */
	protected void indexEntry(Project entry) {
		String id = entry.getServerId();
		if (id.length() > 0 && !entriesByServerId.containsKey(id)) {
			entriesByServerId.put(id, entry);
		}
	}
	
	/**
	 * Moves the contact from its old address key to its current getEmail value.
	 */
	protected void indexEmail(String oldEmail, EmailContact entry) {
		entriesByEmail.remove(oldEmail);
		entriesByEmail.put(entry.getEmail(), entry);
	}
	
	public Project getByEmail(String email) {
		return (Project)entriesByEmail.get(email);
	}
	
	/**
	 * The entry is marked deleted, then dropped from every map it belongs to, and only after that
	 * its record is removed.
	 */
	public void removeEntry(Project entry) {
		entry.delete();
		if (entry instanceof EmailContact) {
			entriesByObject.remove(((EmailContact)entry).getRecord());
			entriesByEmail.remove(((EmailContact)entry).getEmail());
		}
		if (entry instanceof UserEntry) {
			entriesByObject.remove(((UserEntry)entry).getRecord());
			entriesByLocalId.remove(((UserEntry)entry).getUserId());
		}
		entriesByServerId.remove(entry.getServerId());
		entry.removeRecord();
	}

}
