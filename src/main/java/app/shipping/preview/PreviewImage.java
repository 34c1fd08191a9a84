/*
 * Wraps a PhotoItem and resolves a preview URL for it on demand; getPreviewUrl stays null until
 * loadPreview runs and UrlChecker reports the URL reachable.
 */
package app.shipping.preview;

import app.api.WebspaceConfig;
import app.core.PhotoItem;
import app.net.UrlChecker;

public class PreviewImage {
	private PhotoItem item;
	private String prefix = "";
	private String previewUrl = null;

	public PreviewImage(PhotoItem item) {
		this.item = item;
	}

	public void loadPreview() {
		String folderName = item.getWebspace().getInfo().getWebspaceId();
		String baseName = item.getServerId();

		// Equal high-res and original checksums select the original path: folder w1 and server id
		// p9 give originalsBaseUrl + w1/p9.jpg, otherwise previewsBaseUrl + w1/previews/p9/.
		if (getItem().getHrChecksum() == getItem().getOriginalChecksum()) {
			// original
			previewUrl = new StringBuffer()
				.append(WebspaceConfig.originalsBaseUrl)
				.append(folderName)
				.append("/")
				.append(baseName)
				.append(".jpg")
				.toString();
		} else {
			previewUrl = new StringBuffer()
				.append(WebspaceConfig.previewsBaseUrl)
				.append(folderName)
				.append("/previews/")
				.append(baseName)
				.append("/")
				.toString();
		}

		// Drop the URL if it cannot be reached
		boolean exists = UrlChecker.isReachable(previewUrl);
		if (!exists) {
			previewUrl = null;
		}
	}

	public String getPreviewUrl() {
		return previewUrl;
	}

	public PhotoItem getItem() {
		return item;
	}
}
