/*
 * Holds PreviewImage wrappers for one Product's photo items, ordered by each item's sort index,
 * with a Hashtable by uid that rejects duplicates and finds entries to remove.
 */
package app.shipping.preview;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import app.core.PhotoItem;
import app.core.Product;

public class ItemGroup {

	private Product product;
	private Vector items;
	private Hashtable itemsById;

	public ItemGroup(Product product) {
		this.product = product;
		this.items = new Vector();
		this.itemsById = new Hashtable();
	}

	public Product getProduct() {
		return product;
	}

	public boolean isEmpty() {
		return items.size() == 0;
	}

	public int size() {
		return items.size();
	}

	/**
	 * Returns false and changes nothing when the uid is already held.
	 */
	public boolean addItem(PhotoItem item) {
		if (!itemsById.containsKey(item.getUid())) {
			// keep the items ordered by their sort index
			PreviewImage pimg = new PreviewImage(item);
			itemsById.put(item.getUid(), pimg);
			// Inserts before the first entry with a strictly larger index, so equal indexes keep
			// arrival order: with indexes 2, 5, 9, a new 5 lands between the old 5 and 9.
			for (int i = 0; i < items.size(); i++) {
				PreviewImage oi = (PreviewImage)items.elementAt(i);
				if (oi.getItem().getIndex() > item.getIndex()) {
					items.insertElementAt(pimg, i);
					return true;
				}
			}
			items.addElement(pimg); // insert as last if no compare matched
			return true;
		} else {
			return false;
		}
	}

	public void removeItem(PhotoItem item) {
		// Looks up by uid because the Vector holds PreviewImage wrappers, not the PhotoItem; an
		// unknown item is ignored.
		PreviewImage pimg = (PreviewImage)itemsById.get(item.getUid());
		if (pimg != null) {
			itemsById.remove(item.getUid());
			items.removeElement(pimg);
		}
	}

	public boolean containsItem(PhotoItem item) {
		return itemsById.containsKey(item.getUid());
	}

	public Enumeration getItems() {
		return items.elements();
	}
}
