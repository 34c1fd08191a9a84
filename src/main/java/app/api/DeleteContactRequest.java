/*
 * Deletes one contact with an HTTP DELETE to api/contacts/<id>/?token=..., sending no body.
 */
package app.api;

import app.http.HttpRequest;
import app.http.HttpResponse;

public class DeleteContactRequest extends BaseRequest
{
    private String contactId;
    private String token;

    public DeleteContactRequest(String contactId, String token)
    {
        this.contactId = contactId;
        this.token = token;
    }

    public ApiResult execute()
    {
        this.log(this.getClass().getName());

        try {
            String url = WebspaceConfig.apiBaseUrl + "api/contacts/" + this.contactId + "/";
            url += "?token=" + this.token;

            this.sendRequest("DELETE", url, null);

            HttpRequest httpRequest = new HttpRequest(url, 3);
            HttpResponse response = httpRequest.execute();

            this.sendBytes(Integer.toString(response.getStatusCode()), null);

            // Any 2xx maps to code 0. Unlike most requests here, other statuses are returned as
            // the raw HTTP code, so a 404 yields ApiResult(404); only an exception gives 100.
            if (response.getStatusCode() >= 200 && response.getStatusCode() < 300)
                return new ApiResult(0);

            return new ApiResult(response.getStatusCode());
        }
        catch (Throwable t) {
        }
        return new ApiResult(100);
    }
}
