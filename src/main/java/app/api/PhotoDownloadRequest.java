/*
 * Downloads the bytes of one photo, either its preview or its original, and returns them in a
 * DownloadResult. The preview URL comes from a localized property pattern, and the original URL
 * from WebspaceConfig. The stream is kept in a field during the read so close() can shut it. The
 * number of bytes read is added to the Bandwidth counter.
 */
package app.api;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.config.LocalizedProperties;
import app.client.common.Bandwidth;
import app.support.FileUtils;

public class PhotoDownloadRequest extends BaseRequest {

	private String albumId;
	private String photoId;
	private int kind;

	private InputStream stream;

	public PhotoDownloadRequest(String albumId, String photoId, int kindOfDownload) {
		this.albumId = albumId;
		this.photoId = photoId;
		this.kind = kindOfDownload;
		
		
		// Any kind other than 1 is labelled originals, including values download does not handle.
		this.label = "Download:" + ((kindOfDownload == 1) ? "previews" : "originals");
	}

	public DownloadResult download() {

		log(getClass().getName() + "(" + this.kind + ")");

		try {

			String url = null;
			// 1 = preview, 2 = original
			switch (this.kind) {
				case 1:
					String pattern = LocalizedProperties.getInstance().getProperty("webspace.url.preview");
					// The words albumid and photoid inside the pattern are replaced with this
					// request's ids.
					pattern = pattern.replaceAll("albumid", this.albumId);
					pattern = pattern.replaceAll("photoid", this.photoId);
					url = pattern;
					break;
	
				case 2:
					url = WebspaceConfig.originalsBaseUrl;
					url += this.albumId;
					url += "/originals/";
					url += this.photoId;
					url += "/";
					break;
			}

			// For any kind other than 1 or 2, url stays null, so building the URL throws and the
			// catch returns the empty DownloadResult.
			sendRequest("GET", url, null);

			HttpURLConnection connection = (HttpURLConnection) new URL(url)
					.openConnection();
			connection.setUseCaches(false);

			sendBytes(Integer.toString(connection.getResponseCode()), null);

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
				// Both 403 and 404 are reported as 404; any other failing code returns the empty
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
