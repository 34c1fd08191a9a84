/*
 * Stores a photo's original-file checksum on the server by PUTting it as decimal text to the
 * photo's URL within its album. Any 2xx status gives an EmptyResponse2 without an error; other
 * statuses and any exception give code 100.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.http.HttpRequest;
import app.http.HttpResponse;

public class UpdateOriginalChecksumRequest extends BaseRequest {
	
	private String albumId;
	private String photoId;
	private long checksum;
	private String token;
	
	public UpdateOriginalChecksumRequest(String albumId, String photoId, long checksum, String token) {
		this.albumId = albumId;
		this.photoId = photoId;
		this.checksum = checksum;
		this.token = token;
		// label is an inherited field. This request tags itself with an upload label, which the
		// other requests here leave unset.
		label = "Upload:originals";
	}
	
	public EmptyResponse2 updateOriginalChecksum() {
		log(getClass().getName());
		try {
			Document doc = createDocument();
			Element root = doc.createElement("request");
			doc.appendChild(root);
			appendTextElement(doc, root, "original_checksum", Long.toString(checksum));
			String base = WebspaceConfig.apiBaseUrl+"api/albums/"+albumId;
			String url = base+"/photos/"+photoId+"/";
			url += "?token="+token;
			
			sendRequest("PUT", url, doc);
			HttpRequest req = new HttpRequest(url, 2);
			HttpResponse resp = req.sendDocument(doc);
			sendBytes(Integer.toString(resp.getStatusCode()), null);
	
			if (resp.getStatusCode() >= 200 && resp.getStatusCode() < 300) {
				return new EmptyResponse2();
			} else {
				return new EmptyResponse2(100);
			}

		} catch (Throwable e) {
			return new EmptyResponse2(100);
		}
	}

}
