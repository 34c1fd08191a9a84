/*
 * Declares recipients: enumerate, add or update by user id, and test by map key.
 */
package app.core;

import java.util.Enumeration;

public interface Storage {

	public Enumeration getRecipients();

	public void addOrUpdateRecipient(String userId, String email, String firstName, long date);

	public boolean hasRecipient(String mapKey);
}
