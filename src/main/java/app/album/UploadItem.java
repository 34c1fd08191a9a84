/*
 * Wraps one upload record that is stored as a node in a PrefStore. Its fields are read once at
 * construction, and changes are written back to the same node. Product listeners register interest
 * in the record, and it stays stored only while at least one listener remains. The server id can
 * be set once; that persists it and tells each listener through its info object. The file bytes
 * come from SoundtrackStore, looked up by the local id.
 */
package app.album;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Vector;

import app.core.ImageSource;
import app.core.Product;
import app.prefs.PrefNode;
import app.prefs.PrefStore;
import app.prefs.PrefUtils;

public class UploadItem implements ImageSource {
	
	private PrefStore store;
	private PrefNode entry;
	
	private String localId;
	private String serverId;
	private String name;
	private String originalPath;
	private Vector listeners;
	private boolean uploaded;
	
	public UploadItem(PrefStore store, PrefNode entry) {
		this.listeners = new Vector();
		this.store = store;
		this.entry = entry;
		loadFields();
	}
	
	private void loadFields() {
		this.localId = PrefUtils.getString(store, entry, "local_id", "");
		this.serverId = PrefUtils.getString(store, entry, "server_id", "");
		this.name = PrefUtils.getString(store, entry, "name", "");
		this.originalPath = PrefUtils.getString(store, entry, "original_path", "");
		// A node that lacks the uploaded key reads as true, not false.
		this.uploaded = PrefUtils.getBoolean(store, entry, "uploaded", true);
	}
	
	public String getLocalId() {
		return localId;
	}
	
	public String getServerId() {
		return serverId;
	}
	
	public String getName() {
		return name;
	}
	
	public File getFile() {
		// Returns whatever SoundtrackStore maps the local id to, so openStream below must cope
		// with a null file.
		return SoundtrackStore.getInstance().getFile(getLocalId());
	}
	
	public InputStream openStream() {
		File f = getFile();
		if (f != null) {
			try {
				return new FileInputStream(f);
			} catch (Throwable e) {
				
			}
		}
		
		return null;
	}
	
	public void addListener(Product listener) {
		if (!listeners.contains(listener)) {
			listeners.addElement(listener);
		}
	}
	
	public void removeListener(Product listener) {
		listeners.removeElement(listener);
		// Removing the last listener deletes the backing node. This also happens when the listener
		// was never registered and the list was already empty.
		if (listeners.size() == 0) {
			removeFromStore();
		}
	}
	
	private void removeFromStore() {
		store.removeNode(entry);
	}
	
	public void setServerId(String id) {
		// Only the first non-empty id sticks. Once serverId is set, later calls are ignored and no
		// listener is notified.
		if (serverId.length() == 0) {
			this.serverId = id;
			store.setValue(entry, "server_id", id);
			notifyListeners();
		}
	}
	
	public boolean isUploaded() {
		return this.uploaded;
	}
	
	public void setUploaded(boolean uploaded) {
		this.uploaded = uploaded;
		PrefUtils.setBoolean(store, entry, "uploaded", uploaded);
	}
	
	private void notifyListeners() {
		for (int i=0; i<listeners.size(); i++) {
			Product listener = null;
			// The size is checked again under the lock. If another thread removes a listener
			// mid-loop, the slot yields null and is skipped instead of throwing. Exceptions from
			// one listener are swallowed so the rest are still notified.
			synchronized (listeners) {
				if (i < listeners.size())
					listener = (Product)listeners.elementAt(i);
			}
			if (listener != null) {
				try {
					listener.getInfo().onSoundtrackChanged(this);
				} catch (Throwable e) {
					
				}
			}
		}
	}

}
