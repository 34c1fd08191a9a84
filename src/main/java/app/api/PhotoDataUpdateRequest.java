/*
 * Reports new image data for one photo by PUTting a request document to
 * api/albums/{albumId}/photos/{photoId}/?token=.... The document holds width, height, byte_size,
 * data_revision, data_checksum and data_md5. The numbers are written in decimal and the MD5 string
 * is passed as given. The reply body is not read; only the status goes to sendBytes and is mapped
 * to an EmptyResponse2.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.http.HttpRequest;
import app.http.HttpResponse;

public class PhotoDataUpdateRequest extends BaseRequest {
    private String albumId;
    private String photoId;
    private int width;
    private int height;
    /**
     * byteSize is an int, so it holds sizes only up to Integer.MAX_VALUE.
     */
    private int byteSize;
    private int dataRevision;
    private long dataChecksum;
    private String dataMd5;
    private String token;

    public PhotoDataUpdateRequest(
        String albumId,
        String photoId,
        int width,
        int height,
        int byteSize,
        int dataRevision,
        long dataChecksum,
        String dataMd5,
        String token
    ) {
        this.albumId = albumId;
        this.photoId = photoId;
        this.width = width;
        this.height = height;
        this.byteSize = byteSize;
        this.dataRevision = dataRevision;
        this.dataChecksum = dataChecksum;
        this.dataMd5 = dataMd5;
        this.token = token;
    }

    public EmptyResponse2 updatePhotoData()
    {
        log(getClass().getName());

        try
        {
            Document document = createDocument();
            Element root = document.createElement("request");
            document.appendChild(root);
            appendTextElement(document, root, "width", Integer.toString(width));
            appendTextElement(document, root, "height", Integer.toString(height));
            appendTextElement(document, root, "byte_size", Integer.toString(byteSize));
            appendTextElement(document, root, "data_revision", Integer.toString(dataRevision));
            appendTextElement(document, root, "data_checksum", Long.toString(dataChecksum));
            appendTextElement(document, root, "data_md5", dataMd5);

            // For album a1, photo p9 and token t, the URL becomes apiBaseUrl +
            // "api/albums/a1/photos/p9/?token=t".
            String url = new StringBuffer().append(WebspaceConfig.apiBaseUrl).append("api/albums/").append(albumId).toString();
            url = new StringBuffer().append(url).append("/photos/").append(photoId).append("/").toString();
            url = new StringBuffer().append(url)
                .append("?token=")
                .append(token)
                .toString();

            sendRequest("PUT", url, document);
            HttpRequest httpRequest = new HttpRequest(url, 2);
            HttpResponse response = httpRequest.sendDocument(document);
            sendBytes(Integer.toString(response.getStatusCode()), null);

            // A 2xx status returns the no-argument EmptyResponse2, while any other status or
            // exception returns one built with code 100.
            if (response.getStatusCode() >= 200 && response.getStatusCode() < 300)
            {
                return new EmptyResponse2();
            }
            else
            {
                return new EmptyResponse2(100);
            }
        }
        catch (Throwable e)
        {
            return new EmptyResponse2(100);
        }
    }
}
