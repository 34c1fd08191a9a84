/*
 * Replaces a contact's fields by PUTting an XML body with koffeeuserid, firstname, lastname and
 * email to api/contacts/<id>/?token=.... Any 2xx yields code 0. Other statuses and exceptions give
 * 100, and the reply body is not read.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.http.HttpRequest;
import app.http.HttpResponse;

public class UpdateContactRequest extends BaseRequest
{
    private String contactId;
    private String koffeeUserId;
    private String firstName;
    private String email;
    private String token;

    /**
     * The token ends up in the query string; the other strings become element text in the body.
     */
    public UpdateContactRequest(String contactId, String koffeeUserId, String firstName, String email, String token)
    {
        this.contactId = contactId;
        this.koffeeUserId = koffeeUserId;
        this.firstName = firstName;
        this.email = email;
        this.token = token;
    }

    public ApiResult execute()
    {
        this.log(this.getClass().getName());

        try {
            Document document = this.createDocument();
            Element rootElement = document.createElement("request");
            document.appendChild(rootElement);

            this.appendTextElement(document, rootElement, "koffeeuserid", this.koffeeUserId);
            this.appendTextElement(document, rootElement, "firstname", this.firstName);
            // lastname is always sent as an empty element, since the constructor takes no last
            // name.
            this.appendTextElement(document, rootElement, "lastname", "");
            this.appendTextElement(document, rootElement, "email", this.email);

            String url = WebspaceConfig.apiBaseUrl + "api/contacts/" + this.contactId + "/";
            url += "?token=" + this.token;

            this.sendRequest("PUT", url, document);

            HttpRequest httpRequest = new HttpRequest(url, 2);
            HttpResponse response = httpRequest.sendDocument(document);

            // Only the status goes to the sendBytes hook; the body argument is null.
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
