/*
 * Grouping node for one user id, labelled with a changeable display name and drawn with one icon
 * for the current profile's own user and another for everyone else. BaseNode.insertSorted reads
 * getUsername to pin the current user first, and TreeBuilder updates the display name whenever it
 * reuses the node. Its children are exposed by index as an ItemSource.
 */
package app.ui.tree;

import javax.swing.Icon;

import app.ui.IconCache;
import app.browser2.ItemSource;
import app.browser2.ViewHost;
import app.config.Kernel2;
import app.i18n.Localizer;

public class UserNode extends BaseNode implements ItemSource {

    /**
     * Compared with equals against the profile's webspace id, so it must be non-null when getIcon
     * or sorting runs.
     */
    private String username;
    private String displayName;

    // static resources -----------------------------------------------------------

    private static Icon userIcon = IconCache.getInstance().getIcon("user", 24);
    private static Icon friendIcon = IconCache.getInstance().getIcon("friend", 24);

    // setup ----------------------------------------------------------------------

     public UserNode(ViewHost context, String username, String displayName) {

        super(context);

        this.username = username;
        this.displayName = displayName;
    }

     /**
      * Changes only the label; the node's position among its siblings is not recomputed.
      */
     public void setDisplayName(String displayName) {
       this.displayName = displayName;
     }

     public String getUsername() {
       return username;
     }

     public Icon getIcon() {
       // The check runs on every call, so the icon follows whatever profile is current.
       if (getUsername().equals(
             Kernel2.getInstance().getCurrentProfile().getUserInfo().getWebspaceId())) {
         return userIcon;
       } else {
         return friendIcon;
       }
     }

     public String getLabel() {
       // A null name falls back to a localized unknown-user text.
       if (displayName == null) {
         return Localizer.getInstance().getString("koffeeware.unknown_user");
       } else {
         return displayName;
       }
     }

     // implementation: ItemSource -------------------------------------------------

     /**
      * Return the item with the specified index.
      */
     public synchronized BaseNode getItem(int index) {

        // An index at or past the child count returns null.
        if (index < getChildCount()) {
            return (BaseNode)getChildAt(index);
        } else {
            return null;
        }
    }

    /**
     * Indicates the number of items provided by this source.
     */
    public int getCount() {
        return getChildCount();
    }
}
