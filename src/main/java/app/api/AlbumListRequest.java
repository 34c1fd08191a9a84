/*
 * Fetches the album list for one user with a GET and parses the XML reply into an
 * AlbumListResponse. A status of 300 or above, or any exception, returns code 100.
 */
package app.api;

import org.w3c.dom.Document;

import app.http.HttpRequest;
import app.http.HttpResponse;

public class AlbumListRequest extends BaseRequest {
    private String userId;
    private String token;

    public AlbumListRequest(String userId, String token)
    {
        this.userId = userId;
        this.token = token;
    }

    public AlbumListResponse listAlbums()
    {
        log(getClass().getName());

        try
        {
            String url = new StringBuffer().append(WebspaceConfig.apiBaseUrl).append("api/users/").toString();
            url = new StringBuffer().append(url).append(userId).append("/albums/").toString();

            url = new StringBuffer().append(url)
                .append("?token=")
                .append(token)
                .toString();

            // The finished URL has the form apiBaseUrl +
            // "api/users/u1/albums/?token=t&own=1&subscribed=1&unsubscribed=1&showdeleted=1".
            // StringBuffer appends a null userId or token as the text "null".
            url = new StringBuffer().append(url)
                .append("&own=1&subscribed=1&unsubscribed=1&showdeleted=1")
                .toString();

            sendRequest("GET", url, null);
            HttpRequest httpRequest = new HttpRequest(url, 0);
            HttpResponse response = httpRequest.execute();
            sendBytes(Integer.toString(response.getStatusCode()), response.getBody());

            // Any status below 300 is accepted and its body parsed as XML. A parse failure lands
            // in the catch and gives code 100.
            if (response.getStatusCode() < 300)
            {
                Document responseDocument = response.parseXml();
                return new AlbumListResponse(responseDocument);
            }
            else
            {
                return new AlbumListResponse(100);
            }
        }
        catch (Throwable e)
        {
            return new AlbumListResponse(100);
        }
    }
}
