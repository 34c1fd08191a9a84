/*
 * Sends a mark-deleted request for the stored key using a fresh session token. It skips the call
 * when no token is available and reports setBusy(3) when the server returns a non-zero code;
 * execute always returns true.
 */
package app.jobs;

import app.api.ApiResult;
import app.api.DeleteAlbumRequest;
import app.pool.Task;
import app.service.ScheduleManager;

public class ServiceStatusTask implements Task {

	private String sessionKey;
	private ScheduleManager context;

	public ServiceStatusTask( String sessionKey, ScheduleManager context ) {
		this.sessionKey = sessionKey;
		this.context = context;
	}

	public boolean execute() {
		String authToken = context.fetchSessionToken();
		if ( authToken == null ) return true;

		ApiResult result = new DeleteAlbumRequest( sessionKey, authToken ).markDeleted();
		if ( result.getCode() != 0 ) {
			context.setBusy( 3 );
		}

		return true;
	}

	public void cancel() {
	}
}
