/*
 * Grouping node for one place name, shown with a place icon and sorted by that name through the
 * inherited key. A missing or empty name is replaced by a localized "undefined" text at
 * construction. The node exposes its children as an ItemSource.
 */
package app.ui.tree;

import javax.swing.Icon;

import app.ui.IconCache;
import app.browser2.ItemSource;
import app.browser2.ViewHost;
import app.i18n.Localizer;

public class PlaceNode extends BaseNode implements ItemSource {

    private String placeName;

    // static resources -----------------------------------------------------------

    private static Icon placeIcon = IconCache.getInstance().getIcon("place", 24);

    // setup ----------------------------------------------------------------------

    public PlaceNode(ViewHost context, String placeName) {

        super(context);

        this.placeName = placeName;

        // Null and "" both fall back to the localized text, so a place with no name still gets a
        // readable label and sort key.
        if ((this.placeName == null) || (this.placeName.length() == 0)) {
          this.placeName = Localizer.getInstance().getString("tree.place_undefined");
        }
    }

    // implementation: BaseNode ---------------------------------------------------

    public Icon getIcon() {
      return placeIcon;
    }

    public String getLabel() {
        return placeName;
    }

    // implementation: ItemSource -------------------------------------------------

    /**
     * Return the item with the specified index.
     */
    public synchronized BaseNode getItem(int index) {

        // An index at or past the child count gives null.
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
