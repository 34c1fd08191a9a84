/*
 * Common contract for gallery photos, local or remote: metadata getters, a thumbnail request per
 * size, listener registration for change notices, and a wait hook to call before the full file is
 * used.
 */
package app.gallery.photo;

import java.io.File;

import app.image.scaling.ImageRequest;

/**
 * Photo - Interface
 */
public interface Photo
{
	public long getDateTaken();
	public String getName2();
	public File getFile();
	public ImageRequest getThumbnail(int size);
	public Object getKey();
	public String getParentPath();
	public String getParentName();
	public long getFileSize();
	public void addListener(PhotoListener listener);
	public void waitUntilReady();
	public void removeListener(PhotoListener listener);
}
