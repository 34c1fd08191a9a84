/*
 * Paints a fixed-width rounded banner with a translucent gloss, a logo near the top and a fading
 * reflection of that logo beneath it. The constructor loads the logo and fixes the width at 128,
 * while the height may range from 128 to 1024. paint hands the full size to drawBanner, which
 * layers fill, two gradient bands, logo, top highlight, outline and reflection in that order.
 */
package app.ui.sidebanner;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.JComponent;

import app.ui.ColorPalette;
import app.ui.IconCache;

/**
 * SideBanner - renders the application's side banner with its logo
 */

public class SideBanner extends JComponent {

    /**
     * Outline and fill read the same palette key, so the border is drawn in the fill colour.
     */
    private static Color outlineColor = ColorPalette.getInstance().getColor(
        "sidebanner.background");
    private static Color fillColor = ColorPalette.getInstance().getColor(
        "sidebanner.background");

    private Image logoImage;

    public SideBanner() {
        logoImage = IconCache.getInstance().getIcon("logo", 96)
            .getImage();
        setMinimumSize(new Dimension(128, 128));
        setPreferredSize(new Dimension(128, 256));
        setMaximumSize(new Dimension(128, 1024));
        setOpaque(false);
    }

    public void paint(Graphics g) {
        drawBanner(g, getWidth(), getHeight());
    }

    public void drawBanner(Graphics g1, int width, int height) {
        Graphics2D g = (Graphics2D)g1;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
            RenderingHints.VALUE_ANTIALIAS_ON);

        g.setColor(fillColor);
        g1.fillRoundRect(0, 0, width, height, 10, 10);

        // Boundary between the two gradient bands, a quarter of the logo height below the logo's
        // centre: with width 128 and a 96-pixel logo, a = 64 - 48 + 72 = 88.
        int a = width / 2 - logoImage.getHeight(this) / 2 +
            logoImage.getHeight(this) * 3 / 4;

        g.setPaint(new GradientPaint(0, 0, new Color(255, 255, 255, 0), 0, a,
            new Color(255, 255, 255, 128)));
        // clipRect narrows the existing clip, so the saved clip is restored after each band.
        Shape clip = g1.getClip();
        g1.clipRect(0, 0, width, a);
        g1.fillRoundRect(0, 0, width, height, 10, 10);
        g1.setClip(clip);

        g.setPaint(new GradientPaint(0, a, new Color(255, 255, 255, 0), 0, 
            height, new Color(255, 255, 255, 64)));
        g1.clipRect(0, a, width, height - a);
        g1.fillRoundRect(0, 0, width, height, 10, 10);
        g1.setClip(clip);

        // The logo is centred horizontally and about y = width / 2, so it sits in the top square
        // of the banner, shifted by one pixel.
        g1.drawImage(logoImage, 1 + width / 2 - logoImage.getWidth(this) / 2, 
            1 + width / 2 - logoImage.getHeight(this) / 2, this);

        g.setPaint(new GradientPaint(0, 0, new Color(255, 255, 255, 192), 0,
            height / 16, new Color(255, 255, 255, 32)));
        clip = g1.getClip();
        // The highlight fades from mostly opaque white to faint white over the top sixteenth of
        // the height.
        g1.clipRect(0, 0, width, height / 16);
        g1.fillRoundRect(0, 0, width, height / 4, 10, 10);
        g1.setClip(clip);

        g.setColor(outlineColor);
        // Drawn at width - 1 and height - 1 so the stroke stays inside the component bounds.
        g1.drawRoundRect(0, 0, width - 1, height - 1, 10, 10);

        // fading mirror image of the logo, drawn line by line
        int t = logoImage.getHeight(this);
        int h = logoImage.getHeight(this);
        // Each pass clips to one row and draws the logo shifted down by 2y, so that row shows logo
        // row (h + y + 2) - (2y + 2) = h - y, mirroring the logo.
        for (int y = 1; y < t; y++) {
            g1.clipRect(0, width / 2 - logoImage.getHeight(this) / 2 + h + y + 
                2, width, 1);
            // Alpha falls from 0.5 toward 0 as y grows: with t = 96, y = 1 gives 0.5 * 95 / 96 ≈
            // 0.495.
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
                (float)0.5 * (t - y) / t));
            g1.drawImage(logoImage, width / 2 - logoImage.getWidth(this) / 2, 
                width / 2 - logoImage.getHeight(this) / 2 + y * 2 + 2, this);
            // Restoring the clip each pass is needed because clipRect intersects; without it every
            // later row would be clipped away.
            g1.setClip(clip);
        }

    }
}
