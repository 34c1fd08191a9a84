/*
 * Updates a user's profile by PUTting an XML request document to the user's API URL, then turns
 * the reply's status into an UpdateUserResult. The document is built first, then reported through
 * the base class, then sent; the same URL and document serve both steps.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.http.HttpRequest;
import app.http.HttpResponse;

public class UpdateUserRequest extends BaseRequest
{
    private String userId;
    private String fullName;
    private String email;
    private String language;
    private String country;
    private String token;

    public UpdateUserRequest(String userId, String fullName, String email, String language, String country, String token)
    {
        this.userId = userId;
        this.fullName = fullName;
        this.email = email;
        this.language = language;
        this.country = country;
        this.token = token;
    }

    public UpdateUserResult execute()
    {
        this.log(this.getClass().getName());

        try {
            Document document = this.createDocument();
            Element rootElement = document.createElement("request");
            document.appendChild(rootElement);

            this.appendTextElement(document, rootElement, "fullname", this.fullName);
            // The whole full name also fills firstname while lastname is sent empty, so the name
            // is never split into parts.
            this.appendTextElement(document, rootElement, "firstname", this.fullName);
            this.appendTextElement(document, rootElement, "lastname", "");
            this.appendTextElement(document, rootElement, "email", this.email);
            this.appendTextElement(document, rootElement, "lang", this.language);
            this.appendTextElement(document, rootElement, "country", this.country);

            String url = WebspaceConfig.apiBaseUrl + "api/users/" + this.userId + "/";
            url += "?token=" + this.token;

            this.sendRequest("PUT", url, document);

            HttpRequest httpRequest = new HttpRequest(url, 2);
            HttpResponse response = httpRequest.sendDocument(document);

            // Only the status is reported here, with no body.
            this.sendBytes(Integer.toString(response.getStatusCode()), null);

            // Only 201 counts as success and yields the no-argument result; any other status is
            // kept in the result, and a thrown error gives code 100.
            if (response.getStatusCode() == 201) {
                return new UpdateUserResult();
            }

            return new UpdateUserResult(response.getStatusCode());
        }
        catch (Throwable t) {
        }
        return new UpdateUserResult(100);
    }
}
