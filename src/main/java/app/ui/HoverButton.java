/*
 * A Swing button that draws flat, with no border or background, until the mouse enters it. It
 * registers itself as its own MouseListener, and the enter and exit callbacks toggle border,
 * opacity and content fill together to give the hover highlight.
 */
package app.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A button upon which rolling over produces a border and a filled content
 * area.
 */
public class HoverButton extends JButton
    implements MouseListener
{
    public HoverButton (String text, Icon icon)
    {
        super(text, icon);
        // With text, the label sits below the icon and is centred on it horizontally.
        setVerticalTextPosition(BOTTOM);
        setHorizontalTextPosition(CENTER);
        setBorderPainted(false);
        setOpaque(false);
        setContentAreaFilled(false);
        // Without this self-registration, the hover callbacks below would never fire.
        addMouseListener(this);
    }

    /**
     * An icon-only button, so no text positioning is set.
     */
    public HoverButton (Icon icon)
    {
        super(icon);
        setBorderPainted(false);
        setOpaque(false);
        setContentAreaFilled(false);
        addMouseListener(this);
    }

    // overrides of MouseListener interface
    public void mouseClicked (MouseEvent event) {}

    public void mouseEntered (MouseEvent event) {
        // A disabled button never gets the highlight.
        if (isEnabled()) {
            setBorderPainted(true);
            setOpaque(true);
            setContentAreaFilled(true);
            repaint();
        }
    }

    public void mouseExited (MouseEvent event) {
        // This reset does not check isEnabled, so a button disabled while hovered still loses its
        // highlight on exit.
        setBorderPainted(false);
        setOpaque(false);
        setContentAreaFilled(false);
        repaint();
    }

    public void mousePressed (MouseEvent event) {}

    public void mouseReleased (MouseEvent event) {
        repaint();
    }
}
