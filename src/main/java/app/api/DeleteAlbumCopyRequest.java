/*
 * Deletes one album copy of a client by sending a DELETE to the copy's URL, with the token in the
 * query string. Any 2xx status yields ApiResult 0; any other status or any exception yields 100.
 */
package app.api;

import app.http.HttpRequest;
import app.http.HttpResponse;

public class DeleteAlbumCopyRequest extends BaseRequest {

	private String clientId;
	private String albumCopyId;
	private String token;

	public DeleteAlbumCopyRequest(String clientId, String albumCopyId,
			String token) {
		this.clientId = clientId;
		this.albumCopyId = albumCopyId;
		this.token = token;
	}

	public ApiResult delete() {

		log(getClass().getName());

		try {

			String url = new StringBuffer().append(WebspaceConfig.apiBaseUrl)
					.append("api/clients/").append(clientId)
					.append("/albumcopies/").append(albumCopyId)
					.append("/").toString();
					
			url += "?token=" + this.token;

			sendRequest("DELETE", url, null);
			
			HttpRequest request = new HttpRequest(url, 3);
			HttpResponse httpResponse = request.execute();
			
			// Only the status code is passed to sendBytes; the body argument is null.
			sendBytes(Integer.toString(httpResponse.getStatusCode()), null);
			if (httpResponse.getStatusCode() >= 200 && httpResponse.getStatusCode() < 300) {
				return new ApiResult(0);
			}
			else {
				return new ApiResult(100);
			}
		}
		catch (Throwable t) {
		}

		return new ApiResult(100);
	}
}
