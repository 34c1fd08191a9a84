/*
 * Makes sure the user has a registered client id on the server and records when this client was
 * last seen. Without a stored id it registers the client name and saves the returned id. With one
 * it sends an update, and a 404 clears the id so the next run registers afresh. Other failures
 * leave the id as it was.
 */
package app.jobs;

import app.album.ClientRegistry;
import app.api.ApiResult;
import app.api.ClientIdResponse;
import app.api.RegisterClientRequest;
import app.api.UpdateClientRequest;
import app.core.Session;
import app.pool.Task;
import app.service.ScheduleManager;
import app.support.Clock;

public class AlbumInfoTask implements Task {

    private Session account;
	private ScheduleManager context;

    public AlbumInfoTask( Session account, ScheduleManager context ) {
        this.account = account;
		this.context = context;
    }

    public boolean execute() {
        String sessionToken = context.fetchSessionToken();
        if ( sessionToken == null ) return true;

        String clientId = account.getUserInfo().getClientId();
        if ( clientId == null || clientId.length() == 0 ) {
            // get a new client id
            ClientIdResponse response = 
                    new RegisterClientRequest( account.getUserInfo().getClientName(), sessionToken ).registerClient();
            if ( response.getCode() == 0 ) {
                clientId = response.getClientId();
                account.getUserInfo().setClientId( clientId );
            }
            else {
                // A failed registration leaves the id unset, so the next run tries again.
                context.setBusy( 3 );
            }
        }
        else {
            // check if remote client id still exists
            ApiResult response = new UpdateClientRequest( clientId, account.getUserInfo().getClientName(), sessionToken ).update();
            if ( response.getCode() != 0 ) {
                if ( response.getCode() == 404 ) {
                    // client id not found on server
                    account.getUserInfo().setClientId( "" );
                }
            }
        }

        // Checked again because the steps above may have set or cleared the id. The last-seen
        // entry uses the server clock rather than the local one.
        if ( account.getUserInfo().getClientId().length() > 0 ) {
        	ClientRegistry.getInstance().updateLastSeen( 
        			account.getUserInfo().getClientId(),
        			account.getUserInfo().getWebspaceId(), 
        			account.getUserInfo().getClientName(), 
        			Clock.getInstance().getServerTime() 
        	);
        }
        
        return true;
    }
	
	public void cancel() {
	}


}
