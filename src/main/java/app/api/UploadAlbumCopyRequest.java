/*
 * Records an album copy for a client by POSTing the album id, a checksum and a storage ratio to
 * the client's albumcopies endpoint. Only status 201 counts as success (ApiResult 0); every other
 * status and any exception give 100.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.http.HttpRequest;
import app.http.HttpResponse;

public class UploadAlbumCopyRequest extends BaseRequest {
	
	private String clientId;
	private String albumId;
	private long checksum;
	/**
	 * Sent as decimal text with no range check, so the server receives whatever integer is given;
	 * for example, 50 is sent as 50.
	 */
	private int storageRatio;
	private String token;
	
	public UploadAlbumCopyRequest(String clientId, String albumId, long checksum, int storageRatio, String token) {
		this.clientId = clientId;
		this.albumId = albumId;
		this.checksum = checksum;
		this.storageRatio = storageRatio;
		this.token = token;
	}
	
	public ApiResult uploadAlbumCopy() {
		log(getClass().getName());
		try {
			Document doc = createDocument();
			Element root = doc.createElement("request");
			doc.appendChild(root);
			appendTextElement(doc, root, "albumid", albumId);
			appendTextElement(doc, root, "checksum", Long.toString(checksum));
			appendTextElement(doc, root, "storage_ratio", Integer.toString(storageRatio));
			String base = WebspaceConfig.apiBaseUrl+"api/clients/"+clientId+"/albumcopies/";
			String url = base + "?token="+token;
			
			sendRequest("POST", url, doc);
			HttpRequest req = new HttpRequest(url, 1);
			HttpResponse resp = req.sendDocument(doc);
			
			// The status and body reach sendBytes before the 201 check, so error replies are
			// passed to it too.
			sendBytes(Integer.toString(resp.getStatusCode()), resp.getBody());
			
			if (resp.getStatusCode() == 201) {
				return new ApiResult(0);
			} else {
				return new ApiResult(100);
			}

		} catch (Throwable e) {
			return new ApiResult(100);
		}
	}

}
