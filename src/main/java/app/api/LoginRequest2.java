/*
 * Logs in by POSTing a nonce id and a hash as <request><nonceid/><hash/></request> to
 * api/login/<userId>/, with no token in the URL. A reply below 300 is parsed, and its "token" and
 * "userid" children become a TokenResponse. A 401, any other status and any exception all give a
 * TokenResponse with code 100.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.http.HttpRequest;
import app.http.HttpResponse;
import app.xml.XmlUtil;

public class LoginRequest2 extends BaseRequest
{
    private String userId;
    private String nonceId;
    private String hash;

    public LoginRequest2(String userId, String nonceId, String hash)
    {
        this.userId = userId;
        this.nonceId = nonceId;
        this.hash = hash;
    }

    public TokenResponse execute()
    {
        this.log(this.getClass().getName());

        try {
            String url = WebspaceConfig.apiBaseUrl + "api/login/";
            // The user id is the only path segment in these requests passed through urlEncode, so
            // a space in it becomes %20 instead of a raw space in the URL.
            url += this.urlEncode(this.userId) + "/";

            Document document = this.createDocument();
            Element rootElement = document.createElement("request");
            document.appendChild(rootElement);

            this.appendTextElement(document, rootElement, "nonceid", this.nonceId);
            this.appendTextElement(document, rootElement, "hash", this.hash);

            this.sendRequest("POST", url, document);

            HttpRequest httpRequest = new HttpRequest(url, 1);
            HttpResponse response = httpRequest.sendDocument(document);

            this.sendBytes(Integer.toString(response.getStatusCode()), response.getBody());

            if (response.getStatusCode() < 300) {
                Document responseDocument = response.parseXml();

                Element rootElement2 = responseDocument.getDocumentElement();
                String token = XmlUtil.getElementText(rootElement2, "token");
                // The user id is taken from the reply rather than from the field, so callers
                // receive the server's form of it.
                String userId = XmlUtil.getElementText(rootElement2, "userid");
                return new TokenResponse(token, userId);
            }
            else if (response.getStatusCode() == 401)
                return new TokenResponse(100);

            return new TokenResponse(100);
        }
        catch (Throwable t) {
        }
        return new TokenResponse(100);
    }
}
