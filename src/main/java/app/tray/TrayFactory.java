/*
 * Chooses a tray factory once. getInstance probes for java.awt.SystemTray by name and, if that
 * class loads, swaps in SystemTrayFactory; otherwise this base factory reports no support and
 * creates nothing.
 */
package app.tray;

import java.awt.Image;

/**
 * Creates tray icons in an OS-appropriate fashion.
 */
public class TrayFactory {
    private static TrayFactory instance;
    
    public static synchronized TrayFactory getInstance() {
        if(instance == null) {
            instance = new TrayFactory();

            Class systemTray = null;
            try {
                instance.getClass();
                // Loading the class by name means a JVM without it lands in the catch and keeps
                // the base factory.
                systemTray = Class.forName("java.awt.SystemTray");
            }
            catch (Throwable e) {
            }
            
            if(systemTray != null) {
                instance = new SystemTrayFactory();
            }
        }
        return instance;
    }
    
    public boolean isSupported() {
        return false;
    }

    /**
     * Null stub method that should be overridden in concrete instances.
     */
    public TrayHandle createTray(Image[] images, String tooltip, TrayClickListener listener) {
        // Callers need to check isSupported first, since this base version returns null.
        return null;
    }
}
