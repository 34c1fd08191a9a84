/*
 * Declares an ordered photo container whose owner is a Session. Photos are reached by index, by
 * neighbour and by enumeration, added from files, server records or copies, moved and removed. It
 * also exposes sizes, byte counts, synced and complete percentages, an Order of copies, a
 * subscriber Registry, recipient Storage and a setListenersEnabled flag for ProductListener
 * notification.
 */
package app.core;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;

public interface Product {

	public PhotoItem getPhoto(int index);

	public PhotoItem nextPhoto(PhotoItem photo);

	public PhotoItem previousPhoto(PhotoItem photo);

	public int getPhotoCount();

	public Enumeration getPhotos();

	public boolean isReadOnly();

	public Photo getInfo();

	/**
	 * Builds a PhotoItem from server-side fields: id, width, height, byte size, revision, checksum
	 * and md5 string.
	 */
	public PhotoItem addServerPhoto(String sid, int width, int height, int byteSize, int revision, long checksum, String md5);

	public PhotoItem addFile(File file);

	public PhotoItem copyPhoto(PhotoItem photo);

	/**
	 * Overload of addFile that also takes a position; copyPhotoAt is the matching positional form
	 * of copyPhoto.
	 */
	public PhotoItem addFile(File file, int index);

	public PhotoItem copyPhotoAt(PhotoItem photo, int index);

	/**
	 * @param selection List of photo items to move.
	 */
	public void movePhotos(Vector selection, int cursor);

	public void addListener(ProductListener listener);

	public void removeListener(ProductListener listener);

	public int getTotalSize();

	public Session getOwner();

	/**
	 * @param photo The PhotoItem to be deleted.
	 */
	public void removePhoto(PhotoItem photo);

	public void saveInfo();

	public void deleteAlbum();

	public Icon getIcon();

	public Order getCopies();

	public String getKey();

	public long getChecksum();

	public long getTotalBytes();

	public int getCompletePercent();

	public int countNamedPhotos();

	public int countSynced();

	public int getSyncedPercent();

	public long getAverageBytes();

	public long getTotalHighResBytes();

	public boolean hasServerPhoto(String serverId);

	public void updateStats();

	public Registry getDbSubscribers();

	public Storage getRecipients();

	public void setListenersEnabled(boolean listenersEnabled);

	public boolean isPaid();

	public boolean isFlagged();

	public void fetchFile(PhotoItem photo);
}
