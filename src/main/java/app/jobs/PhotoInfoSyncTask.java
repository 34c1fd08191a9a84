package app.jobs;

import app.api.GetPhotoRequest;
import app.api.PhotoInfoResponse;
import app.core.PhotoItem;
import app.core.Product;
import app.pool.Task;
import app.service.ScheduleManager;

public class PhotoInfoSyncTask implements Task {
	
	private ScheduleManager taskHost;
	private PhotoItem photo;
	
	public PhotoInfoSyncTask(PhotoItem photo, ScheduleManager taskHost)
	{
		this.photo = photo;
		this.taskHost = taskHost;
	}
	
	public boolean execute() 
	{
		String authToken = taskHost.fetchSessionToken();
		Product product = photo.getProduct();
		if (authToken == null) {
			return true;
		}
		
		GetPhotoRequest photoReq = new GetPhotoRequest(product.getRemote().getId(), photo.getPhotoKey(), authToken);
		PhotoInfoResponse photoResp = photoReq.execute();
		long checksum = photo.getDataChecksum();
		if (photoResp.getDataChecksum() != checksum) {
			if (photo.isOutdated() || photoResp.getDataRevision() > photo.getDataRevision()) {
				photo.setData(photoResp.getWidth(), photoResp.getHeight(), photoResp.getBytesSize(), photoResp.getDataRevision(), photoResp.getDataChecksum(), photoResp.getDataMd5());
				taskHost.getScreenScheduler().queueScreen(photo);
			}
			else if (photo.getDataRevision() >= photoResp.getDataRevision()) {
				taskHost.getPreviewScheduler().queuePreview(photo);
			}
		}

		return true;
	}
	
	public void cancel()
	{

	}
	
}
