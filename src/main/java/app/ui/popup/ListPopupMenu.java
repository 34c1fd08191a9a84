package app.ui.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import app.browser2.ViewHost;
import app.album.menu.AlbumMenu2;
import app.album.menu.MenuItemData;
import app.support.SwingUtils;

/**
 * PopupMenu component instances are used as context sensitive menus
 * for all selection management components in the browser. Each
 * popup menu uses a menu definition object to get it's content. These
 * objects can easily be instantiated freely in other contexts.
 *
 * The ListPopupMenu extends JPopupMenu making it usable with the generic
 * paradigm of showing it after a mouse event. If an item should be
 * selected, the menu delegates that to it's menu definition object. All
 * JMenuItems share the menu as ActionListener.
 * 
 * This class is part of the <tt>app.desktop.gallery.ui.popup</tt> package.
 * 
 * @see app.ui.popup.PopupMenus
 * @see app.ui.popup.ContactPopupMenu
 * @see app.ui.popup.GroupPopupMenu
 * @see app.ui.popup.ListPopupMenu
 * @see app.ui.popup.VectorPopupMenu
 * @see app.album.menu.MenuItemData
 * @see app.album.menu.AlbumMenu2
 */
public class ListPopupMenu extends JPopupMenu implements ActionListener {

    /**
     * Supplies the flat item list and handles every selected command.
     */
    private AlbumMenu2 model;
    private Vector items;

    /**
     * Create a new List Popup Menu.
     *
     * @param owner ViewHost
     * @param libraries Vector
     */
    public ListPopupMenu(ViewHost owner, Vector libraries) {
        super();
        this.items = libraries;
        // Created before buildItems, which reads it only once. Later changes need a new popup.
        model = new AlbumMenu2(owner, libraries);
        buildItems();
    }

    /**
     * The menu model provides a list of menu item data objects that allow the
     * construction of the menu. This method reads that information and prepares
     * the menu to be associated with the owner object.
     */
    private void buildItems() {
        // Starting at 0 means a nonzero first priority gives a leading separator. Any change adds
        // one: 1, 2, 1 gives three separators.
        int priority = 0;
        for (int m = 0; m < model.getItemCount(); m++) {
            MenuItemData data = model.getItem(m);

            // Checked before priority, so hidden items never add separators.
            if (! data.isInPopupMenu()) {
                continue;
            }

            if (priority != data.getPriority()) {
                priority = data.getPriority();
                addSeparator();
            }
            JMenuItem item = SwingUtils.createMenuItem(data.getText(), data.getIcon());
            item.setActionCommand(data.getCommand());
            item.addActionListener(this);
            KeyStroke accelerator = data.getAccelerator();
            if (accelerator != null) {
                item.setAccelerator(accelerator);
            }
            add(item);
        }
    }

    /**
     * ActionListener Interface Implementation.  Capture and handle
     * context menu item selection.
     *
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        // One listener serves all items, so command strings must differ. A null command arrives as
        // the item's text.
        model.performAction(e.getActionCommand());
    }
    
}
