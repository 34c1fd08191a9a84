/*
 * Draws a speech-bubble card: a caption with a user or friend icon above wrapped text, painted as
 * a black rounded outline with a white interior and a small pointer at the lower left. The panel
 * is not opaque, so the parent shows around the rounded corners and pointer.
 */
package app.slideshow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.ui.Fonts;
import app.ui.IconCache;
import app.ui.WrappedLabel;

public class PhotoCard extends JPanel
{
    private String caption, imagePath;
    private boolean userRole;

    public PhotoCard(String caption_, String imagePath_, boolean userRole_)
    {
        caption = caption_;
        imagePath = imagePath_;
        userRole = userRole_;
        buildUi();
    }

    /**
     * Capping maximum size at the preferred size stops layouts from stretching the card.
     */
    public Dimension getMaximumSize()
    {
        return getPreferredSize();
    }

    private void buildUi()
    {
        // The 32-pixel bottom border keeps the contents above the 16-pixel strip that holds the
        // pointer.
        setBorder(BorderFactory.createEmptyBorder(16, 16, 32, 16));
        setLayout(new BorderLayout());
        setOpaque(false);
        WrappedLabel wl = new WrappedLabel(imagePath, 400);
        wl.setFont(Fonts.dialogPlain18);
        add(wl, BorderLayout.CENTER);
        add(new JLabel(caption,
                       IconCache.getInstance().getIcon((userRole ? "user" :
                                                        "friend"), 24),
                       JLabel.LEFT),
            BorderLayout.NORTH);
    }

    public void paint(Graphics g)
    {
        int w = getWidth();
        int h = getHeight();

        // Outline
        g.setColor(Color.black);
        // The bubble body ends 16 pixels above the bottom; the triangle below spans x 30 to 45 and
        // reaches the last pixel row.
        g.fillRoundRect(0, 0, w, h-16, 12, 12);
        int[] xp = new int[3];
        int[] yp = new int[3];

        xp[0] = 30; yp[0] = h-16;
        xp[1] = 45; yp[1] = h-1;
        xp[2] = 45; yp[2] = h-16;
        g.fillPolygon(xp, yp, 3);

        // Background
        g.setColor(Color.white);
        // White is inset 2 pixels so a black border remains around the body.
        g.fillRoundRect(2, 2, w-4, h-16-4, 12, 12);

        // Pointer fill
        xp[0] = 31; yp[0] = h-18;
        // The white pointer triangle sits inside the black one, leaving its edge visible.
        xp[1] = 43; yp[1] = h-5;
        xp[2] = 43; yp[2] = h-18;
        g.fillPolygon(xp, yp, 3);

        // Children are painted last so the caption and text appear over the bubble.
        super.paint(g);
    }
}
