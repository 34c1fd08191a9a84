/*
 * Creates an album by POSTing an XML request document, built from the constructor's fields, to
 * api/albums/ and wrapping the reply in an AlbumIdResponse. createAlbum is the single entry point.
 * It builds the document, forms the URL, passes both to sendRequest, then sends the document
 * through HttpRequest. Any status other than 201, and any thrown exception, becomes an
 * AlbumIdResponse with code 100.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.http.HttpRequest;
import app.http.HttpResponse;

public class AlbumCreateRequest extends BaseRequest {
    private String title;
    private String description;
    private long date;
    private String topic;
    private String place;
    private boolean shared;
    private boolean commentsAllowed;
    private long infoChecksum;
    private long photosChecksum;
    private String token;

    public AlbumCreateRequest(
        String title,
        String description,
        long date,
        String topic,
        String place,
        boolean shared,
        boolean commentsAllowed,
        long infoChecksum,
        long photosChecksum,
        String token
    ) {
        this.title = title;
        this.description = description;
        this.date = date;
        this.topic = topic;
        this.place = place;
        this.shared = shared;
        this.commentsAllowed = commentsAllowed;
        this.infoChecksum = infoChecksum;
        this.photosChecksum = photosChecksum;
        this.token = token;
    }

    public AlbumIdResponse createAlbum()
    {
        log(getClass().getName());

        try
        {
            Document document = createDocument();
            Element root = document.createElement("request");
            document.appendChild(root);
            appendTextElement(document, root, "title", title);
            appendTextElement(document, root, "description", description);
            // The non-string fields are formatted in different ways: date through longToString,
            // comments_allowed through booleanToString, shared inline as "1" or "0", and the
            // checksums with Long.toString.
            appendTextElement(document, root, "date", longToString(date));
            appendTextElement(document, root, "topic", topic);
            appendTextElement(document, root, "place", place);
            appendTextElement(document, root, "comments_allowed", booleanToString(commentsAllowed));
            appendTextElement(document, root, "shared", shared ? "1" : "0");
            appendTextElement(document, root, "info_checksum", Long.toString(infoChecksum));
            appendTextElement(document, root, "photos_checksum", Long.toString(photosChecksum));

            String url = new StringBuffer().append(WebspaceConfig.apiBaseUrl).append("api/albums/").toString();

            // The token is optional here: with a null token the URL stays apiBaseUrl +
            // "api/albums/", with no query string.
            if (token != null)
            {
                url = new StringBuffer().append(url)
                    .append("?token=")
                    .append(token)
                    .toString();
            }

            sendRequest("POST", url, document);
            HttpRequest httpRequest = new HttpRequest(url, 1);
            HttpResponse response = httpRequest.sendDocument(document);

            // Only 201 counts as success. A 200 reply is treated as failure and returns code 100
            // without its body being parsed.
            if (response.getStatusCode() == 201)
            {
                Document responseDocument = response.parseXml();
                return new AlbumIdResponse(responseDocument);
            }
            else
            {
                return new AlbumIdResponse(100);
            }
        }
        catch (Throwable e)
        {
            return new AlbumIdResponse(100);
        }
    }
}
