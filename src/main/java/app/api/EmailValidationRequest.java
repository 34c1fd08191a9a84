/*
 * Asks the server to validate an email by POSTing, with no request document, to
 * api/emailvalidation/?token=... under a base URL passed in rather than WebspaceConfig's. The
 * status and body go to sendBytes. Any status below 300 returns code 0 without the body being
 * read, while higher statuses and exceptions return 100.
 */
package app.api;

import app.http.HttpRequest;
import app.http.HttpResponse;

public class EmailValidationRequest extends BaseRequest {
    private String baseUrl;
    private String token;

    public EmailValidationRequest(String baseUrl, String token)
    {
        this.baseUrl = baseUrl;
        this.token = token;
    }

    public ApiResult validateEmail()
    {
        log(getClass().getName());

        try
        {
            String url = new StringBuffer().append(baseUrl).append("api/emailvalidation/").toString();
            url = new StringBuffer().append(url)
                .append("?token=")
                .append(token)
                .toString();

            sendRequest("POST", url, null);
            HttpRequest httpRequest = new HttpRequest(url, 1);
            HttpResponse response = httpRequest.execute();
            sendBytes(Integer.toString(response.getStatusCode()), response.getBody());

            if (response.getStatusCode() < 300)
            {
                return new ApiResult(0);
            }
            else
            {
                return new ApiResult(100);
            }
        }
        catch (Throwable e)
        {
            return new ApiResult(100);
        }
    }
}
