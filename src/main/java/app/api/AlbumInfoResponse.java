/*
 * Exposes an album's fields from a reply document, each getter reading its element under root on
 * every call. Title, description, topic and place come from XmlUtil text lookup. The flags,
 * revision, checksum and ids go through ApiResult helpers with explicit defaults. Only the
 * Document constructor sets root; the int one carries just a result code.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.xml.XmlUtil;

public class AlbumInfoResponse extends ApiResult {
	
	private String token;
	private Document document;
	private Element root;
	
	public AlbumInfoResponse(int resultCode) {
		super(resultCode);
	}
	
	public AlbumInfoResponse(String token, Document document) {
		super(0);
		
		this.token = token;
		this.document = document;
		this.root = document.getDocumentElement();
	}
	
	public String getTitle() {
		return XmlUtil.getElementText(root, "title");
	}

	public String getDescription() {
		return XmlUtil.getElementText(root, "description");
	}

	public long getDate() {
		// The date arrives as element text and is turned into a long by the inherited parseLong.
		return parseLong(XmlUtil.getElementText(root, "date"));
	}
	
	public String getTopic() {
		return XmlUtil.getElementText(root, "topic");
	}
	
	public String getPlace() {
		return XmlUtil.getElementText(root, "place");
	}
	
	public String getSoundtrackId() {
		return ApiResult.getString(root, "soundtrackid", "");
	}
	
	public boolean isShared() {
		return ApiResult.getBoolean(root, "shared", false);
	}
	
	public boolean isCommentsAllowed() {
		return ApiResult.getBoolean(root, "comments_allowed", false);
	}
	
	public int getInfoRevision() {
		return ApiResult.getInt(root, "info_revision", 0);
	}
	
	public long getInfoChecksum() {
		return ApiResult.getLong(root, "info_checksum", 0L);
	}
	
	public String getUserId() {
		return ApiResult.getString(root, "userid", "");
	}
}
