/*
 * Renames a client by PUTting its system name to the client's URL. Unlike the album updates, only
 * status 201 is success. Any other status becomes the response's result code as is, and an
 * exception becomes 100.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.http.HttpRequest;
import app.http.HttpResponse;

public class UpdateClientRequest extends BaseRequest {

	private String clientId;
	private String systemName;
	private String token;

	public UpdateClientRequest(String clientId, String systemName, String token) {
		this.clientId = clientId;
		this.systemName = systemName;
		this.token = token;
	}

	public EmptySuccessResponse update() {

		log(getClass().getName());

		try {
			Document doc = createDocument();

			Element request = doc.createElement("request");
			doc.appendChild(request);

			// system_name is the only element of the body.
			appendTextElement(doc, request, "system_name", this.systemName);

			String url = WebspaceConfig.apiBaseUrl;
			url += "api/clients/";
			url += this.clientId;
			url += "/";
			url += "?token=" + this.token;

			sendRequest("PUT", url, doc);

			HttpRequest httpRequest = new HttpRequest(url, 2);
			HttpResponse httpResponse = httpRequest.sendDocument(doc);

			sendBytes(Integer.toString(httpResponse.getStatusCode()), null);

			if (httpResponse.getStatusCode() == 201) {
				return new EmptySuccessResponse();
			}
			else {
				// For example, a 404 reply yields EmptySuccessResponse(404), and a 200 reply
				// yields EmptySuccessResponse(200).
				return new EmptySuccessResponse(httpResponse.getStatusCode());
			}
		}
		catch (Throwable t) {

		}
		return new EmptySuccessResponse(100);
	}
}
