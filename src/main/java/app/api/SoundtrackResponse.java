/*
 * Wraps the reply to a soundtrack request. The error-code constructor gives a failed result, while
 * the Document constructor sets code 0 and exposes the text of the soundtrackid element.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.xml.XmlUtil;

public class SoundtrackResponse extends ApiResult {
	
	private Document document;
	private Element rootElement;
	
	public SoundtrackResponse(int errorCode) {
		super(errorCode);
	}
	
	public SoundtrackResponse(Document doc) {
		super(0);
		this.document = doc;
		this.rootElement = doc.getDocumentElement();
	}
	
	public String getSoundtrackId() {
		return XmlUtil.getElementText(rootElement, "soundtrackid");
	}

}
