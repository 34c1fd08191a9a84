/*
 * Represents a remote photo cached as three local files: the full image at the given path, plus a
 * "_scr" preview and a "_th" thumbnail beside it. The constructor queues download jobs for a
 * missing thumbnail or preview. onDataReceived writes the arrived bytes to disk and notifies
 * listeners. Getters return null while a file is absent and ask the decoder to prioritize the
 * pending download.
 */
package app.gallery.photo;

import java.io.File;

import app.browser2.ViewHost;
import app.image.scaling.ImageRequest;
import app.imaging.batch.ImageOperations;
import app.support.FileUtils;

/**
 * Remote Photo
 */
public class RemotePhoto extends AbstractPhoto implements DataReceiver
{
	private long dateTaken;

	private String key;
	private String name;
	private String thumbUrl;
	private String title;
	private String parentPath;
	private String parentName;
	private int width = 0;
	private int height = 0;
	private int fileSize = 0;
	private int loadState = -1;

	private File file;
	private File thumbFile;
	private File previewFile;

	private ViewHost service;

	public RemotePhoto(ViewHost service, String parentPath, String parentName, String title, String name, String key, String thumbUrl, int width, int height, int fileSize, long dateTaken, File file)
	{
		this.service = service;
		this.parentPath = parentPath;
		this.parentName = parentName;
		this.title = title;
		this.name = name;
		this.key = key;
		this.thumbUrl = thumbUrl;
		this.width = width;
		this.height = height;
		this.fileSize = fileSize;
		this.dateTaken = dateTaken;
		this.file = file;
		// For a file named "a.jpg" this gives "a.jpg_scr" and "a.jpg_th" in the same directory.
		this.previewFile = new File(file.getParentFile(), file.getName() + "_scr");
		this.thumbFile = new File(file.getParentFile(), file.getName() + "_th");
		if (!thumbFile.exists())
			service.getPhotoDecoder().onJobAdded(new DownloadJob(thumbUrl, DownloadJob.TYPE_THUMBNAIL_IMAGE, thumbFile.lastModified(), this));
		// The preview job downloads from key, and its result is written to the full file, not to
		// previewFile.
		if (!previewFile.exists())
			service.getPhotoDecoder().onJobAdded(new DownloadJob(key, DownloadJob.TYPE_PREVIEW_IMAGE, this.file.lastModified(), this));
	}
	public long getDateTaken()
	{
		return dateTaken;
	}
	public String getName2()
	{
		return name;
	}
	public File getFile()
	{
		if (file.exists())
			return file;
		// Callers get null until the download has written the file and must ask again later.
		service.getPhotoDecoder().prioritizePreview(this);
		return null;
	}
	public ImageRequest getThumbnail(int size)
	{
		// Sizes above 256 prefer the 1024-pixel preview. For example, size 512 with no preview
		// falls back to the thumbnail file.
		if (size > 256 && previewFile.exists())
		{
			return service.getTaskQueue().loadThumbnail(previewFile, size, size);
		}
		else if (thumbFile.exists())
			return service.getTaskQueue().loadThumbnail(thumbFile, size, size);
		else
		{
			service.getPhotoDecoder().prioritizeThumbnail(this);
			return null;
		}
	}
	public Object getKey()
	{
		return key;
	}
	public String getParentPath()
	{
		return parentPath;
	}
	public String getParentName()
	{
		return parentName;
	}
	public long getFileSize()
	{
		return fileSize;
	}
	public void waitUntilReady()
	{
		// don't continue when preview is not cached, while its download may still bring it
		service.getPhotoDecoder().prioritizePreview(this);
		// Polls every 500 ms and stops once the file exists or the decoder is idle, so it can
		// return while the file is still missing.
		while (!file.exists() && service.getPhotoDecoder().isBusy())
		{
			try { Thread.sleep(500); } catch (Throwable t) {}
		}
	}
	public void onDataReceived(int type, byte[] data)
	{
		switch (type)
		{
			case DownloadJob.TYPE_THUMBNAIL_IMAGE:
				thumbFile.getParentFile().mkdirs();
				FileUtils.writeBytesToFile(data, thumbFile);
				notifyListeners();
			break;
			case DownloadJob.TYPE_PREVIEW_IMAGE:
				// Writes the full image first, then scales it into previewFile, so both exist
				// before listeners are told.
				file.getParentFile().mkdirs();
				FileUtils.writeBytesToFile(data, file);
				ImageOperations.saveThumbnail(file, 1024, 1024, previewFile, 0.9f);
				notifyListeners();
			break;
		}
	}
}
