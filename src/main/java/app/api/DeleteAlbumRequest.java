/*
 * Marks an album as deleted without removing it: it PUTs a request document holding only
 * deleted=true to the album's URL. A 2xx status maps to ApiResult 0, and other statuses or
 * exceptions map to 100.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.http.HttpRequest;
import app.http.HttpResponse;

public class DeleteAlbumRequest extends BaseRequest {

	private String albumId;
	private String token;

	public DeleteAlbumRequest(String albumId, String token) {
		this.albumId = albumId;
		this.token = token;
	}

	public ApiResult markDeleted() {

		log(getClass().getName());

		try {
			Document doc = createDocument();

			Element request = doc.createElement("request");
			doc.appendChild(request);

			// This is the only element in the body, so no other album field is part of this
			// update.
			appendTextElement(doc, request, "deleted", booleanToString(true));

			String url = WebspaceConfig.apiBaseUrl;
			url += "api/albums/";
			url += this.albumId;
			url += "/";
			url += "?token=" + this.token;

			sendRequest("PUT", url, doc);

			HttpRequest httpRequest = new HttpRequest(url, 2);
			HttpResponse httpResponse = httpRequest.sendDocument(doc);
			
			sendBytes(Integer.toString(httpResponse.getStatusCode()), null);

			if (httpResponse.getStatusCode() >= 200
					&& httpResponse.getStatusCode() < 300) {
				return new ApiResult(0);
			}
			else {
				return new ApiResult(100);
			}
		}
		catch (Throwable t) {
		}
		return new ApiResult(100);
	}
}
