/*
 * Exposes a profile's e-mail, full name and date straight from a preference node, reading the
 * store on each call with "" or 0 as defaults.
 */
package app.album;

import app.core.FileInfo;
import app.prefs.PrefNode;
import app.prefs.PrefStore;
import app.prefs.PrefUtils;

public class Profile implements FileInfo {
	private RecipientList account;
	private PrefStore store;
	private PrefNode node;
	
	public Profile(RecipientList account, PrefStore store, PrefNode node) {
		this.account = account;
		this.store = store;
		this.node = node;
	}
	
	public String getEmail() {
		return PrefUtils.getString(store, node, "e_mail", "");
	}

	public String getFullName() {
		return PrefUtils.getString(store, node, "fullname", "");
	}	
	
	public long getDate() {
		return PrefUtils.getLong(store, node, "date", 0);
	}
	
	public void setDate(long date) {
		// Skips the store write when the date is unchanged.
		if (date != getDate()) {
			PrefUtils.setLong(store, node, "date", date);
		}
	}
}
