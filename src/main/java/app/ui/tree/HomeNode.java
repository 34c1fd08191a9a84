/*
 * Root of the tree, labelled with a localized library title; as an ItemSource it exposes its
 * children by index and count. It holds the session it was created with, which is null when
 * TreeBuilder makes it through createRootNode.
 */
package app.ui.tree;

import javax.swing.Icon;

import app.ui.IconCache;
import app.browser2.ItemSource;
import app.browser2.ViewHost;
import app.core.Session;
import app.i18n.Localizer;

public class HomeNode extends BaseNode implements ItemSource {

    private Session library;

    // static resources -----------------------------------------------------------

    private static Icon homeIcon = IconCache.getInstance().getIcon("home", 24);

    // setup ----------------------------------------------------------------------

    public HomeNode(ViewHost context, Session library) {
       
      super(context);
      this.library = library;
    }

    // implementation: BaseNode ---------------------------------------------------

    public Icon getIcon() {
       return homeIcon;
    }
   
    public String getLabel() {
       return Localizer.getInstance().getString("tree.my_photo_library");
    }

    // implementation: ItemSource -------------------------------------------------

    /**
     * Return the item with the specified index.
     */
    public synchronized BaseNode getItem(int index) {

        // An index at or past the child count yields null instead of an exception; a negative
        // index goes straight to getChildAt.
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
        // This is the same bound getItem checks, so indexes 0 to getCount()-1 each return a node.
        return getChildCount();
    }
}
