package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A clickable card: an icon beside a bold title and a wrapped text. A click
 * sends the listener an ActionEvent with the card's command, like a
 * {@link LinkLabel}.
 */
public class IconCard extends JPanel
    implements MouseListener
{
    private static final Color HOVER_COLOR = new Color(255, 255, 255, 96);
    private static final Color BORDER_COLOR = new Color(0, 0, 0, 48);

    private String command;
    private ActionListener listener;
    private boolean hovered = false;

    public IconCard (String title, String text, Icon icon, String command,
                     int width, ActionListener listener)
    {
        this.command = command;
        this.listener = listener;

        setOpaque(false);
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        JLabel iconLabel = new JLabel(icon);
        iconLabel.setAlignmentY(Component.TOP_ALIGNMENT);
        add(iconLabel);
        add(Box.createHorizontalStrut(8));

        int textWidth = Math.max(64, width - 20
                                 - (icon == null ? 0 : icon.getIconWidth()));
        JPanel textPanel = new JPanel();
        textPanel.setOpaque(false);
        textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));
        textPanel.setAlignmentY(Component.TOP_ALIGNMENT);

        WrappedLabel titleLabel = new WrappedLabel(title, textWidth);
        titleLabel.setFont(Fonts.dialogBold12);
        titleLabel.setAntialias(true);
        titleLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        textPanel.add(titleLabel);

        if (text != null && text.length() > 0) {
            WrappedLabel textLabel = new WrappedLabel(text, textWidth);
            textLabel.setAntialias(true);
            textLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
            textPanel.add(textLabel);
        }
        add(textPanel);

        addMouseListener(this);
    }

    public Dimension getMaximumSize ()
    {
        return getPreferredSize();
    }

    protected void paintComponent (Graphics gfx)
    {
        if (hovered) {
            Graphics2D g2d = (Graphics2D)gfx;
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                 RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setColor(HOVER_COLOR);
            g2d.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 10, 10);
            g2d.setColor(BORDER_COLOR);
            g2d.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 10, 10);
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                 RenderingHints.VALUE_ANTIALIAS_OFF);
        }
        super.paintComponent(gfx);
    }

    // overrides of MouseListener interface
    public void mouseClicked (MouseEvent event) {}

    public void mousePressed (MouseEvent event) {
        if (listener != null) {
            listener.actionPerformed(new ActionEvent(
                this, ActionEvent.ACTION_PERFORMED, command));
        }
    }

    public void mouseReleased (MouseEvent event) {}

    public void mouseEntered (MouseEvent event) {
        hovered = true;
        repaint();
    }

    public void mouseExited (MouseEvent event) {
        hovered = false;
        repaint();
    }
}
