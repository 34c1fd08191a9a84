package app.album;

import app.core.Cart;
import app.core.Collection;
import app.prefs.PrefNode;
import app.prefs.PrefStore;
import app.prefs.PrefUtils;
import app.support.Signer;

/**
 * A user comment.
 */
public class Comment implements Cart {
    private CommentList owner;
    private PrefStore store;
    private PrefNode node;
    private String userId;
    private String content;
    private int index;
    private long date;
    private boolean deleted;
    private String serverId = "";
    
    public Comment(CommentList owner, PrefStore store, PrefNode node) {
        this.owner = owner;
        this.store = store;
        this.node = node;
        load();
    }
    
    private void load() {
        userId = PrefUtils.getString(store, node, "user_id", "");
        content = PrefUtils.getString(store, node, "content", "");
        index = PrefUtils.getInt(store, node, "index", 0);
        date = PrefUtils.getLong(store, node, "date", 0L);
        deleted = PrefUtils.getBoolean(store, node, "deleted", false);
        serverId = PrefUtils.getString(store, node, "server_id", "");
    }
    
    public Collection getAlbum() {
        return owner;
    }
    
    public String getUserId() {
        return userId;
    }
    
    /**
     * Looks up the author's first name in the user registry.
     *
     * @return The author's first name.
     */
    public String getDisplayName() {
        return UserRegistry.getInstance().getFirstName(userId, "");
    }

    /**
     * Looks up the author's last name in the user registry.
     *
     * @return The author's last name.
     */
    public String getFullName() {
        return UserRegistry.getInstance().getLastName(userId, "");
    }

    /**
     * Returns the date of the comment.
     *
     * @return The comment's date as a long value.
     */
    public long getDate() {
        return date;
    }


    /**
     * Returns the comment's text.
     *
     * @return The comment content.
     */
    public String getContent() {
        return content;
    }


    /**
     * Returns true if this comment can be edited.
     *
     * @return True if the user can edit the comment.
     */
    public boolean canEdit() {
        return true;
    }

    /**
     * Returns true if the owning comment list reports the user as signed in.
     *
     * @return True if the user is signed in.
     */
    public boolean isOwner() {
        return owner.isSignedIn();
    }

    public String getServerId() {
        return serverId;
    }

    /**
     * Returns a hash code for the content, author, date and index.
     *
     * @return The hash code.
     */
    public long getHash() {
        StringBuffer hash = new StringBuffer()
            .append(content)
            .append(userId)
            .append(date)
            .append(Integer.toString(index));
        return Signer.digest(hash.toString());
    }

    //--------------------------------------------------------------------------
    //Internal methods
    //--------------------------------------------------------------------------

    /* (non-Javadoc)
     * @see app.core.Cart#delete()
     */
    public void delete() {
        //Marks the comment as deleted.
        deleted = true;
        PrefUtils.setBoolean(store, node, "deleted", true);
    }

    /**
     * Tells if the comment has been deleted.
     *
     * @return True if the comment is deleted.
     */
    public boolean isDeleted() {
        return deleted;
    }

    /**
     * Sets the server id of the comment and, when it is numeric, uses it as the comment's index.
     *
     * @param id The new comment id.
     */
    public void setServerId(String id) {
        serverId = id;
        store.setValue(node, "server_id", serverId);
        try {
            index = Integer.parseInt(serverId);
            PrefUtils.setInt(store, node, "index", index);
        }
        catch(Throwable e) { }
        owner.cacheComment(this);
    }
}
