package app.api;

import org.w3c.dom.Document;

import app.http.HttpRequest;
import app.http.HttpResponse;

/**
 * Retrieves the album info from the server.
 */
public class AlbumRequest extends BaseRequest {
	private String albumId;
	private String label;

	/**
	 * Gets album info for given albumId
	 * 
	 * @param albumId The album id
	 * @param label Label, stored but not used by this request
	 */
	public AlbumRequest( String albumId, String label ) {
		this.albumId = albumId;
		this.label = label;
	}

	/**
	 * Gets info for the current album
	 */
	public AlbumInfoResponse fetchAlbum() {
		log( getClass().getName() );
		try {
			String url = WebspaceConfig.apiBaseUrl + "api/albums/";
			String url3 = url + albumId + "/";

			sendRequest( "GET", url3, null );
			HttpResponse response = new HttpRequest( url3, 0 ).execute();
			sendBytes( Integer.toString( response.getStatusCode() ), response.getBody() );

			if ( response.getStatusCode() < 300 ) {
				Document doc = response.parseXml();

				return new AlbumInfoResponse( albumId, doc );
			}
		}
		catch ( Throwable e ) {
			// ignore
		}
		
		return new AlbumInfoResponse( 100 );
	}

}
