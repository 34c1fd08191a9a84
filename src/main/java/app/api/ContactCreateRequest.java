/*
 * Creates a contact by POSTing a request document with koffeeuserid, fullname and email elements
 * to api/contacts/?token=... and wrapping the XML of a 201 reply in a ContactResponse. The
 * document is built before the URL, and both go to sendRequest ahead of the actual send through
 * HttpRequest. Any other status, including 200, and any exception give a ContactResponse with code
 * 100.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.http.HttpRequest;
import app.http.HttpResponse;

public class ContactCreateRequest extends BaseRequest {
    private String userId;
    private String fullName;
    private String email;
    private String token;

    public ContactCreateRequest(
        String userId,
        String fullName,
        String email,
        String token
    ) {
        this.userId = userId;
        this.fullName = fullName;
        this.email = email;
        this.token = token;
    }

    public ContactResponse createContact()
    {
        log(getClass().getName());

        try
        {
            Document document = createDocument();
            Element root = document.createElement("request");
            document.appendChild(root);
            appendTextElement(document, root, "koffeeuserid", userId);
            appendTextElement(document, root, "fullname", fullName);
            appendTextElement(document, root, "email", email);

            String url = new StringBuffer().append(WebspaceConfig.apiBaseUrl).append("api/contacts/").toString();
            url = new StringBuffer().append(url)
                .append("?token=")
                .append(token)
                .toString();

            sendRequest("POST", url, document);
            HttpRequest httpRequest = new HttpRequest(url, 1);
            HttpResponse response = httpRequest.sendDocument(document);

            // Only 201 is treated as created, and the reply body is parsed only in that case. A
            // malformed body is caught below and becomes code 100.
            if (response.getStatusCode() == 201)
            {
                Document responseDocument = response.parseXml();
                return new ContactResponse(responseDocument);
            }
            else
            {
                return new ContactResponse(100);
            }
        }
        catch (Throwable e)
        {
            return new ContactResponse(100);
        }
    }
}
