/*
 * Declares a client id, user id, settable name and last-seen time, with update setting both.
 */
package app.core;

public interface Upload {

	public String getClientId();

	public String getUserId();

	public String getName();

	public long getLastSeen();

	public void setName(String name);

	public void update(String name, long lastSeen);
}
