package app.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A label that allows an icon to be placed to the left of the text and that we
 * can attach mouse listeners to so that it can be used as a clickable link.
 */
public class LinkLabel extends JLabel
    implements MouseListener, MouseMotionListener
{
    /**
     * Creates a new link label with the supplied text and action listener. The
     * action listener will receive an ActionEvent with the supplied action
     * command whenever the mouse is pressed on this link label.
     */
    public LinkLabel (String text, ActionListener listener, String action)
    {
        super(text);
        _listener = listener;
        _command = action;
        setFont(Fonts.dialogPlain11);
        setForeground(_normalColor);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    /**
     * Creates a new image link label with the supplied text, icon and action
     * listener. The action listener will receive an ActionEvent with the
     * supplied action command whenever the mouse is pressed on this link label.
     */
    public LinkLabel (String text, Icon icon,
                      ActionListener listener, String action)
    {
        super(text, icon, SwingConstants.LEFT);
        _listener = listener;
        _command = action;
        setFont(Fonts.dialogPlain11);
        setForeground(_normalColor);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    // documentation inherited
    public void paint (Graphics gfx)
    {
        super.paint(gfx);

        Color color = getForeground();
        if (color == null) {
            color = _normalColor;
        }
        gfx.setColor(color);
        if (_underlined && getText() != null && getText().length() > 0) {
            if (getIcon() != null) {
                if (getFont() != null && getFont().getSize() < 11) {
                    FontMetrics fm = getFontMetrics(getFont());
                    int textWidth = fm.stringWidth(getText());
                    gfx.drawLine(getIcon().getIconWidth() + getIconTextGap(), getHeight() - 3,
                                 getIcon().getIconWidth() + getIconTextGap() + textWidth, getHeight() - 3);
                } else if (getFont() != null) {
                    FontMetrics fm = getFontMetrics(getFont());
                    int textWidth = fm.stringWidth(getText());
                    gfx.drawLine(getIcon().getIconWidth() + getIconTextGap(), getHeight() - 2,
                                 getIcon().getIconWidth() + getIconTextGap() + textWidth, getHeight() - 2);
                }
            } else if (getFont() != null) {
                FontMetrics fm = getFontMetrics(getFont());
                int textWidth = fm.stringWidth(getText());
                gfx.drawLine(0, getHeight() - 2, textWidth, getHeight() - 2);
            }
        }
    }

    // documentations inherited from interface MouseListener
    public void mouseClicked (MouseEvent event)
    {
        // nothing
    }

    // documentations inherited from interface MouseListener
    public void mouseEntered (MouseEvent event)
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        setForeground(_hoverColor);
    }

    // documentations inherited from interface MouseListener
    public void mouseExited (MouseEvent event)
    {
        setCursor(Cursor.getDefaultCursor());
        setForeground(_normalColor);
    }

    // documentations inherited from interface MouseListener
    public void mousePressed (MouseEvent event)
    {
        ActionEvent actionEvent = new ActionEvent(this, 0, _command);
        _listener.actionPerformed(actionEvent);
    }

    // documentations inherited from interface MouseListener
    public void mouseReleased (MouseEvent event)
    {
        // nothing
    }

    // documentation inherited from interface MouseMotionListener
    public void mouseDragged (MouseEvent event)
    {
        // nothing
    }

    // documentation inherited from interface MouseMotionListener
    public void mouseMoved (MouseEvent event)
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    /** The link click listener. */
    private ActionListener _listener;

    /** The action command to be placed in events dispatched when this
     * linklabel is pressed. */
    private String _command;

    /** The color for the label in the un-hovered case. */
    private Color _normalColor = Color.blue.darker().darker();
    /** The color for the label during hover. */
    private Color _hoverColor = Color.blue;

    /** Should the label be underlined? */
    private boolean _underlined = true;
}
