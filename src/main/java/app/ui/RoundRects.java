package app.ui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;

/**
 * Provides functions for drawing rounded rectangles.
 */
public class RoundRects
{
    /**
     * Draws the outline of a rounded rectangle using antialiasing.
     */
    public static void drawOutline (
        Graphics gfx, int x, int y, int width, int height, int radius, Color outer)
    {
        Graphics2D g2d = (Graphics2D)gfx;
        g2d.setRenderingHint(
            RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // outline our button
        gfx.setColor(outer);
        gfx.drawRoundRect(x, y, width-1, height-1, radius, radius);

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    /**
     * Draws a shadow using antialiasing.
     */
    public static void drawShadow (
        Graphics gfx, int x, int y, int width, int height, int edginess)
    {
        Graphics2D g2d = (Graphics2D)gfx;
        g2d.setRenderingHint(
            RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // create our drop-shadow in translucent black
        for (int ii = 0; ii < edginess; ii++) {
            int outset = edginess - ii;
            ((Graphics2D)gfx).setColor(new Color(0, 0, 0, 64 * (ii + 1)/edginess));
            gfx.fillRoundRect(x - outset, y - outset, width + 2*outset, height + 2*outset, 8, 8);
        }
    }

    /**
     * Draws a button using antialiasing.
     */
    public static void drawButton (Graphics g, int x, int y, int width, int height, int radius,
            Color inner, Color outer)
    {
        Graphics2D g2d = (Graphics2D)g;
        g2d.setRenderingHint(
            RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // fill the button rounded rectangle with the inner color
        g.setColor(inner);
        g.fillRoundRect(x, y, width-1, height-1, radius, radius);

        // we'll also add "pop" by drawing the top half of the button again,
        // but using a more translucent fill color
        GradientPaint gp = new GradientPaint(
            x, y, new Color(255, 255, 255, 192), x, y+height/2, new Color(255, 255, 255, 32));
        g2d.setPaint(gp);
        Shape oldClip = g.getClip();
        g.clipRect(x, y, width, height/2);
        g.fillRoundRect(x, y, width, height, radius, radius);
        g.setClip(oldClip);

        // outline our button
        g.setColor(outer);
        g.drawRoundRect(x, y, width-1, height-1, radius, radius);

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }
}
