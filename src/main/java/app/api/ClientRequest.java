package app.api;

import org.w3c.dom.Document;

import app.http.HttpRequest;
import app.http.HttpResponse;

/**
 * Retrieves the client info from the server.
 */
public class ClientRequest extends BaseRequest {
	private String clientId;
	private String token;

	/**
	 * Gets client info for given clientId
	 * 
	 * @param clientId The client id
	 * @param token The session token, may be null
	 */
	public ClientRequest( String clientId, String token ) {
		this.clientId = clientId;
		this.token = token;
	}

	/**
	 * Gets info for the current client
	 */
	public ClientInfoResponse fetchClient() {
		log( getClass().getName() );
		try {
			String url = WebspaceConfig.apiBaseUrl + "api/clients/" + clientId + "/";
			if ( token != null ) {
				url += "?token=" + token;
			}

			sendRequest( "GET", url, null );
			HttpResponse response = new HttpRequest( url, 0 ).execute();
			sendBytes( Integer.toString( response.getStatusCode() ), response.getBody() );

			if ( response.getStatusCode() < 300 ) {
				Document doc = response.parseXml();

				return new ClientInfoResponse( doc );
			}
		}
		catch ( Throwable e ) {
			// ignore
		}
		
		return new ClientInfoResponse( 100 );
	}

}
