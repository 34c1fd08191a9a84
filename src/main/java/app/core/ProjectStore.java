/*
 * Declares a store of Project entries added as contact, member or email entries or
 * updated-or-added by email, enumerated, found by server id or email, removed, with
 * ProjectListener registration.
 */
package app.core;

import java.util.Enumeration;

public interface ProjectStore {

	public void addContactEntry(String id, String firstName, String email);

	public void addMemberEntry(String id, String userId, String firstName);

	public void addEmailEntry(String firstName, String email);

	public void updateOrAddEntry(String email, String firstName);

	public Enumeration getEntries();

	public Project getByServerId(String serverId);

	public void addListener(ProjectListener projectListener);

	public void removeListener(ProjectListener projectListener);

	public Project getByEmail(String email);

	public void removeEntry(Project entry);
}
