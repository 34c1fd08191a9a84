/*
 * Draws a translucent blue-gray box with a solid outline. It is sized from the ui.photothumb.width
 * setting (128 if unset) plus 24 across and 44 down, so 128 gives 152 by 172. All three size
 * bounds are equal, keeping it fixed.
 */
package app.browser2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

public class ThumbnailFrame extends JComponent {
    public ThumbnailFrame(ViewHost host) {
        int pictureSize =
            host.getSettings().getInt("ui.photothumb.width", 128);
        Dimension innerSize = new Dimension(pictureSize+24, pictureSize+44);
        setMinimumSize(innerSize);
        setPreferredSize(innerSize);
        setMaximumSize(innerSize);
    }

    public void paint(Graphics g) {
        final int width = getWidth();
        final int height = getHeight();
        g.setColor(new Color(64, 96, 128, 96));
        g.fillRect(1, 1, width - 1, height - 1);
        g.setColor(new Color(64, 96, 128));
        g.drawRect(1, 1, width - 2, height - 2);
    }
}
