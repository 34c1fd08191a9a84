/*
 * Requests an upload ticket for a photo preview. It POSTs the album id, photo index, byte length
 * and MD5 of the data to api/uploadrequest/preview/ and parses a reply below 300 into an
 * UploadTicketResult. Other statuses and any exception give code 100.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.http.HttpRequest;
import app.http.HttpResponse;

public class UploadPreviewRequest extends BaseRequest
{
    private String albumId;
    private String photoIndex;
    private int contentLength;
    private String dataMd5;
    private String token;

    public UploadPreviewRequest(String albumId, String photoIndex, int contentLength, String dataMd5, String token)
    {
        this.albumId = albumId;
        this.photoIndex = photoIndex;
        this.contentLength = contentLength;
        this.dataMd5 = dataMd5;
        this.token = token;
    }

    public UploadTicketResult execute()
    {
        this.log(this.getClass().getName());

        try {
            String url = WebspaceConfig.apiBaseUrl + "api/uploadrequest/preview/";
            // The token is optional here; when it is null the URL has no query string at all.
            if (this.token != null)
                url += "?token=" + this.token;

            Document document = this.createDocument();
            Element rootElement = document.createElement("request");
            document.appendChild(rootElement);

            this.appendTextElement(document, rootElement, "albumid", this.albumId);
            this.appendTextElement(document, rootElement, "photoindex", this.photoIndex);
            // contentLength is written as decimal text, so 48213 becomes "48213". Being an int,
            // the size must stay below 2^31 bytes.
            this.appendTextElement(document, rootElement, "content_length", Integer.toString(this.contentLength));
            this.appendTextElement(document, rootElement, "data_md5", this.dataMd5);

            this.sendRequest("POST", url, document);

            HttpRequest httpRequest = new HttpRequest(url, 1);
            HttpResponse response = httpRequest.sendDocument(document);

            // Status and raw body go to the sendBytes hook before the status check.
            this.sendBytes(Integer.toString(response.getStatusCode()), response.getBody());

            if (response.getStatusCode() < 300) {
                Document responseDocument = response.parseXml();
                return new UploadTicketResult(responseDocument);
            }

            return new UploadTicketResult(100);
        }
        catch (Throwable t) {
        }
        return new UploadTicketResult(100);
    }
}
