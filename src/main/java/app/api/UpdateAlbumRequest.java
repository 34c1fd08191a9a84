/*
 * Sends an album's editable info as a PUT of one XML request document and returns a
 * SuccessResponse. Every stored field is written into the body on each call, whether or not it
 * changed. Any 2xx status gives the no-argument SuccessResponse; other statuses and any exception
 * give code 100.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.http.HttpRequest;
import app.http.HttpResponse;

public class UpdateAlbumRequest extends BaseRequest {

	private String albumId;
	private String title;
	private String description;
	private long date;
	private String topic;
	private String place;
	private boolean shared;
	private boolean commentsAllowed;
	private String soundtrackId;
	private int infoRevision;
	private long infoChecksum;
	private String token;

	public UpdateAlbumRequest(String albumId, String title,
			String description, long date, String topic, String place,
			boolean shared, boolean commentsAllowed, String soundtrackId,
			int infoRevision, long infoChecksum, String token) {

		this.albumId = albumId;
		this.title = title;
		this.description = description;
		this.date = date;
		this.topic = topic;
		this.place = place;
		this.shared = shared;
		this.commentsAllowed = commentsAllowed;
		this.soundtrackId = soundtrackId;
		this.infoRevision = infoRevision;
		this.infoChecksum = infoChecksum;
		this.token = token;
	}

	public SuccessResponse update() {

		log(getClass().getName());

		try {

			Document doc = createDocument();

			Element request = doc.createElement("request");
			doc.appendChild(request);

			// Elements go into the body in this order, with the two flags rendered by
			// booleanToString and the date by longToString.
			appendTextElement(doc, request, "title", this.title);
			appendTextElement(doc, request, "description", this.description);
			appendTextElement(doc, request, "date", longToString(this.date));
			appendTextElement(doc, request, "topic", this.topic);
			appendTextElement(doc, request, "place", this.place);
			appendTextElement(doc, request, "comments_allowed",
					booleanToString(this.commentsAllowed));
			appendTextElement(doc, request, "shared",
					booleanToString(this.shared));
			appendTextElement(doc, request, "soundtrackid", this.soundtrackId);
			// info_revision and info_checksum are sent exactly as the caller passed them; nothing
			// here increments or recomputes them.
			appendTextElement(doc, request, "info_revision", Integer
					.toString(this.infoRevision));
			appendTextElement(doc, request, "info_checksum", Long
					.toString(this.infoChecksum));

			String url = WebspaceConfig.apiBaseUrl;
			url += "api/albums/";
			url += this.albumId;
			url += "/";
			// The token is appended unconditionally, so unlike CreatePhotoRequest there is no form
			// of the URL without a token.
			url += "?token=" + this.token;

			sendRequest("PUT", url, doc);

			HttpRequest httpRequest = new HttpRequest(url, 2);
			HttpResponse httpResponse = httpRequest.sendDocument(doc);

			// Only the status code is passed to sendBytes.
			sendBytes(Integer.toString(httpResponse.getStatusCode()), null);

			if (httpResponse.getStatusCode() >= 200
					&& httpResponse.getStatusCode() < 300) {
				return new SuccessResponse();
			}
		}
		catch (Throwable t) {
		}
		return new SuccessResponse(100);
	}
}
