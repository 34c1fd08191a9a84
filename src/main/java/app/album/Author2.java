/*
 * Reads the author's user id from its own preference node and turns it into a display name through
 * the UserRegistry singleton. Calling remove deletes that node from the store.
 */
package app.album;

import app.core.Named;
import app.prefs.PrefNode;
import app.prefs.PrefStore;
import app.prefs.PrefUtils;

public class Author2 implements Named {
	private SubscriberStore user;
	private PrefStore store;
	private PrefNode node;

	public Author2(SubscriberStore user, PrefStore store, PrefNode node) {
		this.user = user;
		this.store = store;
		this.node = node;
	}

	protected void remove() {
		store.removeNode(node);
	}

	public String getUserId() {
		return PrefUtils.getString(store, node, "user_id", "");
	}

	public String getDisplayName() {
		return UserRegistry.getInstance().getFullName(getUserId(), "");
	}
}
