/*
 * Declares a user session: its ProductFactory owner, address book, settings and Options user info,
 * its Product albums found by id, key or shared id, created, added, hidden or deleted, Observer
 * listeners, topic vectors, totals and counts, and an int state that is set and read.
 */
package app.core;

import java.util.Enumeration;
import java.util.Vector;

public interface Session {

	public ProductFactory getOwner();

	public ProjectStore getAddressBook();

	public Preferences2 getSettings();

	public Options getUserInfo();

	public Enumeration getAlbums();

	public Product getAlbumById(String id);

	public Product getAlbumByKey(String id);

	public Product getSharedAlbum(String id);

	public Product createAlbum();

	public Product createAlbumFor(String userId);

	public void addAlbum(Product album);

	public void addListener(Observer listener);

	public void removeListener(Observer listener);

	public void hideAlbum(Product album);

	public void deleteAlbum(Product album);

	public Vector getTopics();

	public Vector getDefaultTopics();

	public int getAlbumCount();

	public String getUserName();

	public int getAverageScore();

	public boolean hasSharedAlbum(String id);

	public Product getCurrentAlbum();

	public int getTotalPhotos();

	public int getTotalCount();

	public int getTotalSize();

	public void setState(int flags);

	public int getState();
}
