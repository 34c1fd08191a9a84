package app.ui.popup;

import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComponent;

import app.core.PhotoItem;
import app.core.Product;
import app.browser2.ViewHost;
import ui.selection.SelectionManager;

/**
 * The PopupMenus class is responsible to create the suitable popup
 * menu for the current selection state.
 * 
 * This class is part of the <tt>app.desktop.gallery.ui.popup</tt> package.
 * 
 * @see app.ui.popup.PopupMenus
 * @see app.ui.popup.ContactPopupMenu
 * @see app.ui.popup.GroupPopupMenu
 * @see app.ui.popup.ListPopupMenu
 * @see app.ui.popup.VectorPopupMenu
 * @see app.album.menu.MenuItemData
 */
public class PopupMenus {

    /**
     * Shows a new popup menu for the current selection state.
     *
     * @param owner ViewHost
     * @param event MouseEvent
     * @param source JComponent - The host object for the PopupMenuS
     */
    public static void show2(ViewHost owner, MouseEvent event, JComponent source) {
        if (SelectionManager.getInstance().getSelectionState() == 1) {
            PhotoItem contact = SelectionManager.getInstance().getSinglePhoto();
            if (contact != null) {
                new ContactPopupMenu(owner, contact).show(source, event.getX(), event.getY());
            }
        } else if (SelectionManager.getInstance().getSelectionState() == 2) {
            Product group = SelectionManager.getInstance().getSingleLibrary();
            if (group != null) {
                new GroupPopupMenu(owner, group).show(source, event.getX(), event.getY());
            }
        } else if (SelectionManager.getInstance().getSelectionState() == 3) {
            Vector contacts = SelectionManager.getInstance().getPhotos();
            if (contacts.size() > 0) {
                new VectorPopupMenu(owner, contacts).show(source, event.getX(), event.getY());
            }
        } else if (SelectionManager.getInstance().getSelectionState() == 4) {
            Vector libraries = SelectionManager.getInstance().getLibraries();
            if (libraries.size() > 0) {
                new ListPopupMenu(owner, libraries).show(source, event.getX(), event.getY());
            }
        }
    }
}
