/*
 * Fetches one album photo's info from the API by a token-authenticated GET and wraps the outcome
 * in a PhotoInfoResponse2, built either from the parsed XML body or from a status code.
 */
package app.api;

import org.w3c.dom.Document;

import app.http.HttpRequest;
import app.http.HttpResponse;

public class GetPhotoRequest extends BaseRequest
{
    private String albumId;
    private String photoIndex;
    private String token;

    public GetPhotoRequest(String albumId, String photoIndex, String token)
    {
        this.albumId = albumId;
        this.photoIndex = photoIndex;
        this.token = token;
    }

    public PhotoInfoResponse2 execute()
    {
        this.log(this.getClass().getName());

        try {
            // For albumId 7, photoIndex 3 and token t, this builds apiBaseUrl +
            // api/albums/7/photos/3/?token=t.
            String url = WebspaceConfig.apiBaseUrl + "api/albums/";
            url += this.albumId + "/photos/";
            url += this.photoIndex + "/";
            url += "?token=" + this.token;

            this.sendRequest("GET", url, null);

            HttpRequest httpRequest = new HttpRequest(url, 0);
            HttpResponse response = httpRequest.execute();

            this.sendBytes(Integer.toString(response.getStatusCode()), response.getBody());

            // Any status below 300 is a success and its body is parsed; 404 passes through, and
            // every other status or thrown error gives code 100.
            if (response.getStatusCode() < 300) {
                Document document = response.parseXml();
                return new PhotoInfoResponse2(document);
            }
            else if (response.getStatusCode() == 404)
                return new PhotoInfoResponse2(404);

            return new PhotoInfoResponse2(100);
        }
        catch (Throwable t) {
        }
        return new PhotoInfoResponse2(100);
    }
}
