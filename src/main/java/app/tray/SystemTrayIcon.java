/*
 * Wraps an AWT TrayIcon. The constructor shows the icon and registers with the lifecycle manager,
 * whose halt call later removes it, and plain left-button releases are forwarded to the click
 * listener.
 */
package app.tray;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import app.lifecycle.LifecycleManager;
import app.lifecycle.Stoppable;

/**
 * An OS tray icon backed by java.awt.SystemTray.
 */
public class SystemTrayIcon implements TrayHandle, MouseListener, Stoppable {
    private TrayIcon trayIcon;
    private TrayClickListener clickListener;
    
    public SystemTrayIcon(Image[] images, String tooltip, TrayClickListener clickListener) {
        this.clickListener = clickListener;
        // Only the first image is used, so images must hold at least one element.
        this.trayIcon = new TrayIcon(images[0]);
        trayIcon.setToolTip(tooltip);
        trayIcon.addMouseListener(this);
        
        try {
            // If the tray refuses the icon, the error is ignored and the object is still built and
            // registered.
            SystemTray.getSystemTray().add(trayIcon);
        }
        catch (AWTException e) {
        }
        
        // Register so that the icon is removed at shutdown.
        LifecycleManager.getInstance().register(this);
    }
    
    public void setPopupMenu(PopupMenu menu) {
        trayIcon.setPopupMenu(menu);
    }
    
    public void removeIcon() {
        SystemTray.getSystemTray().remove(trayIcon);
    }

    /**
     * Returns at once; halt does its work within its own call.
     */
    public void awaitHalt() {
    }
    
    public void halt() {
        removeIcon();
    }

    public void mouseClicked(MouseEvent event) {
    }

    public void mousePressed(MouseEvent event) {
    }

    public void mouseReleased(MouseEvent event) {
        // Popup triggers are left to the popup menu; only a plain left-button release counts as a
        // click.
        if(!event.isPopupTrigger() && event.getButton() == MouseEvent.BUTTON1) {
            clickListener.onClick(this);
        }
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }
}
