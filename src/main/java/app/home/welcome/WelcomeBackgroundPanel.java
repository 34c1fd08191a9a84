/*
 * Paints a diagonal gradient between two palette colours over the whole panel, then lets
 * WelcomePanel paint its content on top.
 */
package app.home.welcome;

import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

import app.browser2.ViewHost;
import app.ui.ColorPalette;
import app.ui.IconCache;

/**
 * WelcomeBackgroundPanel paints a gradient background behind its content
 */

public class WelcomeBackgroundPanel extends WelcomePanel {

    private Icon backgroundIcon = IconCache.getInstance().getIcon(
        "welcomebg.png");

    public WelcomeBackgroundPanel(ViewHost host) {
        super(host);
    }

    public void paint(Graphics g1) {
        Graphics2D g2 = (Graphics2D)g1;

        // The gradient runs from the top-left to the bottom-right corner and is rebuilt on each
        // paint, so it follows resizing.
        g2.setPaint(new GradientPaint(0, 0, ColorPalette.getInstance().getColor(
            "welcome.background.1"), getWidth(), getHeight(), 
            ColorPalette.getInstance().getColor(
            "welcome.background.2")));
        g2.fillRect(0, 0, getWidth(), getHeight());

        // Calling super.paint after the fill draws the content over the gradient; the reverse
        // order would hide it.
        super.paint(g1);
    }
}
