/*
 * Holds one TransferState per client id, loaded from the "copy" children of its node, and derives
 * a status from 0 to 4 for the owning album. Changes arrive through updateCopy, which creates or
 * updates the entry, recomputes the cached status and notifies OrderListeners. load also registers
 * a copy for the current user when none is stored. getStatus returns the cached value, except for
 * account level 2, where it counts synced photos instead.
 */
package app.album;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import app.core.Order;
import app.core.OrderListener;
import app.core.PhotoItem;
import app.core.ShipmentItem;
import app.core.Upload;
import app.prefs.PrefNode;
import app.prefs.PrefStore;
import app.prefs.PrefUtils;
import app.support.Clock;

public class CopyRegistry implements Order {
	private Album2 owner;
	private PrefStore store;
	private PrefNode node;
	private Vector listeners;
	/**
	 * Keyed by client id; when loading, the first stored entry for an id wins.
	 */
	private Hashtable copies;
	/**
	 * Cached result of recomputeStatus; it is 0 until that method first runs.
	 */
	private int status;
	
	public CopyRegistry(Album2 owner, PrefStore store, PrefNode node) {
		this.owner = owner;
		this.store = store;
		this.node = node;
		this.listeners = new Vector();

		copies = new Hashtable();
		load();
	}
	
	private void load() {
		Enumeration cursor = store.getChildren(node, "copy");
		while (cursor.hasMoreElements()) {
			PrefNode child = (PrefNode)cursor.nextElement();
			addCopy(child);
		}
		
		// register a copy for the current user if none is stored yet
		if (owner.getOwner() != null && !copies.containsKey(owner.getOwner().getUserInfo().getClientId())) {
			updateCopy(owner.getOwner().getUserInfo().getClientId(), owner.getTotalBytes(), owner.getCompletePercent());
		}
	}
	
	private synchronized void addCopy(PrefNode child) {
		String clientId = PrefUtils.getString(store, child, "client_id", "");
		if (!copies.containsKey(clientId)) {
			TransferState copy = new TransferState(this, store, child);
			copies.put(clientId, copy);
			notifyListeners();
		}
	}
	
	/**
	 * The size is re-checked under the lock before each fetch, so a listener removed meanwhile
	 * causes no out-of-range read. Any Throwable from a listener is swallowed so the remaining
	 * listeners still run.
	 */
	protected void notifyListeners() {
		for (int i = 0; i < listeners.size(); i++) {
			OrderListener listener = null;
			synchronized (listeners) {
				if (i < listeners.size()) {
					listener = (OrderListener)listeners.elementAt(i);
				}
			}
			if (listener != null) {
				try {
					listener.orderChanged(this);
				} catch (Throwable t) {
				}
			}
		}
	}

	protected void recomputeStatus() {
		int photoCount = owner.getPhotoCount();
		if (photoCount == 0) {
			status = 4;
			return;
		}
		
		double dCopyStatus = 0;
		Enumeration cursor = copies.elements();
		while (cursor.hasMoreElements()) {
			TransferState copy = (TransferState)cursor.nextElement();
			// Only copies whose checksum equals the album's total high-resolution byte count take
			// part. Their share fades linearly over the 30 days since the client was last seen.
			// Percent enters twice, so a copy at 50% adds 1.5 × 0.25 = 0.375.
			if (copy.getChecksum() == owner.getTotalHighResBytes()) {
				double percent = copy.getPercent() / 100.0;
				long now = Clock.getInstance().now();
				Upload client = ClientRegistry.getInstance().getClient(copy.getClientId());
				if (client != null) {
					double dayFM = Math.max(0L, Math.min(30L, (now - client.getLastSeen()) / 86400000L));
					double dayFMPct = percent * (30 - dayFM)/30;
					dCopyStatus += 1.5 * dayFMPct * copy.getPercent() / 100.0;
				}
			}
		}
		
		double dPhotoStatus = 0;
		for (int i = 0; i < photoCount; i++) {
			PhotoItem photo = owner.getPhoto(i);
			if (photo != null && photo.getOriginalChecksum() == photo.getHrChecksum()) {
				// Whole days left before the original expires, capped at 30 but not floored, so
				// expired originals subtract.
				double dPhotoFM = Math.min(30, (int)((photo.getOriginalExpiration() - Clock.getInstance().now()) / 86400000L));
				dPhotoStatus += dPhotoFM;
			}
		}
		if (photoCount > 0) {
			dPhotoStatus = 2 * dPhotoStatus / photoCount / 30;
		}
		
		// Example: one fresh copy at 100% adds 1.5; ten photos each with at least 30 days left
		// give 2 × 300 / 10 / 30 = 2; (int)3.5 gives 3.
		status = (int)(dCopyStatus + dPhotoStatus);
		status = Math.max(0, Math.min(4, status));
	}
	
	public int getStatus() {
		if (owner.getOwner().getUserInfo().getAccountLevel() == 2) {
			if (owner.getPhotoCount() == 0) {
				return 4;
			}
			else {
				// Integer division: 5 synced of 8 photos gives 20 / 8 = 2. Math.max(1, ...) keeps
				// the divisor above zero.
				return Math.max(0, Math.min(4, owner.countSynced() * 4 / Math.max(1, owner.getPhotoCount())));
			}
		}
		else {
			return status;
		}
	}

	public Enumeration getCopies() {
		return copies.elements();
	}
	
	/*
	 * CopyRegistry
	 */
	
	public void updateCopy(String userKey, long checksum, int percent) {
		TransferState copy = (TransferState)copies.get(userKey);
		if (copy == null) {
			PrefNode node = store.newNode("copy");
			store.setValue(node, "client_id", userKey);
			PrefUtils.setLong(store, node, "checksum", checksum);
			PrefUtils.setInt(store, node, "percent", percent);
			store.addNode(this.node, node);

			copy = new TransferState(this, store, node);
			copies.put(userKey, copy);

			// update status, do notifies
			recomputeStatus();
			notifyListeners();
		}
		else {
			if (checksum != copy.getChecksum() || percent != copy.getPercent()) {
				copy.setChecksum(checksum);
				copy.setPercent(percent);

				// update status, do notifies
				recomputeStatus();
				notifyListeners();
			}
		}
	}
	
	/**
	 * Drops the entry and its stored node without recomputing status or notifying listeners.
	 */
	public void removeCopy(String userKey) {
		TransferState copy = (TransferState)copies.get(userKey);
		if (copy != null) {
			copies.remove(userKey);
			copy.removeEntry();
		}
	}

	public ShipmentItem getCopy(String clientId) {
		return (TransferState)copies.get(clientId);
	}
}
