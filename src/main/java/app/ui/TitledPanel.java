package app.ui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.JPanel;

/**
 * Displays a simple titled container that helps us highlight and separate
 * parts of our UI.
 */
public class TitledPanel extends JPanel
{
    /**
     * Constructs a new titled panel with the supplied title.
     *
     * @param title the title to be displayed in the titled panel.
     */
    public TitledPanel (String title)
    {
        _title = title;

        setBackground(Color.darkGray);
        setForeground(Color.black);

        setOpaque(false);
    }

    public Insets getInsets ()
    {
        return PADDING;
    }

    public void paintComponent (Graphics gfx)
    {
        Graphics2D g2d = (Graphics2D)gfx;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                             RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        Color bg = getBackground();
        gfx.setColor(new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), 32));
        gfx.fillRoundRect(0, 0, getWidth(), getHeight(), 12, 12);
        gfx.drawRoundRect(0, 0, getWidth()-1, getHeight()-1, 12, 12);
        gfx.drawRoundRect(0, 0, getWidth()-1, getHeight()-1, 12, 12);

        g2d.setPaint(new GradientPaint(0, 0, new Color(255, 255, 255, 128), 0, 12, new Color(255, 255, 255, 32)));
        Shape oclip = gfx.getClip();
        gfx.clipRect(0, 2, getWidth(), 10);
        gfx.fillRoundRect(2, 2, getWidth()-4, 24, 12, 12);
        gfx.setClip(oclip);

        gfx.setFont(Fonts.dialogBold12);
        gfx.setColor(getForeground());
        gfx.drawString(_title, 6, 16);

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                             RenderingHints.VALUE_ANTIALIAS_OFF);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                             RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    /** The title to be displayed in the panel. */
    private String _title;

    /** The insets around the contents of the panel. */
    private static final Insets PADDING = new Insets(25, 8, 8, 8);

    /** A border color; currently unused. */
    private static final Color BORDER_COLOR = new Color(208, 208, 208);
}
