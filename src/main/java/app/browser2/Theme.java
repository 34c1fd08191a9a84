package app.browser2;

import java.awt.Color;

/**
 * The colours of the main window's painted headers (navigator, content and
 * navigation panels): a gradient from headerStart on the left to headerEnd.
 */
public class Theme {
    public static final Color headerStart = new Color(48, 72, 120);
    public static final Color headerEnd = new Color(128, 152, 200);
}
