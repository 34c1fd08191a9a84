package app.api;

import org.w3c.dom.Document;

import app.http.HttpRequest;
import app.http.HttpResponse;

/**
 * Retrieves the album copies list from the server.
 */
public class AlbumCopiesRequest extends BaseRequest {

	private String albumId;
    private String token;
	
	/**
	 * Create the request and sets the album id.
	 * 
	 * @param albumId The album id
	 * @param token The session token
	 */
	public AlbumCopiesRequest( String albumId, String token ) {
		this.albumId = albumId;
        this.token = token;
	}

	/**
	 * Gets the list of album copies from the server
	 * 
	 * @return The result object
	 */
	public ClientAlbumCopyListResponse fetchAlbumCopies() {
		log( getClass().getName() );
		try {
			String url = WebspaceConfig.apiBaseUrl + "api/albums/" + albumId + "/albumcopies/";
			String url3 = url + "?token=" + token;

			sendRequest( "GET", url3, null );
			HttpResponse response = new HttpRequest( url3, 0 ).execute();
			sendBytes( Integer.toString( response.getStatusCode() ), response.getBody() );

			if ( response.getStatusCode() < 300 ) {
				Document doc = response.parseXml();
				
				return new ClientAlbumCopyListResponse( doc );
			}
		}
		catch ( Throwable e ) {
			// ignore
		}
		
		return new ClientAlbumCopyListResponse( 100 );
	}
}
