/*
 * Registers a new user by POSTing a request document to api/users/ under
 * WebspaceConfig.secureBaseUrl and, on a 201 reply, parsing the returned XML into a
 * LoginParamsResponse. The username also fills the email element, and revision and checksum are
 * sent as "0". country and lang come from the JVM's default locale, such as "US" and "en". The
 * response status and body are passed to sendBytes.
 */
package app.api;

import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.http.HttpRequest;
import app.http.HttpResponse;

public class UserCreateRequest extends BaseRequest {
    private String username;
    private String password;
    private String fullName;

    public UserCreateRequest(String username, String password, String fullName)
    {
        this.username = username;
        this.password = password;
        this.fullName = fullName;
    }

    public LoginParamsResponse createUser()
    {
        log(getClass().getName());

        try
        {
            Document document = createDocument();
            Element root = document.createElement("request");
            document.appendChild(root);
            appendTextElement(document, root, "username", username);
            appendTextElement(document, root, "fullname", fullName);
            appendTextElement(document, root, "email", username);
            appendTextElement(document, root, "revision", "0");
            appendTextElement(document, root, "checksum", "0");
            appendTextElement(document, root, "country", Locale.getDefault().getCountry());
            appendTextElement(document, root, "lang", Locale.getDefault().getLanguage());
            appendTextElement(document, root, "password", password);

            String url = new StringBuffer().append(WebspaceConfig.secureBaseUrl).append("api/users/").toString();
            sendRequest("POST", url, document);
            HttpRequest httpRequest = new HttpRequest(url, 1);
            HttpResponse response = httpRequest.sendDocument(document);
            sendBytes(Integer.toString(response.getStatusCode()), response.getBody());

            if (response.getStatusCode() == 201)
            {
                Document responseDocument = response.parseXml();
                return new LoginParamsResponse(responseDocument);
            }
            else
            {
                // Here a non-201 status becomes the result code itself, so a 409 reply gives code
                // 409 and a 200 reply gives 200, while an exception still gives 100.
                return new LoginParamsResponse(response.getStatusCode());
            }
        }
        catch (Throwable e)
        {
            return new LoginParamsResponse(100);
        }
    }
}
