/*
 * Reads an author's user id, first and last names and last-update time from a preference node into
 * fields, and writes name changes back to the same node through the store.
 */
package app.album;

import app.core.Property;
import app.prefs.PrefNode;
import app.prefs.PrefStore;
import app.prefs.PrefUtils;
import app.prefs.PrefValues;

public class Author implements Property {
	private PrefStore store;
	private PrefNode node;
	private String userId;
	private String firstName;
	private String lastName;
	private long lastUpdate;

	public Author(PrefStore store, PrefNode node) {
		this.store = store;
		this.node = node;
		// The fields are filled here and again after each write, so the getters never read the
		// store themselves.
		load();
	}

	private void load() {
		this.userId = PrefUtils.getString(store, node, "user_id", "");
		this.firstName = PrefUtils.getString(store, node, "first_name", "");
		this.lastName = PrefUtils.getString(store, node, "last_name", "");
		this.lastUpdate = PrefUtils.getLong(store, node, "last_update", 0);
	}

	public String getUserId() {
		return userId;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getFullName() {
		// An empty part is dropped along with its space: first "Ann" and last "" give "Ann", while
		// both set give "Ann Lee".
		if (firstName.length() == 0) {
			return lastName;
		}
		else if (lastName.length() == 0) {
			return firstName;
		}
		else {
			StringBuffer ss = new StringBuffer();
			ss.append(firstName);
			ss.append(" ");
			ss.append(lastName);
			return ss.toString();
		}
	}

	/**
	 * The whole name goes into first_name and last_name is blanked, so getFullName later returns
	 * it as given without splitting it.
	 */
	public void setFullName(String fullName) {
		String oldFullName = getFullName();
		if (!oldFullName.equals(fullName)) {
			PrefValues values = new PrefValues();
			values.putString("first_name", fullName);
			values.putString("last_name", "");
			store.setValues(node, values);

			// reload
			load();
		}
	}
}
