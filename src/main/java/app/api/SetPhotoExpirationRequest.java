/*
 * Sets a photo to expire 30 days ahead by PUTting <request><expiration>…</expiration></request> to
 * the photo's URL with the token. A 2xx reply is parsed into an ExpirationResponse. Other statuses
 * and any exception, including a parse failure, give code 100.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.http.HttpRequest;
import app.http.HttpResponse;
import app.support.Clock;

public class SetPhotoExpirationRequest extends BaseRequest
{
    private String albumId;
    private String photoIndex;
    private String token;

    public SetPhotoExpirationRequest(String albumId, String photoIndex, String token)
    {
        this.albumId = albumId;
        this.photoIndex = photoIndex;
        this.token = token;
    }

    public ExpirationResponse execute()
    {
        this.log(this.getClass().getName());

        try {
            Document document = this.createDocument();
            Element rootElement = document.createElement("request");
            document.appendChild(rootElement);

            // 30 days in milliseconds: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000, kept in long
            // because it exceeds the int range.
            long duration = 30L * 24L * 60L * 60L * 1000L;
            // The deadline is the shared clock's current millisecond count plus the duration; for
            // example, a reading of 1,000,000,000,000 gives 1,002,592,000,000.
            long expiration = Clock.getInstance().getCurrentTimeMillis() + duration;
            this.appendTextElement(document, rootElement, "expiration", this.longToString(expiration));

            String url = WebspaceConfig.apiBaseUrl + "api/albums/" + this.albumId;
            url += "/photos/" + this.photoIndex + "/";
            url += "?token=" + this.token;

            this.sendRequest("PUT", url, document);

            HttpRequest httpRequest = new HttpRequest(url, 2);
            HttpResponse response = httpRequest.sendDocument(document);

            this.sendBytes(Integer.toString(response.getStatusCode()), null);

            if (response.getStatusCode() >= 200 && response.getStatusCode() < 300)
                return new ExpirationResponse(response.parseXml());

            return new ExpirationResponse(100);
        }
        catch (Throwable t) {
        }
        return new ExpirationResponse(100);
    }
}
