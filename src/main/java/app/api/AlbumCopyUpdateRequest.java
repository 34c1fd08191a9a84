package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.http.HttpRequest;
import app.http.HttpResponse;

/**
 * Update the given client's album copy.
 */
public class AlbumCopyUpdateRequest extends BaseRequest {
    private int storageRatio;
    private long checksum;
    private String clientId;
    private String albumCopyId;
    private String token;

    /**
     * Constructor
     * 
     * @param clientId The client id
     * @param albumCopyId The 'album copy id' is the album's albumid
     * @param storageRatio The storage ratio
     * @param checksum The album checksum
     * @param token The session token
     */
    public AlbumCopyUpdateRequest( String clientId, String albumCopyId, int storageRatio, long checksum, String token ) {
        this.clientId = clientId;
        this.albumCopyId = albumCopyId;
        this.checksum = checksum;
        this.storageRatio = storageRatio;
		this.token = token;
    }
    
    /**
     * Update the albumcopy
     * 
     * @return Result of request
     */
    public ApiResult updateAlbumCopy() {
		log( getClass().getName() );
		try {
	        Document doc = createDocument();
	        Element root = doc.createElement( "request" );
	        doc.appendChild( root );
	        
	        appendTextElement( doc, root, "storage_ratio", Integer.toString( storageRatio ) );
	        appendTextElement( doc, root, "checksum", Long.toString( checksum ) );
	        
	        String url = WebspaceConfig.apiBaseUrl + "api/clients/" + clientId + "/albumcopies/" + albumCopyId + "/";
            String url3 = url + "?token=" + token;

			sendRequest( "PUT", url3, doc );
			HttpResponse result = new HttpRequest( url3, 2 ).sendDocument( doc );
			sendBytes( Integer.toString( result.getStatusCode() ), null );

			if ( result.getStatusCode() >= 200 && result.getStatusCode() < 300 ) {
				// success
				return new ApiResult( 0 );
			}
		}
		catch ( Throwable e ) {
			// ignore
		}

		return new ApiResult( 100 );
	}
}
