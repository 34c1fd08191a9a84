/*
 * Draws a 24 by 24 pie-chart progress indicator. The percentage is filled as a wedge growing
 * clockwise from twelve o'clock over a shaded disc with a drop shadow and black outline.
 * setProgress() repaints only when the value changes. The gradients are fixed to the 0 to 24 pixel
 * square, matching the fixed size the component reports.
 */
package app.slideshow;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

public class PieProgress extends JComponent
{
    private static final Color outlineColor = Color.black;
    private static final GradientPaint fillPaint =
        new GradientPaint(0, 0, Color.white, 24, 24, Color.blue);
    private static final GradientPaint backgroundPaint =
        new GradientPaint(0, 0, Color.black, 24, 24, Color.white);

    private int progress = 0;
    private Dimension size = new Dimension(24, 24);


    public PieProgress()
    {
    }

    /**
     * No clamping is done; the value goes straight into the arc extent.
     */
    public void setProgress(int prog)
    {
        if (prog != progress)
        {
            progress = prog;
            repaint();
        }
    }

    public Dimension getPreferredSize()
    {
        return size;
    }

    public Dimension getMaximumSize()
    {
        return size;
    }

    public Dimension getMinimumSize()
    {
        return size;
    }

    public void paint(Graphics g)
    {
        Graphics2D g2 = (Graphics2D)g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);

        // Shadow
        g2.setColor(new Color(0, 0, 0, 128));
        // The shadow is offset 2 pixels right and down and drawn first, so the disc covers most of
        // it.
        g2.fillOval(3, 3, getWidth()-4, getHeight()-4);

        // Background
        g2.setPaint(backgroundPaint);
        g.fillOval(1, 1, getWidth()-4, getHeight()-4);

        // Progress
        g2.setPaint(fillPaint);
        // A start of 90 degrees with a negative extent sweeps clockwise from the top; 25 gives
        // -90, a quarter, and 33 gives -11880 / 100 = -118 after integer division.
        g.fillArc(1, 1, getWidth()-4, getHeight()-4, 90, -360*progress/100);

        // Frame
        g.setColor(outlineColor);
        g.drawOval(1, 1, getWidth()-4, getHeight()-4);

        // Antialiasing is switched back off so later painting with the same Graphics is
        // unaffected.
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_OFF);
    }
}
