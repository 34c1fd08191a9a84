/*
 * Posts a comment on one album photo. The text goes into a <request><text> XML body, which is sent
 * to that photo's comments URL with the token as a query parameter. A 201 reply is parsed into a
 * CommentResponse holding the new comment id. Any other status or any exception yields code 100.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.http.HttpRequest;
import app.http.HttpResponse;

public class AddCommentRequest extends BaseRequest
{
    private String albumId;
    private String photoIndex;
    private String text;
    private long timestamp;
    private String token;

    public AddCommentRequest(String albumId, String photoIndex, String text, long timestamp, String token)
    {
        this.albumId = albumId;
        this.photoIndex = photoIndex;
        this.text = text;
        this.timestamp = timestamp;
        this.token = token;
    }

    public CommentResponse execute()
    {
        this.log(this.getClass().getName());

        try {
            Document document = this.createDocument();
            Element rootElement = document.createElement("request");
            document.appendChild(rootElement);

            this.appendTextElement(document, rootElement, "text", this.text);

            // Example: album "a1" and photo "3" give apiBaseUrl +
            // "api/albums/a1/photos/3/comments/?token=" + token.
            String url = WebspaceConfig.apiBaseUrl + "api/albums/" + this.albumId + "/photos/" + this.photoIndex + "/comments/";
            url += "?token=" + this.token;

            this.sendRequest("POST", url, document);

            HttpRequest httpRequest = new HttpRequest(url, 1);
            HttpResponse response = httpRequest.sendDocument(document);

            // Only 201 counts as success here; a 200 or 204 falls through to code 100.
            if (response.getStatusCode() == 201) {
                Document responseDocument = response.parseXml();
                return new CommentResponse(responseDocument);
            }
            return new CommentResponse(100);
        }
        catch (Throwable t) {
        }
        return new CommentResponse(100);
    }
}
