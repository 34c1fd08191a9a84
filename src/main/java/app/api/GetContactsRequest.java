/*
 * Fetches a user's contacts with a GET to api/users/<id>/contacts/?token=...&full=1 and parses the
 * XML reply into a ContactListResult. Any status below 300 is treated as success. Other statuses
 * and any exception, including a parse failure, give code 100.
 */
package app.api;

import org.w3c.dom.Document;

import app.http.HttpRequest;
import app.http.HttpResponse;

public class GetContactsRequest extends BaseRequest
{
    private String userId;
    private String token;

    public GetContactsRequest(String userId, String token)
    {
        this.userId = userId;
        this.token = token;
    }

    public ContactListResult execute()
    {
        this.log(this.getClass().getName());

        try {
            String url = WebspaceConfig.apiBaseUrl + "api/users/" + this.userId + "/contacts/";
            url += "?token=" + this.token;
            url += "&full=1";

            this.sendRequest("GET", url, null);

            HttpRequest httpRequest = new HttpRequest(url, 0);
            HttpResponse response = httpRequest.execute();

            // The status and raw body go to the sendBytes hook before the status is checked.
            this.sendBytes(Integer.toString(response.getStatusCode()), response.getBody());

            if (response.getStatusCode() < 300) {
                Document document = response.parseXml();
                return new ContactListResult(document);
            }

            return new ContactListResult(100);
        }
        catch (Throwable t) {
        }
        return new ContactListResult(100);
    }
}
