/*
 * Shows one year as a tree node, labelled with its number and drawn with one icon that all year
 * nodes share. Its child nodes are offered as a numbered list of items.
 */
package app.ui.tree;

import javax.swing.Icon;

import app.ui.IconCache;
import app.browser2.ItemSource;
import app.browser2.ViewHost;

public class YearNode extends BaseNode implements ItemSource {

    /**
     * Set only by the constructor and read only to build the label.
     */
    private int year;

    // static resources -----------------------------------------------------------

    private static Icon yearIcon = IconCache.getInstance().getIcon("year", 24);

    // setup ----------------------------------------------------------------------

    public YearNode(ViewHost context, int year) {

        super(context);
        this.year = year;
    }

    // implementation: BaseNode ---------------------------------------------------

    public Icon getIcon() {
        return yearIcon;
    }

    public String getLabel() {
        // For example, a year of 1999 gives the label "1999".
        return Integer.toString(year);
    }

    // implementation: ItemSource -------------------------------------------------

    /**
     * Return the item with the specified index.
     */
    public synchronized BaseNode getItem(int index) {

        // An index at or past the child count returns null instead of reaching getChildAt.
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
        // This is the same count that bounds getItem, so indices 0 to getCount() - 1 return
        // children.
        return getChildCount();
    }
}
