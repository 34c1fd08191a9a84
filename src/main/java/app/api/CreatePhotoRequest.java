/*
 * Builds an XML "request" document that describes a new photo and POSTs it to the photos
 * collection of an album. The reply is returned as a PhotoInfoResponse. The constructor only
 * stores the fields, and execute does all the work in one pass. Any exception, or any status other
 * than 201, ends in a PhotoInfoResponse carrying result code 100.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.http.HttpRequest;
import app.http.HttpResponse;
import app.support.Clock;

public class CreatePhotoRequest extends BaseRequest {

	private int photoId;
	private String title;
	private String description;
	private long date;
	private int sortIndex;
	private int width;
	private int height;
	private int bytesSize;
	private int infoRevision;
	private long infoChecksum;
	private long dataChecksum;
	private long originalChecksum;
	private String albumId;
	private String token;

	public CreatePhotoRequest(int photoId, String title, String description,
			long date, int sortIndex, int width, int height, int bytesSize,
			int infoRevision, long infoChecksum, long dataChecksum,
			long originalChecksum, String albumId, String token) {

		this.photoId = photoId;
		this.title = title;
		this.description = description;
		this.date = date;
		this.sortIndex = sortIndex;
		this.width = width;
		this.height = height;
		this.bytesSize = bytesSize;
		this.infoRevision = infoRevision;
		this.infoChecksum = infoChecksum;
		this.dataChecksum = dataChecksum;
		this.originalChecksum = originalChecksum;
		this.albumId = albumId;
		this.token = token;
	}

	public PhotoInfoResponse execute() {

		log(getClass().getName());

		try {
			Document doc = createDocument();

			Element request = doc.createElement("request");
			doc.appendChild(request);

			// A negative photoId leaves out the photoid element entirely, so the body then carries
			// no id.
			if (this.photoId >= 0)
				appendTextElement(doc, request, "photoid",
						Integer.toString(this.photoId));

			appendTextElement(doc, request, "title", this.title);

			appendTextElement(doc, request, "description", this.description);

			appendTextElement(doc, request, "date", longToString(this.date));

			appendTextElement(doc, request, "sortindex",
					Integer.toString(this.sortIndex));

			appendTextElement(doc, request, "width", Integer
					.toString(this.width));

			appendTextElement(doc, request, "height", Integer
					.toString(this.height));

			appendTextElement(doc, request, "bytes_size", Integer
					.toString(this.bytesSize));

			appendTextElement(doc, request, "info_revision", Integer
					.toString(this.infoRevision));

			appendTextElement(doc, request, "info_checksum", Long
					.toString(this.infoChecksum));

			// data_revision is always sent as 0; no constructor argument feeds it.
			appendTextElement(doc, request, "data_revision", Integer
					.toString(0));

			appendTextElement(doc, request, "data_checksum", Long
					.toString(this.dataChecksum));

			appendTextElement(doc, request, "original_checksum", Long
					.toString(this.originalChecksum));

			// The 1000L literal makes the product a long: 1000*60*60*24*30 is 2,592,000,000 ms,
			// above the int maximum of 2,147,483,647, so int arithmetic would overflow.
			long oneMonth = 1000L * 60 * 60 * 24 * 30;
			// The expiration is the Clock's current time plus thirty days counted in milliseconds.
			appendTextElement(doc, request, "original_expiration",
					longToString(Clock.getInstance().now() + oneMonth));

			String baseUrl = WebspaceConfig.apiBaseUrl;
			baseUrl += "api/albums/";
			baseUrl += this.albumId;
			baseUrl += "/photos/";
			// With a null token the URL gets no query string at all.
			if (this.token != null)
				baseUrl += "?token=" + this.token;

			sendRequest("POST", baseUrl, doc);

			HttpRequest httpRequest = new HttpRequest(baseUrl, 1);
			HttpResponse httpResponse = httpRequest.sendDocument(doc);

			// Only 201 counts as success, so a 200 or any other 2xx falls through to the code-100
			// result.
			if (httpResponse.getStatusCode() == 201) {
				Document xml = httpResponse.parseXml();
				return new PhotoInfoResponse(xml);
			}
		}
		catch (Throwable t) {
		}
		return new PhotoInfoResponse(100);
	}
}
