/*
 * Walks the account's photos and routes each server-known one to the upload, download or
 * metadata-refresh path, based on whether a high-resolution copy is held locally and on the
 * original's expiration time. cancel only sets a flag that the loop checks before each photo. The
 * flag is never reset, so a cancelled instance stops all later runs.
 */
package app.jobs;

import app.core.PhotoItem;
import app.core.Product;
import app.pool.Task;
import app.service.ScheduleManager;
import app.support.Clock;

public class PendingPhotoTask implements Task {
	
	private Product account;
	private ScheduleManager taskHost;
	private boolean cancelled = false;
	
	public PendingPhotoTask(Product account, ScheduleManager taskHost)
	{
		this.account = account;
		this.taskHost = taskHost;
	}
	
	public boolean execute() 
	{
		String authToken = taskHost.fetchSessionToken();
		if (authToken == null) {
			return true;
		}
		
		boolean upgradeSoon = false;
		// upgradeSoon holds only for an unpaid account whose owner has account level 2 with an
		// expiration still in the future.
		if (!account.isPaid()) {
			if (account.getOwner().getUserInfo().getAccountLevel() == 2) {
				if (account.getOwner().getUserInfo().getAccountLevelExpiration() > Clock.getInstance().now()) {
					upgradeSoon = true;
				}
			}
		}
		
		for(int i=0; i < account.getPhotoCount() && !cancelled; i++) {
			PhotoItem photo = account.getPhoto(i);
			if (photo != null && photo.getServerId().length() > 0) {
				if (photo.hasHighRes()) {
					// An upload is queued only when the local high-res checksum differs from the
					// original's and either upgradeSoon holds or the original has not expired.
					if ((upgradeSoon || photo.getOriginalExpiration() > Clock.getInstance().now()) && photo.getOriginalChecksum() != photo.getHrChecksum()) {
						taskHost.getOriginalUploadScheduler().enqueue(photo);
					}
				}
				else {
					if (photo.getOriginalExpiration() > Clock.getInstance().now()) {
    					if (taskHost.isNotificationsEnabled()) {
    						taskHost.getOriginalDownloadScheduler().schedule(photo);
    					}
    				}
					else {
						// An original that has expired without a local high-res copy gets a
						// metadata refresh instead of a download.
						taskHost.addSecondaryTask(new RefreshMetadataTask(taskHost, photo));
					}
				}
			}
		}

		return true;
	}
	
	public void cancel()
	{
		cancelled = true;
	}
	
}
