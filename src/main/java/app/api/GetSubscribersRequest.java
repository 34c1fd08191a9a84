/*
 * Lists an album's subscribers with a GET to its subscribers URL. When the status is below 300,
 * the XML body becomes a UserListResponse. Higher statuses and any thrown error, including a parse
 * failure, give error code 100.
 */
package app.api;

import org.w3c.dom.Document;

import app.http.HttpRequest;
import app.http.HttpResponse;

public class GetSubscribersRequest extends BaseRequest {
	
	private String albumId;
	private String token;
	
	public GetSubscribersRequest(String albumId, String token) {
		this.albumId = albumId;
		this.token = token;
	}
	
	public UserListResponse getSubscribers() {
		log(getClass().getName());
		try {
			String base = WebspaceConfig.apiBaseUrl+"api/albums/"+albumId+"/subscribers/";
			String url = base+"?token="+token;
			
			sendRequest("GET", url, null);
			HttpRequest req = new HttpRequest(url, 0);
			HttpResponse resp = req.execute();
			
			sendBytes(Integer.toString(resp.getStatusCode()), resp.getBody());
			
			if (resp.getStatusCode() < 300) {
				Document doc = resp.parseXml();
				return new UserListResponse(doc);
			} else {
				return new UserListResponse(100);
			}

		} catch (Throwable e) {
			return new UserListResponse(100);
		}
	}

}
