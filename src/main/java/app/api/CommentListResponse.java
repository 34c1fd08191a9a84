/*
 * Turns a comment list reply into a table of CommentEntry objects keyed by comment id, filled once
 * by parseComments during the Document constructor. Each entry keeps its element and reads the
 * text, author, deleted flag and date from it when asked. The int constructor stores only a result
 * code and leaves the table null.
 */
package app.api;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CommentListResponse extends ApiResult {

	private Document document;
	private Element root;

	private Hashtable comments;

	public CommentListResponse(int resultCode) {
		super(resultCode);
	}

	public CommentListResponse(Document document) {
		super(0);

		this.document = document;
		this.root = document.getDocumentElement();
		this.comments = new Hashtable();

		parseComments();
	}

	private void parseComments() {
		final String TAG = "comment";
		NodeList nl = this.root.getElementsByTagName(TAG);
		for (int i=0; i<nl.getLength(); i++) {
			if (nl.item(i) instanceof Element) {
				Element element = (Element) nl.item(i);
				CommentEntry entry = new CommentEntry(element);
				// When a comment id repeats, only the last matching element in document order is
				// kept.
				this.comments.put(entry.getCommentId(), entry);
			}
		}
	}

	public Hashtable getComments() {
		return this.comments;
	}

	public class CommentEntry {

		private Element e;

		public CommentEntry(Element e) {
			this.e = e;
		}

		public String getCommentId() {
			return ApiResult.getString(e, "commentid", "");
		}

		public String getText() {
			return ApiResult.getString(e, "text", "");
		}

		public String getAuthor() {
			return ApiResult.getString(e, "author", "");
		}

		public boolean isDeleted() {
			return ApiResult.getBoolean(e, "deleted", false);
		}

		public long getDate() {
			// The date is sent as text and converted by ApiResult.parseLong.
			return ApiResult.parseLong(ApiResult.getString(e, "date", ""));
		}

	}
}
