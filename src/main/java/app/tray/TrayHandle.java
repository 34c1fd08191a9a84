package app.tray;

import java.awt.PopupMenu;

/**
 * A handle to an icon in the OS tray.
 */
public interface TrayHandle {
    /**
     * Set the menu that pops up from the icon in the OS tray.
     */
    public void setPopupMenu(PopupMenu popupMenu);

    /**
     * Remove the icon from the OS tray.
     */
    public void removeIcon();
}
