package app.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.poll.Pollable;
import app.poll.Poller;

/**
 * Displays an indeterminate progress indicator. A simple spoked wheel rotation
 * indicator using antialiased drawing.
 */
public class SpinnerIndicator extends JComponent
        implements AncestorListener, Pollable
{
    /**
     * Construct a spinner indicator of the supplied pixel size.
     */
    public SpinnerIndicator (int size)
    {
        _size = size;
        setMaximumSize(new Dimension(65000, 65000));
        setPreferredSize(new Dimension(size, size));
        setMinimumSize(new Dimension(size, size));
        addAncestorListener(this);

        setOpaque(false);
    }

    public void paint (Graphics gfx)
    {
        float offset = (float)(
            ((System.currentTimeMillis() % 4000) * Math.PI * 2) / 4000);

        Graphics2D g2d = (Graphics2D)gfx;
        g2d.setRenderingHint(
            RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setStroke(new BasicStroke(_size / 12));

        for (int ii = 0; ii < SPOKE_COLORS.length; ii++) {
            gfx.setColor(SPOKE_COLORS[ii]);
            gfx.drawLine((int)(getWidth()/2 + (_size / 3) * Math.cos(offset + ii*Math.PI*2/SPOKE_COLORS.length)),
                         (int)(getHeight()/2 + (_size / 3) * Math.sin(offset + ii*Math.PI*2/SPOKE_COLORS.length)),
                         (int)(getWidth()/2 + (_size / 2) * Math.cos(offset + ii*Math.PI*2/SPOKE_COLORS.length)),
                         (int)(getHeight()/2 + (_size / 2) * Math.sin(offset + ii*Math.PI*2/SPOKE_COLORS.length)));
        }

        g2d.setStroke(new BasicStroke(1));
        g2d.setRenderingHint(
            RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    // documentation inherited from interface AncestorListener
    public void ancestorAdded (AncestorEvent e)
    {
        Poller.getInstance().addTask(this);
    }

    // documentation inherited from interface AncestorListener
    public void ancestorRemoved (AncestorEvent e)
    {
        Poller.getInstance().removeTask(this);
    }

    // documentation inherited from interface AncestorListener
    public void ancestorMoved (AncestorEvent e)
    {
        // nothing to do here
    }

    // documentation inherited from interface Pollable
    public void poll ()
    {
        repaint();
    }

    // One translucent color per spoke; the array length is the number of spokes.
    private static Color SPOKE_COLORS[] = new Color[12];
    static {
        for (int ii = 0; ii < SPOKE_COLORS.length; ii++) {
            SPOKE_COLORS[ii] = new Color(0, 0, 0, 32 + ii*128/SPOKE_COLORS.length);
        }
    }

    /** Our overall diameter. */
    private int _size;
}
