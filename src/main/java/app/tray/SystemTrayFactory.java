/*
 * Tray factory used when java.awt.SystemTray exists; it still asks SystemTray at run time whether
 * the desktop has a tray, and builds SystemTrayIcon handles.
 */
package app.tray;

import java.awt.Image;
import java.awt.SystemTray;

/**
 * For JVMs that support SystemTray.
 */
public class SystemTrayFactory extends TrayFactory {
    public boolean isSupported() {
        return SystemTray.isSupported();
    }

    public TrayHandle createTray(Image[] images, String tooltip, TrayClickListener listener) {
        return new SystemTrayIcon(images, tooltip, listener);
    }
}
