/*
 * Tree node for a theme that shows a shared theme icon and the theme name, and exposes its own
 * child nodes as indexed items for an ItemSource consumer.
 */
package app.ui.tree;

import javax.swing.Icon;

import app.ui.IconCache;
import app.browser2.ItemSource;
import app.browser2.ViewHost;
import app.i18n.Localizer;

public class ThemeNode extends BaseNode implements ItemSource {

    private String themeName;

    // static resources -----------------------------------------------------------

    private static Icon themeIcon = IconCache.getInstance().getIcon("theme", 24);

    // setup ----------------------------------------------------------------------

    public ThemeNode(ViewHost context, String themeName) {

        super(context);

        this.themeName = themeName;

        // A null or empty name is replaced by the localized "undefined theme" text, so the label
        // is never blank.
        if ((this.themeName == null) || (this.themeName.length() == 0)) {
          this.themeName = Localizer.getInstance().getString("tree.theme_undefined");
        }
    }

    // implementation: BaseNode ---------------------------------------------------

    public Icon getIcon() {
      return themeIcon;
    }

    public String getLabel() {
        return themeName;
    }

    // implementation: ItemSource -------------------------------------------------

    /**
     * Return the item with the specified index.
     */
    public synchronized BaseNode getItem(int index) {

        // Indexes at or past the child count return null instead of throwing.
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
        // Always matches the child count, so getItem succeeds for every index from zero up to one
        // less than this.
        return getChildCount();
    }
}
