/*
 * Sends a DELETE to api/albums/{albumId}/subscribers/?token=... and reduces the reply to an
 * ApiResult. The status code goes to sendBytes with a null body.
 */
package app.api;

import app.http.HttpRequest;
import app.http.HttpResponse;

public class AlbumUnsubscribeRequest extends BaseRequest {
    private String albumId;
    private String token;

    public AlbumUnsubscribeRequest(String albumId, String token)
    {
        this.albumId = albumId;
        this.token = token;
    }

    public ApiResult unsubscribe()
    {
        log(getClass().getName());

        try
        {
            String url = new StringBuffer().append(WebspaceConfig.apiBaseUrl).append("api/albums/").append(albumId).toString();
            url = new StringBuffer().append(url).append("/subscribers/").toString();
            url = new StringBuffer().append(url)
                .append("?token=")
                .append(token)
                .toString();

            sendRequest("DELETE", url, null);
            HttpRequest httpRequest = new HttpRequest(url, 3);
            HttpResponse response = httpRequest.execute();
            sendBytes(Integer.toString(response.getStatusCode()), null);

            // Success needs a 2xx status here, unlike the list requests: a 1xx or 3xx reply gives
            // code 100, as does any exception.
            if (response.getStatusCode() >= 200 && response.getStatusCode() < 300)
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
