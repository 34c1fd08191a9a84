/*
 * Paints a hint box with a vertical gradient, bluish when highlighted and white otherwise, and a
 * light gray outline. The localized insert-here label is word-wrapped onto at most three lines,
 * ending in an ellipsis when more text remains.
 */
package app.browser2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Vector;

import javax.swing.JComponent;

import app.ui.TextWrapper;
import app.i18n.Localizer;
import app.ui.Fonts;

public class InsertHintPanel extends JComponent {
    /**
     * Both gradients run to y=48, beyond the 40-pixel height, so the fill stops before reaching
     * pure lightGray.
     */
    private static final GradientPaint selectedPaint =
        new GradientPaint(0, 0, new Color(128, 128, 240),
                          0, 48, Color.lightGray);
    private static final GradientPaint idlePaint =
        new GradientPaint(0, 0, Color.white, 0, 48, Color.lightGray);
    private static final Font labelFont = Fonts.dialogPlain10;
    private boolean highlighted = false;

    public InsertHintPanel() {
        setMinimumSize(new Dimension(48, 40));
        setPreferredSize(new Dimension(200, 40));
        setMaximumSize(new Dimension(200, 40));
    }

    /**
     * Only stores the flag; there is no repaint here, so the change shows on the next paint.
     */
    public void setHighlighted(boolean selected) {
        this.highlighted = selected;
    }

    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;

        // This leaves a one-pixel margin on every side. The translate is undone at the end, so the
        // caller's origin is restored.
        final int width = getWidth() - 2;
        final int height = getHeight() - 2;
        g.translate(1, 1);

        if (highlighted)
            g2.setPaint(selectedPaint);
        else
            g2.setPaint(idlePaint);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.lightGray);
        g.drawRect(0, 0, width-1, height-1);
        g.setColor(Color.black);
        g.setFont(labelFont);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        drawWrappedLabel(Localizer.getInstance().getString("browser.insert_here"),
                         g, 3);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.translate(-1, -1);
    }

    public void drawWrappedLabel(String text, Graphics g, int left) {
        FontMetrics measurer = getFontMetrics(labelFont);
        Vector allWords = TextWrapper.wrap(text);
        // Lines sit at baselines 10, 20 and 30.
        int x = left, y = 10;

        for (int i = 0; i < allWords.size(); i++) {
            String word = allWords.elementAt(i).toString();
            int pixelWidth = measurer.stringWidth(word);
            // A word wraps only once the line has passed x=54 and the word would cross 8 pixels
            // short of the right edge, so short lines are never broken. At width 200, x=150 with a
            // 50-pixel word gives 200 > 192, which wraps. A wrap needed from the third line draws
            // an ellipsis and stops.
            if (x > 54 && x + pixelWidth > getWidth() - 8) {
                if (y > 20) {
                    g.drawString("...", x - 5, y);
                    return;
                }
                x = left;
                y += 10;
            }
            g.drawString(word, x, y);
            // Words are 5 pixels apart, and the ellipsis is drawn 5 pixels left of x, in that gap.
            x += pixelWidth + 5;
        }
    }

}
