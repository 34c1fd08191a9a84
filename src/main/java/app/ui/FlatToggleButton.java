package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * A flat toggle button: like {@link HoverButton} it shows a border and a
 * filled content area only while the mouse is over it, and also while it is
 * selected.
 */
public class FlatToggleButton extends JToggleButton
    implements MouseListener, ItemListener
{
    private boolean hovered = false;

    public FlatToggleButton (String text, Icon icon)
    {
        super(text, icon);
        init();
    }

    public FlatToggleButton (Icon icon)
    {
        super(icon);
        init();
    }

    private void init ()
    {
        setFocusPainted(false);
        addMouseListener(this);
        addItemListener(this);
        updateLook();
    }

    private void updateLook ()
    {
        boolean raised = isSelected() || (hovered && isEnabled());
        setBorderPainted(raised);
        setContentAreaFilled(raised);
        setOpaque(false);
        repaint();
    }

    // overrides of ItemListener interface
    public void itemStateChanged (ItemEvent event) {
        updateLook();
    }

    // overrides of MouseListener interface
    public void mouseClicked (MouseEvent event) {}

    public void mouseEntered (MouseEvent event) {
        hovered = true;
        updateLook();
    }

    public void mouseExited (MouseEvent event) {
        hovered = false;
        updateLook();
    }

    public void mousePressed (MouseEvent event) {}

    public void mouseReleased (MouseEvent event) {
        repaint();
    }
}
