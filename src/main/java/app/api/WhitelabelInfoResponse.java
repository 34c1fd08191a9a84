/*
 * Reads the logo, name and url texts from a whitelabel reply document; the int constructor carries
 * only a result code and sets no root to read from.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.xml.XmlUtil;

public class WhitelabelInfoResponse extends ApiResult {
	
	private Document document;
	private Element root;
	
	public WhitelabelInfoResponse(int resultCode) {
		super(resultCode);
	}
	
	public WhitelabelInfoResponse(Document document) {
		super(0);
		
		this.document = document;
		this.root = document.getDocumentElement();
	}
	
	public String getLogo() {
		return XmlUtil.getElementText(root, "logo");
	}
	
	public String getName() {
		return XmlUtil.getElementText(root, "name");
	}
	
	public String getUrl() {
		return XmlUtil.getElementText(root, "url");
	}
}
