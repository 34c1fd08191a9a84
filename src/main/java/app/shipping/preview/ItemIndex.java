/*
 * Groups tracked photo items by the Product from getWebspace, one ItemGroup per product key, and
 * reports each change to the owning ItemTracker so it can notify its listeners. The Vector keeps
 * groups in creation order and the Hashtable finds them by key; both are updated together.
 */
package app.shipping.preview;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import app.core.PhotoItem;
import app.core.Product;

public class ItemIndex {

	private ItemTracker root;
	private Vector groups;
	private Hashtable groupsByKey;
	
	public ItemIndex(ItemTracker root) {
		this.root = root;
		this.groups = new Vector();
		this.groupsByKey = new Hashtable();
	}

	public void addItem(PhotoItem item) {
		ItemGroup group = getOrCreateGroup(item.getWebspace());
		group.addItem(item);
		// Runs whether or not the group accepted the item, so a duplicate add still notifies.
		root.fireChanged();
	}

	public void removeItem(PhotoItem item) {
		Product product = item.getWebspace();
		ItemGroup group = (ItemGroup)groupsByKey.get(product.getKey());
		if (group != null) {
			group.removeItem(item);
			// Empty groups are dropped from both collections, so isEmpty and getGroups never show
			// a group with no items.
			if (group.isEmpty()) {
				groupsByKey.remove(product.getKey());
				groups.removeElement(group);
			}
			// No notification when the product had no group.
			root.fireChanged();
		}
	}

	public void clear() {
		groupsByKey.clear();
		groups.clear();
		root.fireChanged();
	}

	public boolean containsGroup(Product product) {
		return groupsByKey.containsKey(product.getKey());
	}

	public boolean containsItem(PhotoItem item) {
		ItemGroup group = (ItemGroup)groupsByKey.get(item.getWebspace().getKey());
		if (group == null) {
			return false;
		} else {
			return group.containsItem(item);
		}
	}

	/**
	 * A product key seen for the first time creates a group appended at the end of the order.
	 */
	private ItemGroup getOrCreateGroup(Product product) {
		ItemGroup group = (ItemGroup)groupsByKey.get(product.getKey());
		if (group == null) {
			group = new ItemGroup(product);
			groupsByKey.put(product.getKey(), group);
			groups.addElement(group);
		}
		return group;
	}

	public Enumeration getGroups() {
		return groups.elements();
	}

	public boolean isEmpty() {
		return groups.isEmpty();
	}
}
