/*
 * Holds a reply document and reads the album id from the text of its "albumid" element; only the
 * Document constructor sets the root that getAlbumId reads.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.xml.XmlUtil;

public class AlbumIdResponse extends ApiResult {
	
	private Document document;
	private Element root;
	
	public AlbumIdResponse(int resultCode) {
		super(resultCode);
	}
	
	public AlbumIdResponse(Document document) {
		super(0);
		
		this.document = document;
		this.root = document.getDocumentElement();
	}
	
	public String getAlbumId() {
		return XmlUtil.getElementText(root, "albumid");
	}
}
