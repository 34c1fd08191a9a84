/*
 * Sends a PUT with no body to api/password/{encoded username}/ and maps the status to a
 * StatusResponse: 200 to 299 give code 0, and any other status or exception gives 100. Unlike most
 * requests here, nothing is passed to sendBytes after the response arrives.
 */
package app.api;

import app.http.HttpRequest;
import app.http.HttpResponse;

public class PasswordChangeRequest extends BaseRequest {
    private String username;

    public PasswordChangeRequest(String username)
    {
        this.username = username;
    }

    public StatusResponse changePassword()
    {
        log(getClass().getName());

        try
        {
            String url = new StringBuffer().append(WebspaceConfig.apiBaseUrl).append("api/password/").toString();
            url = new StringBuffer().append(url).append(urlEncode(username)).append("/").toString();
            sendRequest("PUT", url, null);
            HttpRequest request = new HttpRequest(url, 2);
            HttpResponse response = request.execute();
            response.getStatusCode();

            if (response.getStatusCode() >= 200 && response.getStatusCode() < 300)
            {
                return new StatusResponse(0);
            }
            else
            {
                return new StatusResponse(100);
            }
        }
        catch (Throwable e)
        {
            return new StatusResponse(100);
        }
    }
}
