/*
 * Fetches the comments of one photo with a GET to api/albums/{albumId}/photos/{photoId}/comments/
 * and parses the XML reply into a CommentListResponse. The status and body go to sendBytes first.
 * A status of 300 or more, an XML parse failure or any other exception yields a
 * CommentListResponse with code 100.
 */
package app.api;

import org.w3c.dom.Document;

import app.http.HttpRequest;
import app.http.HttpResponse;

public class CommentsFetchRequest extends BaseRequest {
    private String albumId;
    private String photoId;
    private String token;

    public CommentsFetchRequest(
        String albumId,
        String photoId,
        String token
    ) {
        this.albumId = albumId;
        this.photoId = photoId;
        this.token = token;
    }

    public CommentListResponse fetchComments()
    {
        log(getClass().getName());

        try
        {
            String url = new StringBuffer().append(WebspaceConfig.apiBaseUrl).append("api/albums/").toString();
            url = new StringBuffer().append(url).append(albumId).append("/photos/").toString();
            // For album a1 and photo p9 the URL is apiBaseUrl +
            // "api/albums/a1/photos/p9/comments/".
            url = new StringBuffer().append(url).append(photoId).append("/comments/").toString();
            sendRequest("GET", url, null);
            HttpRequest httpRequest = new HttpRequest(url, 0);
            HttpResponse response = httpRequest.execute();
            sendBytes(Integer.toString(response.getStatusCode()), response.getBody());

            if (response.getStatusCode() < 300)
            {
                Document responseDocument = response.parseXml();
                return new CommentListResponse(responseDocument);
            }
            else
            {
                return new CommentListResponse(100);
            }
        }
        catch (Throwable e)
        {
            return new CommentListResponse(100);
        }
    }
}
