/*
 * Refreshes the system name and last-connection time of every client in the registry from the
 * server, at most once per 24 hours. Because lastRunTime is static, the throttle covers all
 * instances together. It starts at 0, so the first run proceeds.
 */
package app.jobs;

import java.util.Enumeration;

import app.album.ClientRegistry;
import app.api.ClientInfoResponse;
import app.api.ClientRequest;
import app.core.Upload;
import app.pool.Task;
import app.service.ScheduleManager;
import app.support.Clock;

public class AlbumTimestampTask implements Task {
	
	private ScheduleManager taskHost;
	private ClientRegistry photoStore;
	private static long lastRunTime = 0;
	
	public AlbumTimestampTask(ScheduleManager taskHost, ClientRegistry photoStore)
	{
		this.taskHost = taskHost;
		this.photoStore = photoStore;
	}
	
	public boolean execute() 
	{
		String authToken = taskHost.fetchSessionToken();
		if (authToken == null) {
			return true;
		}
		
		// run at most once a day
		if (lastRunTime > Clock.getInstance().now() - 86400000) {
			return true;
		}
		
		lastRunTime = Clock.getInstance().now();
		
		Enumeration elements = photoStore.getClients();
		while(elements.hasMoreElements()) {
			Upload client = (Upload)elements.nextElement();
			ClientRequest clientReq = new ClientRequest(client.getClientId(), authToken);
			ClientInfoResponse clientResp = clientReq.fetchClient();
			// A failed lookup is skipped without calling setBusy, and the loop continues with the
			// next client.
			if (clientResp.getCode() == 0) {
				client.update(clientResp.getSystemName(), clientResp.getLastConnection());
			}
		}

		return true;
	}
	
	public void cancel()
	{

	}
	
}
