/*
 * Fetches a user's account record with a GET to api/users/<id>/ and parses it into an
 * AccountInfoResult. Statuses below 300 are parsed and 410 is passed through as its own code.
 * Other statuses and exceptions give 100.
 */
package app.api;

import org.w3c.dom.Document;

import app.http.HttpRequest;
import app.http.HttpResponse;

public class GetUserRequest extends BaseRequest
{
    private String userId;
    private String token;
    private boolean withNumPhotos;

    /**
     * Same as the three-argument form, with the photo count left off.
     */
    public GetUserRequest(String userId, String token)
    {
        this.userId = userId;
        this.token = token;
        this.withNumPhotos = false;
    }

    public GetUserRequest(String userId, String token, boolean withNumPhotos)
    {
        this.userId = userId;
        this.token = token;
        this.withNumPhotos = withNumPhotos;
    }

    public AccountInfoResult execute()
    {
        this.log(this.getClass().getName());

        try {
            String url = WebspaceConfig.apiBaseUrl + "api/users/";
            url += this.userId + "/";
            // The query string exists only when there is a token, so withNumPhotos is ignored when
            // token is null. Example: id "u1", token "t" and withNumPhotos true give
            // api/users/u1/?token=t&num_photos=1. When the flag is false, the parameter is omitted
            // rather than sent as 0.
            if (this.token != null) {
                url += "?token=" + this.token;
                if (this.withNumPhotos)
                    url += "&num_photos=" + this.booleanToString(this.withNumPhotos);
            }

            this.sendRequest("GET", url, null);

            HttpRequest httpRequest = new HttpRequest(url, 0);
            HttpResponse response = httpRequest.execute();

            this.sendBytes(Integer.toString(response.getStatusCode()), response.getBody());

            if (response.getStatusCode() < 300) {
                Document document = response.parseXml();
                return new AccountInfoResult(document);
            }
            else if (response.getStatusCode() == 410)
                return new AccountInfoResult(410);

            return new AccountInfoResult(100);
        }
        catch (Throwable t) {
        }
        return new AccountInfoResult(100);
    }
}
