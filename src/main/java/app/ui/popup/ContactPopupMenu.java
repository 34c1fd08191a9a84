package app.ui.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import app.core.PhotoItem;
import app.browser2.ViewHost;
import app.album.menu.CheckMenuItem;
import app.album.menu.MenuItemData;
import app.album.menu.PhotoMenu;
import app.album.menu.SubMenuItem;
import app.support.SwingUtils;

/**
 * ContactPopupMenu component instances are used as context sensitive menus
 * for all selection management components in the browser. Each
 * popup menu uses a menu definition object to get it's content. These
 * objects can easily be instantiated freely in other contexts.
 *
 * The ContactPopupMenu extends JPopupMenu making it usable with the generic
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
 * @see app.album.menu.PhotoMenu
 */
public class ContactPopupMenu extends JPopupMenu implements ActionListener {

    /**
     * The menu model supplies every item and receives every selection by its command string.
     */
    private PhotoMenu model;
    private PhotoItem contact;

    /**
     * Create a new Contact Popup Menu.
     *
     * @param parent ViewHost
     * @param contact PhotoItem
     */
    public ContactPopupMenu(ViewHost parent, PhotoItem contact) {
        super();
        this.contact = contact;
        // The model must exist before buildItems runs. Items are read from it only once, so later
        // model changes need a new popup.
        model = new PhotoMenu(parent, contact);
        buildItems();
    }

    /**
     * The menu model provides a list of menu item data objects that allow the
     * construction of the menu. This method reads that information and prepares
     * the menu to be associated with the owner object.  If the Item Data item
     * is a Sub Menu Object, then a Menu is created to host the sub items.
     */
    private void buildItems() {
        // Starts at 0, so a separator also comes before the first shown item when its priority is
        // nonzero. Only inequality is tested: priorities 1, 2, 1 give a separator before each of
        // the three items.
        int priority = 0;
        for (int m = 0; m < model.getItemCount(); m++) {
            MenuItemData data = model.getItem(m);
            // Hidden items are skipped before the priority check, so they never cause a separator.
            if (! data.isInPopupMenu()) {
                continue;
            }

            if (priority != data.getPriority()) {
                priority = data.getPriority();
                addSeparator();
            }

            if (data instanceof SubMenuItem) {
                Vector subItems = ((SubMenuItem) data).getSubItems();
                JMenu subMenu = SwingUtils.createMenu(data.getText(), data.getIcon());

                // Reset for each submenu. Sub items are not filtered by isInPopupMenu, so every
                // one of them is shown.
                int subPriority = 0;
                for (int i = 0; i < subItems.size(); i++) {
                    // The raw Vector must hold only MenuItemData, or this cast throws
                    // ClassCastException.
                    MenuItemData subData = (MenuItemData) subItems.elementAt(i);

                    if (subPriority != subData.getPriority()) {
                        subPriority = subData.getPriority();
                        subMenu.addSeparator();
                    }

                    if (subData instanceof CheckMenuItem) {
                        // Check items get no icon, and their checked state is read only now, when
                        // the menu is built.
                        JCheckBoxMenuItem subItem = new JCheckBoxMenuItem(subData.getText());
                        subItem.setActionCommand(subData.getCommand());
                        subItem.addActionListener(this);
                        subItem.setEnabled(subData.isEnabled());
                        subItem.setSelected(((CheckMenuItem) subData).isChecked());

                        KeyStroke subAccelerator = subData.getAccelerator();
                        if (subAccelerator != null) {
                            subItem.setAccelerator(subAccelerator);
                        }
                        subMenu.add(subItem);
                    }
                    else {
                        JMenuItem subItem = SwingUtils.createMenuItem(subData.getText(),
                                                                      subData.getIcon());
                        subItem.setActionCommand(subData.getCommand());
                        subItem.addActionListener(this);
                        subItem.setEnabled(subData.isEnabled());

                        KeyStroke subAccelerator = subData.getAccelerator();
                        if (subAccelerator != null) {
                            subItem.setAccelerator(subAccelerator);
                        }
                        subMenu.add(subItem);
                    }
                }

                add(subMenu);
            }
            else {
            JMenuItem item = SwingUtils.createMenuItem(data.getText(), data.getIcon());
                item.setActionCommand(data.getCommand());
                item.setEnabled(data.isEnabled());
                item.addActionListener(this);

                KeyStroke accelerator = data.getAccelerator();
                if (accelerator != null) {
                    item.setAccelerator(accelerator);
                }

                add(item);
            }
        }
    }

    /**
     * ActionListener Interface Implementation.  Capture and handle
     * context menu item selection.
     *
     * @param e ActionEvent
     * @see app.album.menu.PhotoMenu#performAction(String)
     */
    public void actionPerformed(ActionEvent e) {
        // All items share this listener, so command strings must be distinct within the model. If
        // an item's command is null, Swing reports the item's text instead.
        model.performAction(e.getActionCommand());
    }
    
}
