package app.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;

/**
 * A title: bold white wrapped text on a rounded band painted in the
 * label's background colour.
 */
public class HeaderLabel extends WrappedLabel
{
    public HeaderLabel (String text, int width)
    {
        super(text, width);
        setForeground(Color.white);
        setFont(Fonts.dialogBold14);
        setBorder(BorderFactory.createEmptyBorder(3, 6, 3, 6));
        setAntialias(true);
    }

    // overrides docs
    public void paint (Graphics gfx)
    {
        Graphics2D g2d = (Graphics2D)gfx;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                             RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setColor(getBackground());
        g2d.fillRoundRect(0, 0, getWidth(), getHeight(), 10, 10);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                             RenderingHints.VALUE_ANTIALIAS_OFF);
        super.paint(gfx);
    }
}
