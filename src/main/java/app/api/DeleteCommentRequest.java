/*
 * Marks a comment as deleted by PUTting a request whose deleted flag is true to the comment's URL,
 * nested under its album and photo. Any 2xx status maps to ApiResult 0; other statuses and any
 * exception map to 100.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.http.HttpRequest;
import app.http.HttpResponse;

public class DeleteCommentRequest extends BaseRequest {
	
	private String albumId;
	private String photoId;
	private String commentId;
	private String token;
	
	public DeleteCommentRequest(String albumId, String photoId, String commentId, String token) {
		this.albumId = albumId;
		this.photoId = photoId;
		this.commentId = commentId;
		this.token = token;
	}
	
	public ApiResult deleteComment() {
		log(getClass().getName());
		try {
			Document doc = createDocument();
			
			Element root = doc.createElement("request");
			doc.appendChild(root);
			appendTextElement(doc, root, "deleted", booleanToString(true));
			
			// With album a, photo p and comment c, the URL ends in
			// api/albums/a/photos/p/comments/c/ followed by the token query.
			String base = WebspaceConfig.apiBaseUrl+"api/albums/"+albumId+"/photos/"+photoId+"/comments/"+commentId+"/";
			String url = base+"?token="+token;
			
			sendRequest("PUT", url, doc);
			HttpRequest req = new HttpRequest(url, 2);
			HttpResponse resp = req.sendDocument(doc);
			sendBytes(Integer.toString(resp.getStatusCode()), null);
	
			// Any status from 200 to 299 counts as success, so 200 and 204 both return code 0. The
			// creating requests here instead demand exactly 201.
			if (resp.getStatusCode() >= 200 && resp.getStatusCode() < 300) {
				return new ApiResult(0);
			} else {
				return new ApiResult(100);
			}

		} catch (Throwable e) {
			return new ApiResult(100);
		}
	}

}
