/*
 * Indexes the "albumcopy" elements of a reply by client id rather than album id, giving one entry
 * per client that holds a copy. Parsing runs once, in the Document constructor; the int
 * constructor leaves the table null. Each ClientAlbumCopy reads its element again on every getter
 * call.
 */
package app.api;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ClientAlbumCopyListResponse extends ApiResult {
	
	private Document document;
	private Element root;
	private Hashtable clientCopies;
	
	public ClientAlbumCopyListResponse(int resultCode) {
		super(resultCode);
	}
	
	public ClientAlbumCopyListResponse(Document document) {
		super(0);
		
		this.document = document;
		this.root = document.getDocumentElement();
		this.clientCopies = new Hashtable();
		
		parseAlbumCopies();
	}
		
	private void parseAlbumCopies() {
		final String TAG = "albumcopy";
		NodeList nl = this.root.getElementsByTagName(TAG);
		for (int i=0; i<nl.getLength(); i++) {
			if (nl.item(i) instanceof Element) {
				Element element = (Element) nl.item(i);
				ClientAlbumCopy clientCopy = new ClientAlbumCopy(element);
				// getElementsByTagName finds matches at any depth in document order, so a later
				// element with the same client id overwrites the earlier one.
				this.clientCopies.put(clientCopy.getClientId(), clientCopy);
			}
		}
	}
	
	public Hashtable getClientCopies() {
		return this.clientCopies;
	}
	
	public class ClientAlbumCopy {
		
		private Element element;
		
		public ClientAlbumCopy(Element element) {
			this.element = element;
		}
		
		public String getClientId() {
			return ApiResult.getString(element, "clientid", "");
		}
		
		public long getChecksum() {
			return ApiResult.getLong(element, "checksum", 0L);
		}
		
		public int getStorageRatio() {
			return ApiResult.getInt(element, "storage_ratio", 0);
		}
	}
}
