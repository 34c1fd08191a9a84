/*
 * Updates one photo's info in an album by PUTting its title, description, date, sort index,
 * revision, checksum and deleted flag to the photo's URL. The same call either edits the photo or
 * marks it deleted, depending on the deleted flag. A 2xx status gives EmptyResponse2 with no
 * argument; other statuses and any exception give code 100.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.http.HttpRequest;
import app.http.HttpResponse;

public class UpdatePhotoRequest extends BaseRequest {

	private String albumId;
	private String photoId;
	private String title;
	private String description;
	private long date;
	private int sortIndex;
	private int infoRevision;
	private long infoChecksum;
	private boolean deleted;
	private String token;

	public UpdatePhotoRequest(String albumId, String photoId, String title,
			String description, long date, int sortIndex, int infoRevision,
			long infoChecksum, boolean deleted, String token) {

		this.albumId = albumId;
		this.photoId = photoId;
		this.title = title;
		this.description = description;
		this.date = date;
		this.sortIndex = sortIndex;
		this.infoRevision = infoRevision;
		this.infoChecksum = infoChecksum;
		this.deleted = deleted;
		this.token = token;
	}

	public EmptyResponse2 update() {

		log(getClass().getName());

		try {

			Document doc = createDocument();

			Element request = doc.createElement("request");
			doc.appendChild(request);

			appendTextElement(doc, request, "title", this.title);
			appendTextElement(doc, request, "description", this.description);
			appendTextElement(doc, request, "date", longToString(this.date));
			appendTextElement(doc, request, "sortindex", Integer
					.toString(this.sortIndex));
			appendTextElement(doc, request, "info_revision", Integer
					.toString(this.infoRevision));
			appendTextElement(doc, request, "info_checksum", Long
					.toString(this.infoChecksum));
			// Setting deleted to true sends this same PUT; this class sends no DELETE request for
			// photos.
			appendTextElement(doc, request, "deleted",
					booleanToString(this.deleted));

			// The URL nests the photo under its album: base, api/albums/, album id, /photos/,
			// photo id and a trailing slash before the token query.
			String url = WebspaceConfig.apiBaseUrl;
			url += "api/albums/";
			url += this.albumId;
			url += "/photos/";
			url += this.photoId;
			url += "/";
			url += "?token=" + this.token;

			sendRequest("PUT", url, doc);

			HttpRequest httpRequest = new HttpRequest(url, 2);
			HttpResponse httpResponse = httpRequest.sendDocument(doc);

			// Only the status is passed on; the body argument is null.
			sendBytes(Integer.toString(httpResponse.getStatusCode()), null);

			if (httpResponse.getStatusCode() >= 200
					&& httpResponse.getStatusCode() < 300) {
				return new EmptyResponse2();
			}
		}
		catch (Throwable t) {
		}
		return new EmptyResponse2(100);
	}
}
