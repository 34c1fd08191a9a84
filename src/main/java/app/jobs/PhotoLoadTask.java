/*
 * Downloads a low-resolution thumbnail for a server-known photo that is not registered and has
 * neither a thumbnail nor high-res data. No session token is used.
 */
package app.jobs;

import app.api.DownloadResult;
import app.api.ThumbnailDownloadRequest;
import app.core.PhotoItem;
import app.pool.Task;
import app.service.ScheduleManager;

public class PhotoLoadTask implements Task {
	
	private ScheduleManager taskHost;
	private PhotoItem photo;
	/**
	 * Set only while a download is in progress, so that cancel can close it from another call.
	 */
	private ThumbnailDownloadRequest loader;
	
	public PhotoLoadTask(ScheduleManager taskHost, PhotoItem photo)
	{
		this.taskHost = taskHost;
		this.photo = photo;
	}
	
	public boolean execute()
	{
		try {
			if (photo.getServerId().length() > 0) {
				if (!photo.isRegistered() && !photo.hasThumb()) {
				    if (!photo.hasHighRes()) {
				    	loader = new ThumbnailDownloadRequest(photo.getWebspace().getInfo().getWebspaceId(), photo.getServerId());
				    	DownloadResult dlResult = loader.download();
				    	loader = null;

				    	if (dlResult.getCode() == 0) {
				    		// The thumbnail is tagged with the photo's current high-res checksum.
				    		photo.setLowThumb(dlResult.getBytes(), photo.getHrChecksum());
				    	}
			    	}
				}
			}
		}
		catch(Throwable t) {
			
		}
		
		return true;
	}
	
	public void cancel()
	{
		// The field is copied first so it cannot become null between the check and the close.
		ThumbnailDownloadRequest loader = this.loader;
		if (loader != null) {
			loader.close();
		}
	}

}
