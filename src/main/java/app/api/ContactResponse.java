/*
 * Wraps an API reply. The error-code constructor gives a failed result, while the Document
 * constructor sets code 0 and exposes the text of the contactid element.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.xml.XmlUtil;

public class ContactResponse extends ApiResult {
	
	private Document document;
	private Element rootElement;
	
	public ContactResponse(int errorCode) {
		super(errorCode);
	}
	
	public ContactResponse(Document document) {
		super(0);
		this.document = document;
		this.rootElement = document.getDocumentElement();
	}
	
	public String getContactId() {
		return XmlUtil.getElementText(rootElement, "contactid");
	}
}
