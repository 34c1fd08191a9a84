/*
 * Declares a Collection of comment entries: listeners are added and removed, entries are posted,
 * held as a Cart, stored from server fields and looked up by id, with signed-in, total length and
 * pending checks.
 */
package app.core;

import java.util.Enumeration;

public interface Collection {

	public void addListener(CollectionListener l);

	public void removeListener(CollectionListener l);

	public void postComment(Session site, String content);

	public void holdComment(Cart cart);

	public Enumeration getComments();

	public boolean isSignedIn();

	public long getTotalLength();

	public void storeServerComment(String commentId, String content, String userId, long date, boolean deleted);

	public Cart getCommentById(String commentId);

	public boolean isPending(String serverId);
}
