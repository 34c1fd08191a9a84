package app.api;

import org.w3c.dom.Document;

import app.http.HttpRequest;
import app.http.HttpResponse;

/**
 * Retrieves the photo list from the server.
 */
public class PhotoListRequest extends BaseRequest {

	private String albumId;
	private boolean fullView;

	/**
	 * Create the request and sets the album id.
	 * 
	 * @param albumId The album id
	 * @param fullView Should a full view be returned
	 */
	public PhotoListRequest( String albumId, boolean fullView ) {
		this.albumId = albumId;
		this.fullView = fullView;
	}

	/**
	 * Gets the list of photos from the server
	 * 
	 * @return The result object
	 */
	public PhotoListResult listPhotos() {
		log( getClass().getName() );
		try {
			String url = WebspaceConfig.apiBaseUrl + "api/albums/";
			String url2 = url + albumId + "/photos/";
			String url3;

			if ( fullView ) {
				url3 = url2 + "?full=1&showdeleted=1";
			}
			else {
				url3 = url2 + "?showdeleted=1";
			}

			sendRequest( "GET", url3, null );
			HttpResponse response = new HttpRequest( url3, 0 ).execute();
			sendBytes( Integer.toString( response.getStatusCode() ), response.getBody() );

			if ( response.getStatusCode() < 300 ) {
				Document doc = response.parseXml();
				return new PhotoListResult( doc );
			}
		}
		catch (Throwable e)
		{
			// ignore
		}
		return new PhotoListResult( 100 );
	}
}
