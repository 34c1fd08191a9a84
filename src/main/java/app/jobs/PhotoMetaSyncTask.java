package app.jobs;

import app.api.GetPhotoRequest;
import app.api.PhotoInfoResponse;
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
		Product product = photo.getProduct();
		if (authToken == null) {
			return true;
		}
		
		GetPhotoRequest photoReq = new GetPhotoRequest(product.getRemote().getId(), photo.getPhotoKey(), authToken);
		PhotoInfoResponse photoResp = photoReq.execute();
		if (photoResp.getCode() == 0) {
			
			if (photoResp.isDeleted()) {
				photo.getProduct().removePhoto(photo);
				return true;
			}

			if (photo.isDeleted()) {
				UpdatePhotoRequest infoReq = new UpdatePhotoRequest(product.getRemote().getId(), photo.getPhotoKey(), photo.getTitle(), photo.getDescription(), photo.getDate(), photo.getSortIndex(), photo.getInfoRevision(), photo.getInfoChecksum(), photo.isDeleted(), authToken);
				infoReq.update();
			}
			else if (photoResp.getInfoChecksum() != photo.getInfoChecksum()) {
				if (photo.isOutdated() || photoResp.getInfoRevision() > photo.getInfoRevision()) {
					photo.setInfo(photoResp.getTitle(), photoResp.getDescription(), photoResp.getDate(), photoResp.getSortIndex(), photoResp.getInfoRevision(), photoResp.getInfoChecksum());
				}
				else {
    				UpdatePhotoRequest infoReq = new UpdatePhotoRequest(product.getRemote().getId(), photo.getPhotoKey(), photo.getTitle(), photo.getDescription(), photo.getDate(), photo.getSortIndex(), photo.getInfoRevision(), photo.getInfoChecksum(), photo.isDeleted(), authToken);
    				infoReq.update();
				}
			}
			
			photo.setOriginalChecksum(photoResp.getOriginalChecksum());
			photo.setExpiration(photoResp.getExpiration());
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
