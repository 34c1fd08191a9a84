/*
 * Compares one photo's server-side info with its local copy and schedules follow-up work. It
 * requests the info using a session token from the ScheduleManager. When the checksums differ, it
 * either refreshes the photo and queues it for the screen scheduler, or queues it for the preview
 * scheduler.
 */
package app.jobs;

import app.api.GetPhotoRequest;
import app.api.PhotoInfoResponse2;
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
		Product product = photo.getWebspace();
		// With no token, no request is sent, yet returning true still reports the task as
		// finished.
		if (authToken == null) {
			return true;
		}
		
		GetPhotoRequest photoReq = new GetPhotoRequest(product.getInfo().getWebspaceId(), photo.getServerId(), authToken);
		PhotoInfoResponse2 photoResp = photoReq.execute();
		long checksum = photo.getHrChecksum();
		// A nonzero code or a matching checksum leaves the photo untouched.
		if (photoResp.getCode() == 0 && photoResp.getDataChecksum() != checksum) {
			if (photo.isReadOnly() || photoResp.getDataRevision() > photo.getRevision()) {
				photo.updateHrInfo(photoResp.getWidth(), photoResp.getHeight(), photoResp.getBytesSize(), photoResp.getDataRevision(), photoResp.getDataChecksum(), photoResp.getDataMd5());
				taskHost.getScreenScheduler().enqueue(photo);
			}
			else if (photo.getRevision() >= photoResp.getDataRevision()) {
				taskHost.getPreviewScheduler().enqueue(photo);
			}
		}

		return true;
	}
	
	/**
	 * Empty, so cancelling does not stop a running request.
	 */
	public void cancel()
	{

	}
	
}
