/*
 * Downloads one photo's thumbnail from the thumbnails base URL, with size 128 fixed in the path,
 * and returns its bytes in a DownloadResult. The open stream sits in a field during the read so
 * close() can reach it. The byte count goes to the Bandwidth counter.
 */
package app.api;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.client.common.Bandwidth;
import app.support.FileUtils;

public class ThumbnailDownloadRequest extends BaseRequest {

	private String albumId;
	private String photoId;

	private InputStream stream;

	public ThumbnailDownloadRequest(String albumId, String photoId) {
		this.albumId = albumId;
		this.photoId = photoId;
	}

	public DownloadResult download() {

		log(getClass().getName());

		try {

			String url = WebspaceConfig.thumbnailsBaseUrl;
			url += this.albumId;
			url += "/thumbnails/128/";
			url += this.photoId;
			url += "/";

			sendRequest("GET", url, null);
			
			HttpURLConnection connection = (HttpURLConnection) new URL(url)
					.openConnection();
			connection.setUseCaches(false);

			sendBytes(Integer.toString(connection.getResponseCode()), null);

			// getResponseCode sends the request on its first call; later calls return the same
			// cached code.
			if (connection.getResponseCode() < 300) {

				this.stream = connection.getInputStream();

				byte[] content = FileUtils.readStreamBytes(this.stream);
				if (content != null) Bandwidth.getInstance().addDownloaded(content.length);

				this.stream.close();
				this.stream = null;

				return new DownloadResult(content);
			}
			else if ((connection.getResponseCode() == 404)
					|| (connection.getResponseCode() == 403)) {
				// Both 403 and 404 map to a 404 result; other failing codes return the empty
				// DownloadResult.
				return new DownloadResult(404);
			}
		}
		catch (Throwable t) {
		}
		return new DownloadResult();
	}

	public void close() {
		if (this.stream != null) {
			try {
				this.stream.close();
			}
			catch (Throwable t) {
			}
		}
	}
}
