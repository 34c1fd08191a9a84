package app.core;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;

public interface Product {

	public Enumeration getItems();

	public String getKey();

	public Icon getIcon();

	public int getItemCount();

	public PhotoItem getItem(int index);

	public PhotoItem removeItem(PhotoItem photoItem);

	public PhotoItem addItem(PhotoItem item);

	public PhotoItem replaceItem(PhotoItem photoItem);

	public PhotoItem insertItem(PhotoItem photoItem, int index);

	public PhotoItem addFile(File file);

	public PhotoItem addFile(File file, int index);

	public PhotoItem createItem(String cond, int offset, int length, int width, int height, long projectId, String fileName);

	public boolean isEmpty();

	public boolean containsName(String folder);

	public int getPosition();

	public Session getSession();

	public Photo getPhoto();

	public void addListener(ProductListener listener);

	public void removeListener(ProductListener listener);

	/**
	 * @param photoItem The PhotoItem to be deleted.
	 */
	public void deleteItem(PhotoItem photoItem);

	/**
	 * @param vector List of photo items to add.
	 */
	public void addItems(Vector vector, int mode);

	public Order getOrder();
	
	public Registry getRegistry();

	public Storage getStorage();

	public long getCreatedTime();

	public long getModifiedTime();

	public long getLastAccess();

	public long getTotalBytes();

	public int getMaxPhotos();

	public int getMinPhotos();

	public void setLocked(boolean locked);
}
