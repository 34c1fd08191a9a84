/*
 * Marks a photo deleted by PUTting <request><deleted>1</deleted></request> to
 * api/albums/<album>/photos/<index>/?token=..., rather than issuing an HTTP DELETE. Any 2xx reply
 * gives code 0. Other statuses and exceptions both give 100, and the reply body is never read.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.http.HttpRequest;
import app.http.HttpResponse;

public class DeletePhotoRequest extends BaseRequest
{
    private String albumId;
    private String photoIndex;
    private String token;

    public DeletePhotoRequest(String albumId, String photoIndex, String token)
    {
        this.albumId = albumId;
        this.photoIndex = photoIndex;
        this.token = token;
    }

    public ApiResult execute()
    {
        this.log(this.getClass().getName());

        try {
            Document document = this.createDocument();
            Element rootElement = document.createElement("request");
            document.appendChild(rootElement);

            // booleanToString(true) yields "1", the flag encoding shared with the other requests.
            this.appendTextElement(document, rootElement, "deleted", this.booleanToString(true));

            String url = WebspaceConfig.apiBaseUrl + "api/albums/" + this.albumId;
            url += "/photos/" + this.photoIndex + "/";
            url += "?token=" + this.token;

            this.sendRequest("PUT", url, document);

            HttpRequest httpRequest = new HttpRequest(url, 2);
            HttpResponse response = httpRequest.sendDocument(document);

            // Only the status text goes to the sendBytes hook; the body argument is null.
            this.sendBytes(Integer.toString(response.getStatusCode()), null);

            if (response.getStatusCode() >= 200 && response.getStatusCode() < 300)
                return new ApiResult(0);

            return new ApiResult(100);
        }
        catch (Throwable t) {
        }
        return new ApiResult(100);
    }
}
