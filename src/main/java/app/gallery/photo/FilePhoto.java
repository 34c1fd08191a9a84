/*
 * Presents a local image file as a gallery photo: its name, key and parent folder come straight
 * from the file, and its EXIF capture date is read once and then cached. Thumbnails are requested
 * from the host's task queue. When an image request reports ready, the loaded image may be saved
 * to a temporary JPEG and listeners are then notified.
 */
package app.gallery.photo;

import java.awt.image.BufferedImage;
import java.io.File;

import app.browser2.ViewHost;
import app.image.JpegSaver;
import app.image.scaling.ImageLoadListener;
import app.image.scaling.ImageRequest;
import app.imaging.exif.ExifDateReader;

/**
 * files for display inside gallery browser
 */
public class FilePhoto extends AbstractPhoto implements ImageLoadListener
{
	private File file;
	private long dateTaken = 0;
	private ViewHost service;
	private File thumbFile;
	private ImageRequest pendingImage;

	public FilePhoto(ViewHost service, File file)
	{
		this.service = service;
		this.file = file;
		try
		{
			// Resolving the canonical path only probes the file; any failure is swallowed and the
			// photo is still built.
			file.getCanonicalFile();
		}
		catch (Throwable t)
		{
			// file is invalid
		}
	}
	public String getName2()
	{
		return file.getName();
	}
	public File getFile()
	{
		return file;
	}
	public Object getKey()
	{
		return file.getAbsolutePath();
	}
	public String getParentPath()
	{
		return file.getParentFile().getAbsolutePath();
	}
	public String getParentName()
	{
		return file.getParentFile().getName();
	}
	public long getFileSize()
	{
		return file.length();
	}
	public long getDateTaken()
	{
		// Zero means the date has not been read, so a file whose reader returns 0 is read again on
		// every call.
		if (dateTaken == 0)
		{
			dateTaken = ExifDateReader.readDateTaken(file);
		}
		return dateTaken;
	}
	public String toString()
	{
		return file.getName();
	}
	public ImageRequest getThumbnail(int size)
	{
		return service.getTaskQueue().loadThumbnail(getFile(), size, size);
	}
	public void waitUntilReady()
	{
	}
	/**
	 * Synchronized so that two ready callbacks cannot both write a thumbnail file.
	 */
	private synchronized void createThumbnail()
	{
		// state 3: image has been loaded
		if (thumbFile == null && pendingImage != null && pendingImage.getState() == 3)
		{
			try
			{
				File f = File.createTempFile("thb", ".jpg");
				// The request is released only after a successful save; on failure or an exception
				// it stays attached, so a later callback can try again.
				if (JpegSaver.saveJpeg((BufferedImage)pendingImage.getImage(), null, f, 0.9f))
				{
					thumbFile = f;
					pendingImage.removeListener(this);
					pendingImage = null;
				}
			}
			catch (Throwable t) {}
		}
	}
	public void onImageReady(ImageRequest task)
	{
		if (thumbFile == null)
			createThumbnail();
		// Listeners are notified even when the save failed or was skipped.
		notifyListeners();
	}
}
