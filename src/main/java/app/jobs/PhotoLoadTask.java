package app.jobs;

import app.api.DownloadResult;
import app.api.ThumbnailDownloadRequest;
import app.core.PhotoItem;
import app.pool.Task;
import app.service.ScheduleManager;

public class PhotoLoadTask implements Task {
	
	private ScheduleManager taskHost;
	private PhotoItem photo;
	private ThumbnailDownloadRequest loader;
	
	public PhotoLoadTask(ScheduleManager taskHost, PhotoItem photo)
	{
		this.taskHost = taskHost;
		this.photo = photo;
	}
	
	public boolean execute()
	{
		try {
			if (photo.getPhotoKey().length() > 0) {
				if (!photo.isThumbnailLoading() && !photo.hasThumbnail()) {
				    if (!photo.isLocal()) {
				    	loader = new ThumbnailDownloadRequest(photo.getProduct().getRemote().getId(), photo.getPhotoKey());
				    	DownloadResult dlResult = loader.download();
				    	loader = null;

				    	if (dlResult.getCode() == 0) {
				    		photo.setThumbnail(dlResult.getBytes(), photo.getDataChecksum());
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
		ThumbnailDownloadRequest loader = this.loader;
		if (loader != null) {
			loader.close();
		}
	}

}
