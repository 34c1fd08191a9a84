/*
 * Keeps a date-ordered list of comments that mirrors the "comment" child nodes under one
 * preference-store node. The constructor reads the existing nodes, then registers with the store,
 * so nodes added later (by postComment, storeServerComment or anything else) arrive through
 * nodeAdded and are wrapped and inserted. Comments flagged deleted go into a pending table keyed
 * by server id instead of the visible list, and holdComment moves a visible comment there.
 * Collection listeners are notified after each change to the visible list.
 */
package app.album;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import app.core.Cart;
import app.core.Collection;
import app.core.CollectionListener;
import app.core.Session;
import app.prefs.PrefListener;
import app.prefs.PrefNode;
import app.prefs.PrefStore;
import app.prefs.PrefUtils;
import app.support.Clock;

//comments on a photo
public class CommentList implements Collection, PrefListener {
	private Photo session;
	private PrefStore store;
	private PrefNode root;
	private Vector listeners;
	private Vector comments;
	/**
	 * commentsById holds only visible comments whose server id is non-empty; pendingComments holds
	 * deleted comments keyed by server id.
	 */
	private Hashtable commentsById, pendingComments;

	public CommentList(Photo session, PrefStore store, PrefNode root) {
		this.session = session;
		this.store = store;
		this.root = root;

		listeners = new Vector();
		comments = new Vector();
		commentsById = new Hashtable();
		pendingComments = new Hashtable();

		// Existing nodes are read before listening starts, so from then on new nodes reach the
		// list only through nodeAdded.
		loadComments();

		//update if changed
		store.addListener(this);
	}

	private void loadComments() {
		Enumeration enumeration = store.getChildren(root, "comment");
		while (enumeration.hasMoreElements()) {
			PrefNode node = (PrefNode) enumeration.nextElement();
			addCommentNode(node);
		}
	}

	private synchronized void addCommentNode(PrefNode node) {
		Comment comment = new Comment(this, store, node);
		addComment(comment);
	}

	public void addListener(CollectionListener listener) {
		if (!listeners.contains(listener)) {
			listeners.addElement(listener);
		}
	}

	public void removeListener(CollectionListener listener) {
		listeners.removeElement(listener);
	}

	/**
	 * The list is not touched here; the new comment appears when the store reports nodeAdded. No
	 * server_id is set, and the index is the current visible count, so with 3 visible comments it
	 * gets index 3.
	 */
	public void postComment(Session site, String content) {
		PrefNode node = store.newNode("comment");

		//set pref values
		store.setValue(node, "user_id", site.getUserInfo().getWebspaceId());
		store.setValue(node, "content", content);
		PrefUtils.setInt(store, node, "index", comments.size());
		PrefUtils.setLong(store, node, "date", Clock.getInstance().getTime());

		//insert in store
		store.addNode(root, node);
	}

	/**
	 * Deleted comments are kept out of view and do not notify listeners.
	 */
	public void addComment(Comment comment) {
		if (comment.isDeleted()) {
			pendingComments.put(comment.getServerId(), comment);
		} else {
			insertComment(comment);
			notifyListeners();
		}
	}

	/**
	 * Insertion sort by date: the comment goes before the first one with a strictly later date, so
	 * equal dates keep arrival order. For dates 10, 20, 30, a new 20 lands at position 2.
	 */
	private void insertComment(Comment comment) {
		//cache map for comment lookup
		if (comment.getServerId().length() > 0) {
			commentsById.put(comment.getServerId(), comment);
		}

		Comment otherComment;
		for (int i = 0; i < comments.size(); i++) {
			otherComment = null;
			synchronized (comments) {
				// The size is checked again under the lock because another thread may have shrunk
				// the list.
				if (i < comments.size()) {
					otherComment = (Comment) comments.elementAt(i);
				}
			}

			if (otherComment != null && otherComment.getDate() > comment.getDate()) {
				comments.insertElementAt(comment, i);
				return;
			}
		}

		//it's the newest comment
		comments.addElement(comment);
	}

	public void holdComment(Cart cart) {
		// The cart must be a Comment, or the cast throws ClassCastException.
		Comment comment = (Comment) cart;

		//mark deleted
		comment.delete();

		//remove from view
		comments.remove(cart);
		commentsById.remove(cart.getServerId());

		//add to pending
		pendingComments.put(cart.getServerId(), cart);

		//signal
		notifyListeners();
	}

	public Enumeration getComments() {
		return comments.elements();
	}

	public boolean isSignedIn() {
		return !session.isReadOnly();
	}

	private void notifyListeners() {
		CollectionListener listener;
		// Any exception thrown by a listener is swallowed, so the remaining listeners are still
		// called.
		for (int i = 0; i < listeners.size(); i++) {
			listener = null;
			synchronized (listeners) {
				if (i < listeners.size()) {
					listener = (CollectionListener) listeners.elementAt(i);
				}
			}
			if (listener != null) {
				try {
					listener.collectionChanged(this);
				} catch (Throwable t) {
				}
			}
		}
	}

	public void nodeChanged(PrefNode node) {
	}

	public void valueChanged(PrefNode node, String key) {
	}

	//something else added node
	public void nodeAdded(PrefNode parent, PrefNode node) {
		// Only direct children of this root count, compared by identity.
		if (parent == root) {
			if ("comment".equals(node.getName())) {
				addCommentNode(node);
			}
		}
	}

	public void nodeRemoved(PrefNode parent, PrefNode node) {
	}

	public long getTotalLength() {
		long totalLength = 0;
		Comment comment = null;
		// Sums each visible comment's getHash value, not its content length.
		for (int i = 0; i < comments.size(); i++) {
			comment = null;
			synchronized (comments) {
				comment = (Comment) comments.elementAt(i);
			}
			if (comment != null) {
				totalLength += comment.getHash();
			}
		}
		return totalLength;
	}

	public void storeServerComment(String commentId, String content, String userId, long date, boolean deleted) {
		//create node and tag it with metadata
		PrefNode node = store.newNode("comment");
		store.setValue(node, "server_id", commentId);
		store.setValue(node, "user_id", userId);
		store.setValue(node, "content", content);
		PrefUtils.setBoolean(store, node, "deleted", deleted);
		// Default to the end of the list; use the numeric comment id as index when it parses.
		int index = comments.size();
		try {
			index = Integer.parseInt(commentId);
		} catch (Throwable t) {}
		PrefUtils.setInt(store, node, "index", index);
		PrefUtils.setLong(store, node, "date", date);

		//insert in store
		store.addNode(root, node);
	}

	public Cart getCommentById(String commentId) {
		return (Cart) commentsById.get(commentId);
	}

	protected void cacheComment(Comment comment) {
		// Same rule as insertComment: comments with an empty server id are not cached.
		if (comment.getServerId().length() > 0) {
			commentsById.put(comment.getServerId(), comment);
		}
	}

	/**
	 * True for comments that were loaded or received as deleted, or moved by holdComment.
	 */
	public boolean isPending(String serverId) {
		return pendingComments.containsKey(serverId);
	}
}
