/*
 * Reads the expiration element of a reply as a long through parseLong; only the Document
 * constructor sets the root it reads from.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ExpirationResponse extends ApiResult {
	
	private Document document;
	private Element root;
	
	public ExpirationResponse(int resultCode) {
		super(resultCode);
	}
	
	public ExpirationResponse(Document document) {
		super(0);
		
		this.document = document;
		this.root = document.getDocumentElement();
	}
	
	public long getExpiration() {
		return parseLong(ApiResult.getString(root, "expiration", ""));
	}
}
