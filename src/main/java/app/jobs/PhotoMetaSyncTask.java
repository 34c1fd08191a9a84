/*
 * Syncs a photo's descriptive info (title, comment, date, sort index) with the server and records
 * the original's checksum and expiration. A photo deleted on the server is removed locally and
 * nothing else runs. A photo deleted locally is pushed with its deleted flag. When the info
 * checksums differ, the server wins if the photo is read-only or its info revision is newer;
 * otherwise local info is pushed. The results of update requests are not checked.
 */
package app.jobs;

import app.api.GetPhotoRequest;
import app.api.PhotoInfoResponse2;
import app.api.UpdatePhotoRequest;
import app.core.PhotoItem;
import app.core.Product;
import app.pool.Task;
import app.service.ScheduleManager;

public class PhotoMetaSyncTask implements Task {
	
	private ScheduleManager taskHost;
	private PhotoItem photo;
	
	public PhotoMetaSyncTask(PhotoItem photo, ScheduleManager taskHost)
	{
		this.photo = photo;
		this.taskHost = taskHost;
	}
	
	public boolean execute() 
	{
		String authToken = taskHost.fetchSessionToken();
		Product product = photo.getWebspace();
		if (authToken == null) {
			return true;
		}
		
		GetPhotoRequest photoReq = new GetPhotoRequest(product.getInfo().getWebspaceId(), photo.getServerId(), authToken);
		PhotoInfoResponse2 photoResp = photoReq.execute();
		if (photoResp.getCode() == 0) {
			
			if (photoResp.isDeleted()) {
				photo.getWebspace().removePhoto(photo);
				// Returning here skips the original checksum and expiration updates below.
				return true;
			}

			if (photo.isDeleted()) {
				UpdatePhotoRequest infoReq = new UpdatePhotoRequest(product.getInfo().getWebspaceId(), photo.getServerId(), photo.getName(), photo.getComment(), photo.getDate(), photo.getIndex(), photo.getInfoRevision(), photo.getInfoChecksum(), photo.isDeleted(), authToken);
				infoReq.update();
			}
			else if (photoResp.getInfoChecksum() != photo.getInfoChecksum()) {
				if (photo.isReadOnly() || photoResp.getInfoRevision() > photo.getInfoRevision()) {
					photo.restoreInfo(photoResp.getTitle(), photoResp.getDescription(), photoResp.getDate(), photoResp.getSortIndex(), photoResp.getInfoRevision(), photoResp.getInfoChecksum());
				}
				else {
    				UpdatePhotoRequest infoReq = new UpdatePhotoRequest(product.getInfo().getWebspaceId(), photo.getServerId(), photo.getName(), photo.getComment(), photo.getDate(), photo.getIndex(), photo.getInfoRevision(), photo.getInfoChecksum(), photo.isDeleted(), authToken);
    				infoReq.update();
				}
			}
			
			// These are copied on every successful fetch, whether or not the info changed.
			photo.setOriginalChecksum(photoResp.getOriginalChecksum());
			photo.setOriginalExpiration(photoResp.getExpiration());
		}
		else {
			taskHost.setBusy(3);
		}

		return true;
	}
	
	public void cancel()
	{

	}
	
}
