package app.ui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.JProgressBar;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.poll.Pollable;
import app.poll.Poller;
import app.support.Platform;

/**
 * The <code>AnimatedProgressBar</code> class provides an animated version of
 * the standard progress bar. It will smoothly move the progress indicator to
 * each new value as it is set.
 */
public class AnimatedProgressBar extends JProgressBar
        implements AncestorListener, Pollable
{
    public AnimatedProgressBar ()
    {
        super();
        addAncestorListener(this);
    }

    public AnimatedProgressBar (int min, int max)
    {
        super(min, max);
        addAncestorListener(this);
    }

    public void setValue (int value)
    {
        _newValue = value;
    }

    public void paint (Graphics gfx)
    {
        if (Platform.getInstance().getType() == 1) {
            // on this platform type we draw our own rounded progress bar
            Graphics2D g2d = (Graphics2D)gfx;
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);

            gfx.setColor(Color.darkGray);
            gfx.fillRoundRect(0, 0, getWidth(), getHeight(), 6, 6);

            gfx.setColor(new Color(0, 160, 0));
            Shape oclip = gfx.getClip();
            gfx.clipRect(0, 0, getWidth() * getValue() / 100, getHeight());
            gfx.fillRoundRect(1, 1, getWidth()-2, getHeight()-2, 6, 6);
            gfx.setClip(oclip);

            g2d.setPaint(new GradientPaint(
                    0, 1, new Color(255, 255, 255, 192), 0, getHeight()/2, new Color(255, 255, 255, 16)));
            gfx.clipRect(0, 0, getWidth(), getHeight()/2);
            gfx.fillRoundRect(1, 1, getWidth()-2, getHeight()-2, 6, 6);
            gfx.setClip(oclip);

            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_OFF);

        } else {
            // elsewhere let the platform painting code draw it
            super.paint(gfx);
        }
    }

    public void ancestorAdded (AncestorEvent e)
    {
        Poller.getInstance().addTask(this);
    }

    public void ancestorRemoved (AncestorEvent e)
    {
        Poller.getInstance().removeTask(this);
    }

    public void ancestorMoved (AncestorEvent e)
    {
        // nothing
    }

    private void animateStep ()
    {
        if (_displayedValue < _newValue) {
            if (_newValue >= 95) {
                _displayedValue = _newValue;
            } else {
                int diff = (_newValue - _displayedValue) / 3;
                if (diff == 0) {
                    diff = 1;
                }
                _displayedValue += diff;
            }
            super.setValue(_displayedValue);
        } else if (_displayedValue > _newValue) {
            _displayedValue = _newValue;
            super.setValue(_displayedValue);
        }
    }

    public void poll ()
    {
        // animations should take as long to run regardless of how often
        // poll() might be called by the Poller so use a tick time
        // aggregation approach
        long now = System.currentTimeMillis();
        if (now > _lastTickTime) {
            if (_lastTickTime + POLL_RATE <= now) {
                _lastTickTime = now + POLL_RATE;
            } else {
                _lastTickTime += POLL_RATE;
            }
            animateStep();
        }
    }

    /** The time at which we last ticked our animation. */
    private long _lastTickTime;

    /** The value that was set via setValue(). */
    private int _newValue = 0;

    /** The value currently plotted. */
    private int _displayedValue = 0;

    private static final int POLL_RATE = 100;
}
