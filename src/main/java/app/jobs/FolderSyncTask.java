/*
 * Mirrors a folder's subscriber list from the server into the account's subscriber set, at most
 * once per 24 hours per webspace id. The static lastSyncTimes map is separate from the one in
 * AlbumSyncTask but works the same way: it is stamped before the request, so a failure also waits
 * a day. Every listed user is stored in the user registry and subscribed. Then every local
 * subscriber missing from the server's map is unsubscribed.
 */
package app.jobs;

import java.util.Enumeration;
import java.util.Hashtable;

import app.album.UserRegistry;
import app.api.GetSubscribersRequest;
import app.api.UserListResponse;
import app.core.Named;
import app.core.Product;
import app.pool.Task;
import app.service.ScheduleManager;
import app.support.Clock;

public class FolderSyncTask implements Task {
	
	private ScheduleManager taskHost;
	private Product account;
	private static Hashtable lastSyncTimes = new Hashtable();
	
	public FolderSyncTask(Product account, ScheduleManager taskHost)
	{
		this.account = account;
		this.taskHost = taskHost;	
	}
	
	public boolean execute() 
	{
		String authToken = taskHost.fetchSessionToken();
		String folderId = account.getInfo().getWebspaceId();
		if (authToken == null) {
			return true;
		}
		
		if (folderId.length() == 0) {
			return true;
		}
		
		// sync at most once a day per folder
		Long lastLong = (Long)lastSyncTimes.get(account.getInfo().getWebspaceId());
		// 86400000 ms is 24 hours. For example, a sync stamped 10 hours ago returns here.
		if (lastLong != null && lastLong > Clock.getInstance().now() - 86400000) {
			return true;
		}
		
		lastSyncTimes.put(account.getInfo().getWebspaceId(), new Long(Clock.getInstance().now()));
		
		GetSubscribersRequest req = new GetSubscribersRequest(folderId, authToken);
		UserListResponse response = req.getSubscribers();
		if (response.getCode() == 0) {
			
			Hashtable userList = response.getUsers();
			
			Enumeration elements = userList.elements();
			while(elements.hasMoreElements()) {
				UserListResponse.UserEntry entry = (UserListResponse.UserEntry)elements.nextElement();
				UserRegistry.getInstance().updateUser(entry.getUserId(), entry.getFullName());
				// Subscribing happens before the prune loop below, so users listed by the server
				// are never unsubscribed by it.
				account.getDbSubscribers().subscribe(entry.getUserId());
			}

			Enumeration elements2 = account.getDbSubscribers().getSubscribers();
			while(elements2.hasMoreElements()) {
				Named named = (Named)elements2.nextElement();
				if (!userList.containsKey(named.getUserId())) {
					account.getDbSubscribers().unsubscribe(named.getUserId());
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
