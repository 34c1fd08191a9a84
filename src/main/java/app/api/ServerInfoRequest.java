/*
 * Requests the server info XML by GET on the API base URL and wraps the parsed document in a
 * ServerInfoResponse.
 */
package app.api;

import org.w3c.dom.Document;

import app.http.HttpRequest;
import app.http.HttpResponse;

/**
 * Retrieves the server info from the server.
 */
public class ServerInfoRequest extends BaseRequest {

	/**
	 * Gets the current server info
	 */
	public ServerInfoResponse fetchServerInfo() {
		log( getClass().getName() );
		try {
			String url = WebspaceConfig.apiBaseUrl + "api/server-info/";

			sendRequest( "GET", url, null );
			HttpResponse response = new HttpRequest( url, 0 ).execute();
			sendBytes( Integer.toString( response.getStatusCode() ), response.getBody() );

			if ( response.getStatusCode() < 300 ) {
				Document doc = response.parseXml();
				
				return new ServerInfoResponse( doc );
			}
		}
		catch ( Throwable e ) {
			// ignore
		}
		
		// Reached when the status is 300 or above, or on any error, including XML parse failures,
		// which the catch swallows.
		return new ServerInfoResponse( 100 );
	}
}
