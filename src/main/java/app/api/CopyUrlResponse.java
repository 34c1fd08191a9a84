/*
 * Exposes the url, date, auth and content_md5 texts of a reply document; unlike the album replies,
 * the date is returned as the raw string and not parsed to a long.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.xml.XmlUtil;

public class CopyUrlResponse extends ApiResult {
	
	private Document document;
	private Element root;
	
	public CopyUrlResponse(int resultCode) {
		super(resultCode);
	}
	
	public CopyUrlResponse(Document document) {
		super(0);
		
		this.document = document;
		this.root = document.getDocumentElement();
	}
	
	public String getUrl() {
		return XmlUtil.getElementText(root, "url");
	}
	
	public String getDate() {
		return XmlUtil.getElementText(root, "date");
	}
	
	public String getAuth() {
		return XmlUtil.getElementText(root, "auth");
	}
	
	public String getContentMd5() {
		return XmlUtil.getElementText(root, "content_md5");
	}
}
