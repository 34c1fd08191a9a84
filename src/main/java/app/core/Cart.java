/*
 * Declares a Cart: its Collection, user id and names, date, content, edit and owner checks, server
 * id, hash and deletion state.
 */
package app.core;

public interface Cart {

	public Collection getAlbum();

	public String getUserId();

	public String getDisplayName();

	public String getFullName();

	public long getDate();

	public String getContent();

	public boolean canEdit();

	public boolean isOwner();

	public String getServerId();

	public long getHash();

	public void delete();

	public boolean isDeleted();

	public void setServerId(String id);
}
