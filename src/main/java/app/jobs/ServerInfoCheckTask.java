/*
 * Asks the server for its info and acts on a successful answer: a positive date sets the shared
 * server clock and then calls setShutdown on the manager, and a version above 4 calls stopAll.
 */
package app.jobs;

import app.api.ServerInfoRequest;
import app.api.ServerInfoResponse;
import app.pool.Task;
import app.service.ScheduleManager;
import app.support.Clock;

/**
 * This task checks for info from the server.
 */
public class ServerInfoCheckTask implements Task {

	private ScheduleManager context;

	public ServerInfoCheckTask( ScheduleManager context ) {
		this.context = context;
	}

	public boolean execute() {
		ServerInfoResponse info = new ServerInfoRequest().fetchServerInfo();

		if ( info.getCode() == 0 ) {
			long serverDate = info.getDate();

			if ( serverDate > 0 ) {
				// update clock
				Clock.getInstance().setServerDate( serverDate );

				context.setShutdown();
			}

			if ( info.getVersion() > 4 ) {
				context.stopAll();
			}
		}		

		return true;
	}

	public void cancel() {
	}


}
