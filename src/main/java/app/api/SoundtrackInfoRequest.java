/*
 * GETs a soundtrack's info by id, without a token, and wraps the parsed XML reply in an
 * AlbumNameResult. Any status below 300 counts as success; any other status or any exception gives
 * result code 100.
 */
package app.api;

import org.w3c.dom.Document;

import app.http.HttpRequest;
import app.http.HttpResponse;

public class SoundtrackInfoRequest extends BaseRequest {

	private String soundtrackId;

	public SoundtrackInfoRequest(String soundtrackId) {
		this.soundtrackId = soundtrackId;
	}

	public AlbumNameResult get() {

		log(getClass().getName());

		try {

			String url = WebspaceConfig.apiBaseUrl;
			url += "api/soundtracks/";
			url += this.soundtrackId;
			url += "/";

			sendRequest("GET", url, null);
			
			HttpRequest request = new HttpRequest(url, 0);
			HttpResponse httpResponse = request.execute();

			// Unlike the update requests, the response body is passed along with the status.
			sendBytes(Integer.toString(httpResponse.getStatusCode()), httpResponse.getBody());

			if (httpResponse.getStatusCode() < 300) {
				Document d = httpResponse.parseXml();
				return new AlbumNameResult(d);
			}
		}
		catch (Throwable t) {
		}
		return new AlbumNameResult(100);
	}
}
