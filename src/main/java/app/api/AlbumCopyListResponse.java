/*
 * Wraps a parsed XML reply that lists album copies. The Document constructor walks every
 * "albumcopy" element under the root and indexes each one by album id. The int constructor stores
 * only a result code and leaves the table null. Each AlbumCopy reads its fields from its element
 * every time a getter is called.
 */
package app.api;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AlbumCopyListResponse extends ApiResult {
	
	private Document document;
	private Element root;
	/**
	 * Keyed by album id, so an element whose id repeats an earlier one replaces it.
	 */
	private Hashtable albumCopies;
	
	public AlbumCopyListResponse(int resultCode) {
		super(resultCode);
	}
	
	public AlbumCopyListResponse(Document document) {
		super(0);
		
		this.document = document;
		this.root = document.getDocumentElement();
		this.albumCopies = new Hashtable();
		
		parseAlbumCopies();
	}
	
	private void parseAlbumCopies() {
		final String TAG = "albumcopy";
		NodeList nl = this.root.getElementsByTagName(TAG);
		for (int i=0; i<nl.getLength(); i++) {
			if (nl.item(i) instanceof Element) {
				Element element = (Element) nl.item(i);
				AlbumCopy albumCopy = new AlbumCopy(element);
				this.albumCopies.put(albumCopy.getAlbumId(), albumCopy);
			}
		}
	}
	
	public Hashtable getAlbumCopies() {
		return this.albumCopies;
	}
	
	public class AlbumCopy {
		
		private Element e;
		
		public AlbumCopy(Element e) {
			this.e = e;
		}
		
		public String getAlbumId() {
			return ApiResult.getString(e, "albumid", "");
		}
		
		public long getChecksum() {
			return ApiResult.getLong(e, "checksum", 0L);
		}
		
		public int getStorageRatio() {
			return ApiResult.getInt(e, "storage_ratio", 0);
		}
	}
}
