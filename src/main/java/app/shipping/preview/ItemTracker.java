/*
 * Tracks a selection of photo items across products and notifies ItemIndexListener objects when it
 * changes. Calls pass to an ItemIndex created with this tracker as its root, which calls
 * fireChanged after adds, removes that find a group, and clears. Items are read back as
 * PreviewImage wrappers, group by group in creation order and within a group by sort index.
 */
package app.shipping.preview;

import java.util.Enumeration;
import java.util.Vector;

import app.core.PhotoItem;
import app.core.Product;

public class ItemTracker {

	private ItemIndex index;
	private Vector listeners;

	public ItemTracker() {
		index = new ItemIndex(this);
		listeners = new Vector();
	}

	public void addListener(ItemIndexListener listener) {
		if (!listeners.contains(listener)) {
			listeners.addElement(listener);
		}
	}

	public void addItem(PhotoItem item) {
		index.addItem(item);
	}

	public void removeItem(PhotoItem item) {
		index.removeItem(item);
	}

	public boolean containsItem(PhotoItem item) {
		return index.containsItem(item);
	}

	public boolean containsGroup(Product product) {
		return index.containsGroup(product);
	}

	public void clear() {
		index.clear();
	}

	public boolean isEmpty() {
		return index.isEmpty();
	}

	public Enumeration getGroups() {
		return index.getGroups();
	}

	public Enumeration getItems() {
		// Copies into a new Vector so the enumeration lists PreviewImage objects from all groups
		// as one flat sequence.
		Vector vector = new Vector();
		Enumeration e1 = getGroups();
		while (e1.hasMoreElements()) {
			ItemGroup group = (ItemGroup)e1.nextElement();
			Enumeration e2 = group.getItems();
			while (e2.hasMoreElements()) {
				vector.addElement(e2.nextElement());
			}
		}
		return vector.elements();
	}

	public int countItems() {
		// Sums group sizes, giving the number of distinct uids tracked.
		int items = 0;
		Enumeration e1 = getGroups();
		while (e1.hasMoreElements()) {
			ItemGroup group = (ItemGroup)e1.nextElement();
			items += group.size();
		}
		return items;
	}

	public long totalSize() {
		long size = 0;
		Enumeration e1 = getGroups();
		while (e1.hasMoreElements()) {
			ItemGroup group = (ItemGroup)e1.nextElement();
			Enumeration e2 = group.getItems();
			while (e2.hasMoreElements()) {
				PreviewImage pimg = (PreviewImage)e2.nextElement();
				// An item whose byte size cannot be read adds nothing instead of ending the sum.
				try {
					size += pimg.getItem().getByteSize();
				} catch (Exception e) {
				}
			}
		}
		return size;
	}

	protected void fireChanged() {
		// Walks by index and fetches each listener under the listeners lock, so the list can grow
		// during notification; a listener added mid-loop is called in the same pass, and one that
		// throws does not stop the rest.
		int i = 0;
		while (i < listeners.size()) {
			ItemIndexListener listener = null;
			synchronized (listeners) {
				if (i < listeners.size()) {
					listener = (ItemIndexListener) listeners.elementAt(i);
				}
			}
			if (listener != null) {
				try {
					listener.changed(this);
				} catch (Throwable t) {
					// ignored
				}
			}
			i++;
		}
	}
}
