/*
 * Shows a caption as a comment icon stacked above word-wrapped text on a white rounded card with a
 * black rim; the text is stored before the layout is built because the label reads it then.
 */
package app.slideshow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.ui.Fonts;
import app.ui.IconCache;
import app.ui.WrappedLabel;

/**
 * Caption panel.  Displays the caption.
 */ 
public class CaptionPanel2 extends JPanel { 
    
    //: Text
    private String text;
    
    /** 
     * Constructor.
     *
     * @param text  Text to display.
     */
    public CaptionPanel2(String text) {
        this.text = text;
        buildLayout();
    }

    /**
     * Get maximum size.
     *
     * @return  Maximum size.
     */
    public Dimension getMaximumSize() {
        // Capping at the preferred size stops a stretching parent layout from growing the card
        // beyond its content.
        return getPreferredSize();
    }

    /**
     * Build the layout.
     */
    private void buildLayout() { 
        setBorder(BorderFactory.createEmptyBorder(16, 16, 16, 16));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // Non-opaque, so the default background fill does not paint over the rounded card corners.
        setOpaque(false);
        JLabel icon = new JLabel(IconCache.getInstance().getIcon("comment", 24));
        icon.setAlignmentX(LEFT_ALIGNMENT);
        add(icon, BorderLayout.NORTH);
        WrappedLabel text = new WrappedLabel(this.text, 400);
        text.setFont(Fonts.dialogPlain18);
        text.setAlignmentX(LEFT_ALIGNMENT);
        add(text, BorderLayout.CENTER);
    }

    /**
     * Paint.
     *
     * @param g  Graphics context.
     */
    public void paint(Graphics g) { 
        int w = getWidth();
        int h = getHeight();
        g.setColor(Color.black);
        g.fillRoundRect(0, 0, w, h, 12, 12);
        g.setColor(Color.white);
        // Insetting 2 pixels per side leaves a 2-pixel black rim; a 200x100 panel gets a 196x96
        // white card at (2,2).
        g.fillRoundRect(2, 2, w - 4, h - 4, 12, 12);
        // Children are painted last so they sit on top of the card.
        super.paint(g);
    }

}
