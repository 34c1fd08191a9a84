/*
 * GETs api/whitelabel/ under a base URL supplied by the caller instead of WebspaceConfig. A status
 * below 300 returns the parsed reply, and anything else returns code 100.
 */
package app.api;

import org.w3c.dom.Document;

import app.http.HttpRequest;
import app.http.HttpResponse;

public class WhitelabelRequest extends BaseRequest {

	private String baseUrl;

	public WhitelabelRequest(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public WhitelabelInfoResponse fetch() {

		log(getClass().getName());

		try {

			// baseUrl is concatenated directly, so it needs its own trailing slash.
			String url = new StringBuffer().append(this.baseUrl).append("api/whitelabel/").toString();

			sendRequest("GET", url, null);

			HttpRequest request = new HttpRequest(url, 0);
			HttpResponse httpResponse = request.execute();

			sendBytes(Integer.toString(httpResponse.getStatusCode()), httpResponse.getBody());

			if (httpResponse.getStatusCode() < 300) {
				Document d = httpResponse.parseXml();
				return new WhitelabelInfoResponse(d);
			}
		}
		catch (Throwable t) {
		}
		return new WhitelabelInfoResponse(100);
	}
}
