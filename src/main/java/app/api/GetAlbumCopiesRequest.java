/*
 * Fetches the album copies recorded for one client with a GET to its albumcopies URL and parses
 * the XML body into an AlbumCopyListResponse. Status 300 and above, or any exception, gives error
 * code 100.
 */
package app.api;

import org.w3c.dom.Document;

import app.http.HttpRequest;
import app.http.HttpResponse;

public class GetAlbumCopiesRequest extends BaseRequest {
	
	private String clientId;
	private String token;
	
	public GetAlbumCopiesRequest(String clientId, String token) {
		this.clientId = clientId;
		this.token = token;
	}

	public AlbumCopyListResponse getAlbumCopies() {
		log(getClass().getName());
		try {
			String base = WebspaceConfig.apiBaseUrl+"api/clients/";
			String url = base + clientId + "/albumcopies/";
			url = url + "?token="+token;
			
			sendRequest("GET", url, null);
			HttpRequest req = new HttpRequest(url, 0);
			HttpResponse resp = req.execute();
			
			// The status and raw body go to sendBytes before the status is checked, so failed
			// replies are passed to it too.
			sendBytes(Integer.toString(resp.getStatusCode()), resp.getBody());
			
			if (resp.getStatusCode() < 300) {
				Document tmpDoc = resp.parseXml();
				return new AlbumCopyListResponse(tmpDoc);
			} else {
				return new AlbumCopyListResponse(100);
			}
		} catch (Throwable e) {
			return new AlbumCopyListResponse(100);
		}
	}
	
}
