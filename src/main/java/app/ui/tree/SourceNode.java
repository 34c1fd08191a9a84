/*
 * Abstract album-level node that shows, beneath itself, photo nodes for the host's current items.
 * buildChildren computes the child list from the view model, syncChildren places that list into
 * the tree starting at a given index, and detachChildren removes the children again and asks the
 * subclass to refresh its photos. The cached list and insert position persist between calls; a
 * null list means the children are rebuilt on the next syncChildren.
 */
package app.ui.tree;

import java.util.Vector;

import javax.swing.tree.TreeNode;

import app.core.PhotoItem;
import app.core.Product;
import app.browser2.ViewHost;

public abstract class SourceNode extends BaseNode {

    private ViewHost context;
    private Product source;
    /**
     * Cached child list, null until built and again after detachChildren; it is separate from the
     * inherited tree children of the same name.
     */
    private Vector children;
    /**
     * Tree index where the children were last inserted; -1 means they have not been placed since
     * the last build.
     */
    private int insertPos;

    /**
     * Photos kept by the subclass; detachChildren leaves in the tree any photo node whose item is
     * listed here, so this must be set before that call.
     */
    protected Vector photoList;

    // setup ----------------------------------------------------------------------

    public SourceNode(ViewHost context, Product source) {
       
      super(context);
      this.context = context;
      this.source = source;
    }

    public Product getSource() {
        return source;
    }

    // children -------------------------------------------------------------------

    private void buildChildren() {

        children = new Vector();

        // Only mode 1 produces photo nodes; in any other mode the list ends up holding just the
        // placeholder.
        if (context.getViewModel().getMode() == 1) {

            Vector photos = context.getViewModel().getItems();

            Vector newPhotos = new Vector();
            Vector existing = new Vector();

            for (int i = 0; i < getChildCount(); i++) {

                TreeNode child = getChildAt(i);

                if (child instanceof PhotoNode) {

                    PhotoItem photo = ((PhotoNode)child).getPhoto();

                    // Existing photo nodes for items still present are reused as the same node
                    // objects.
                    if (photos.contains(photo)) {

                        children.addElement(child);
                        existing.addElement(child);
                        newPhotos.addElement(photo);
                    }
                }
            }

            // Reused nodes are taken out of the tree now, and syncChildren reinserts them at its
            // position.
            for (int i = 0; i < existing.size(); i++) {
                BaseNode child = (BaseNode) existing.elementAt(i);
                context.getMenu().removeNode(child);
            }

            for (int i = 0; i < photos.size(); i++) {

                PhotoItem photo = (PhotoItem)photos.elementAt(i);

                // Items without a reused node get a fresh PhotoNode appended, so the order is
                // reused nodes first, then new ones in item order.
                if (!newPhotos.contains(photo)) {

                  PhotoNode node = new PhotoNode(context, photo);
                  children.addElement(node);
                }
            }
        }

        // An empty result gets a single InsertNode, so the list is never empty after a build.
        if (children.size() == 0) {
            children.addElement(new InsertNode(context));
        }

        // Reset so the next syncChildren reinserts whatever position it is asked for.
        insertPos = -1;
    }

    /**
     * Builds the list if needed, places it at insertPos and returns its first child, which is the
     * placeholder when there are no photos.
     */
    public BaseNode syncChildren(int insertPos) {

        if (children == null) {
            buildChildren();
        }

        // The same position as last time means the children are already in place and nothing
        // moves. For example, insertPos 3 with three children puts them at indexes 3, 4 and 5.
        if (insertPos != this.insertPos) {

            this.insertPos = insertPos;

            // All children are removed before any are reinserted, so the removals do not shift the
            // indexes used for insertion.
            for (int i = 0; i < children.size(); i++) {
                BaseNode child = (BaseNode) children.elementAt(i);
                context.getMenu().removeNode(child);
            }

            for (int i = 0; i < children.size(); i++) {
                BaseNode child = (BaseNode) children.elementAt(i);
                context.getMenu().insertNodeAt(child, this, insertPos+i);
            }
        }

        if ((children != null) && (children.size() > 0)) {
            return (BaseNode)children.elementAt(0);
        } else {
            return null;
        }
    }

    public int getInsertPos() {
        return insertPos;
    }

    protected abstract void refreshPhotos();

    public void detachChildren() {

        if (children != null) {

            for (int i = 0; i < children.size(); i++) {

                BaseNode child = (BaseNode) children.elementAt(i);

                if (child instanceof PhotoNode) {

                    // Photo nodes whose item is in photoList stay in the tree; every other child,
                    // including the placeholder, is removed.
                    if (!photoList.contains(((PhotoNode)child).getPhoto())) {
                        context.getMenu().removeNode(child);
                    }

                } else {

                    context.getMenu().removeNode(child);
                }
            }

            // Runs after the removals and before the list is dropped, letting the subclass reload
            // its photos.
            refreshPhotos();

            children = null;
        }
    }
}
