/*
 * Sets an album's photos checksum by PUTting a request document with a single photos_checksum
 * element to api/albums/{albumId}/?token=... and turning the status into an ApiResult. The
 * document is built first, then the URL. sendRequest is called before HttpRequest.sendDocument,
 * and the status code then goes to sendBytes with a null body.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.http.HttpRequest;
import app.http.HttpResponse;

public class AlbumUpdateRequest extends BaseRequest {
    private String albumId;
    private long photosChecksum;
    private String token;

    public AlbumUpdateRequest(String albumId, long photosChecksum, String token)
    {
        this.albumId = albumId;
        this.photosChecksum = photosChecksum;
        this.token = token;
    }

    public ApiResult updateAlbum()
    {
        log(getClass().getName());

        try
        {
            Document document = createDocument();
            Element root = document.createElement("request");
            document.appendChild(root);
            appendTextElement(document, root, "photos_checksum", Long.toString(photosChecksum));

            String url = new StringBuffer().append(WebspaceConfig.apiBaseUrl).append("api/albums/").toString();
            url = new StringBuffer().append(url).append(albumId).append("/").toString();
            url = new StringBuffer().append(url)
                .append("?token=")
                .append(token)
                .toString();

            sendRequest("PUT", url, document);
            HttpRequest httpRequest = new HttpRequest(url, 2);
            HttpResponse response = httpRequest.sendDocument(document);
            sendBytes(Integer.toString(response.getStatusCode()), null);

            // Only statuses 200 to 299 return code 0; any other status, and any exception, return
            // 100.
            if (response.getStatusCode() >= 200 && response.getStatusCode() < 300)
            {
                return new ApiResult(0);
            }
            else
            {
                return new ApiResult(100);
            }
        }
        catch (Throwable e)
        {
            return new ApiResult(100);
        }
    }
}
