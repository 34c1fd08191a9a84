/*
 * Asks the API for an upload of a soundtrack by POSTing its id, byte length and MD5 to the
 * soundtrack upload-request endpoint. A status below 300 yields an AuthUrlResponse built from the
 * reply XML. Any other status, or any exception, yields an AuthUrlResponse with code 100.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.http.HttpRequest;
import app.http.HttpResponse;

public class SoundtrackUploadRequest extends BaseRequest {

	private String soundtrackId;
	private String dataMd5;
	private int contentLength;
	private String token;

	public SoundtrackUploadRequest(String soundtrackId, String dataMd5,
			int contentLength, String token) {

		this.soundtrackId = soundtrackId;
		this.dataMd5 = dataMd5;
		this.contentLength = contentLength;
		this.token = token;
	}

	public AuthUrlResponse requestUpload() {

		log(getClass().getName());

		try {

			String url = WebspaceConfig.apiBaseUrl;
			url += "api/uploadrequest/soundtrack/";
			// The token query is added only when a token is given.
			if (this.token != null)
				url += "?token=" + this.token;

			Document doc = createDocument();

			Element request = doc.createElement("request");
			doc.appendChild(request);

			appendTextElement(doc, request, "soundtrackid", this.soundtrackId);
			// contentLength is an int, so sizes above 2,147,483,647 bytes cannot be expressed.
			appendTextElement(doc, request, "content_length", Integer
					.toString(this.contentLength));
			appendTextElement(doc, request, "data_md5", this.dataMd5);

			sendRequest("POST", url, doc);

			HttpRequest httpRequest = new HttpRequest(url, 1);
			HttpResponse httpResponse = httpRequest.sendDocument(doc);
			
			sendBytes(Integer.toString(httpResponse.getStatusCode()), httpResponse.getBody());

			if (httpResponse.getStatusCode() < 300) {
				Document d = httpResponse.parseXml();
				return new AuthUrlResponse(d);
			}
		}
		catch (Throwable t) {
		}
		return new AuthUrlResponse(100);
	}
}
