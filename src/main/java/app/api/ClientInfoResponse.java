/*
 * Reads a client's system name, user id and last connection time from a reply document; only the
 * Document constructor sets the root they read from.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.xml.XmlUtil;

public class ClientInfoResponse extends ApiResult {
	
	private Document document;
	private Element root;
	
	public ClientInfoResponse(int resultCode) {
		super(resultCode);
	}
	
	public ClientInfoResponse(Document document) {
		super(0);
		
		this.document = document;
		this.root = document.getDocumentElement();
	}
	
	public String getSystemName() {
		return XmlUtil.getElementText(root, "system_name");
	}
	
	public String getUserId() {
		return XmlUtil.getElementText(root, "userid");
	}
	
	public long getLastConnection() {
		// Read as a string with a default and then converted by the inherited parseLong, unlike
		// the other two fields.
		return parseLong(ApiResult.getString(root, "last_connection", ""));
	}
}
