/*
 * Reconciles the account's record of which clients hold copies of an album with the server's list,
 * at most once per 24 hours per album key. The static lastSyncTimes map is shared by every
 * instance, so the throttle holds across task objects for the same album. Copies from unknown
 * clients are added only after the client and its user are looked up, and their details are stored
 * in the client and user registries. Local copies the server no longer lists are then dropped.
 * execute returns true on every path, including failures.
 */
package app.jobs;

import java.util.Enumeration;
import java.util.Hashtable;

import app.album.ClientRegistry;
import app.album.UserRegistry;
import app.api.AccountInfoResult;
import app.api.AlbumCopiesRequest;
import app.api.ClientAlbumCopyListResponse;
import app.api.ClientInfoResponse;
import app.api.ClientRequest;
import app.api.GetUserRequest;
import app.core.Product;
import app.core.ShipmentItem;
import app.pool.Task;
import app.service.ScheduleManager;
import app.support.Clock;

public class AlbumSyncTask implements Task {
	
	private ScheduleManager taskHost;
	private Product account;
	private static Hashtable lastSyncTimes = new Hashtable();
	
	public AlbumSyncTask(Product account, ScheduleManager taskHost)
	{
		this.account = account;
		this.taskHost = taskHost;
	}
	
	public boolean execute() 
	{
		String authToken = taskHost.fetchSessionToken();
		String albumKey = account.getInfo().getWebspaceId();
		if (authToken == null) {
			return true;
		}
		
		// An empty album key means there is nothing to sync against.
		if (albumKey.length() == 0) {
			return true;
		}
		
		// sync at most once a day per album
		Long lastLong = (Long)lastSyncTimes.get(albumKey);
		// 86400000 ms is 24 hours. If the last sync was at time t, a run at t plus 23 hours
		// satisfies lastLong > now - 86400000 and returns; a run at t plus 25 hours proceeds.
		if (lastLong != null && lastLong > Clock.getInstance().now() - 86400000) {
			return true;
		}
		
		// The time is stored before the request, so a failed fetch still blocks another attempt
		// for a day.
		lastSyncTimes.put(albumKey, new Long(Clock.getInstance().now()));
		
		AlbumCopiesRequest request = new AlbumCopiesRequest(albumKey, authToken);
		ClientAlbumCopyListResponse response = request.fetchAlbumCopies();
		if (response.getCode() == 0) {
			
			Hashtable copies = response.getClientCopies();
			
			Enumeration elements = copies.elements();
			while(elements.hasMoreElements()) {
				ClientAlbumCopyListResponse.ClientAlbumCopy entry = (ClientAlbumCopyListResponse.ClientAlbumCopy)elements.nextElement();
				// A null result means this client's copy is not yet known locally, which takes the
				// path of two extra lookups before it is recorded.
				ShipmentItem clientCopy = account.getCopies().getCopy(entry.getClientId());
				if (clientCopy == null) {
					ClientRequest req2 = new ClientRequest(entry.getClientId(), authToken);
					ClientInfoResponse resp2 = req2.fetchClient();
					if (resp2.getCode() == 0) {
						GetUserRequest req3 = new GetUserRequest(resp2.getUserId(), null);
						AccountInfoResult resp3 = req3.execute();
						if (resp3.getCode() == 0) {
							ClientRegistry.getInstance().updateLastSeen(entry.getClientId(), resp2.getUserId(), resp2.getSystemName(), resp2.getLastConnection());
							UserRegistry.getInstance().updateUser(resp2.getUserId(), resp3.getFullName());
    						// The copy is recorded only when both the client and user lookups
    						// succeed; otherwise it is left for a later sync.
    						account.getCopies().updateCopy(entry.getClientId(), entry.getChecksum(), entry.getStorageRatio());
    					}
						else {
    						taskHost.setBusy(3);
    					}
					}
					else {
						taskHost.setBusy(3);
					}
				}
				else {
    				// Known copies are rewritten only when the checksum or storage ratio differs
    				// from the server's values.
    				if (clientCopy.getChecksum() != entry.getChecksum() || clientCopy.getPercent() != entry.getStorageRatio()) {
    					account.getCopies().updateCopy(entry.getClientId(), entry.getChecksum(), entry.getStorageRatio());
    				}
				}
			}
			
			// drop copies the server no longer lists, except this client's own
			Enumeration elements2 = account.getCopies().getCopies();
			while(elements2.hasMoreElements()) {
				ShipmentItem clientCopy = (ShipmentItem)elements2.nextElement();
				if (!copies.containsKey(clientCopy.getClientId())) {
					// The current user's own client copy is kept even when the server omits it.
					if (!clientCopy.getClientId().equals(account.getOwner().getUserInfo().getClientId())) {
						account.getCopies().removeCopy(clientCopy.getClientId());
					}
				}
			}
			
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
