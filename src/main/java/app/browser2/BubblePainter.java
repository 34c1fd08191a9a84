/*
 * Paints a thumbnail bubble: a framed picture area centred 10 pixels above the middle, a 20-pixel
 * label strip under it, and optional shadow rings, tint and border. paintBubble draws its layers
 * back to front and calls drawWrappedText last for the label. Both derive positions from the same
 * formula, so a layout change must be made in both. The host component supplies opacity and font
 * metrics and acts as image observer. Antialiasing hints are switched per step and end off.
 */
package app.browser2;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.util.Vector;

import javax.swing.JComponent;

import app.ui.TextWrapper;
import app.ui.Fonts;

public class BubblePainter {
    /**
     * Same hue as highlightBorder, but at lower alpha (48 versus 96), so it gives a lighter tint.
     */
    public static final Color highlightFill = new Color(64, 96, 128, 48);
    public static final Color highlightBorder = new Color(64, 96, 128, 96);

    /**
     * Ordered from lightest to darkest and drawn from the outermost ring to the innermost, so the
     * darkest ring lies against the frame.
     */
    private static final Color[] shadeColors =
        new Color[] {
            new Color(240, 240, 240),
            new Color(208, 208, 208),
            new Color(160, 160, 160),
            new Color(96, 96, 96)
        };
    /**
     * Translucent black, used for the frame outline and as the placeholder fill when there is no
     * picture.
     */
    private static final Color shadowColor = new Color(0, 0, 0, 160);

    public static void paintBubble(Graphics g,
                                   Image picture,
                                   String label,
                                   int width,
                                   int height,
                                   int pictureWidth,
                                   int pictureHeight,
                                   boolean highlighted,
                                   boolean antialias,
                                   boolean selected,
                                   boolean fitBorder,
                                   JComponent alternativeHost) {
        // Example with a 100x100 area and a 64x48 picture: centre is (50,50), left = 18, top = 50
        // - 24 - 10 = 16, and the frame spans (14,12) at 72x76.
        int centerX = width / 2;
        int centerY = height / 2;
        Graphics2D g2 = (Graphics2D) g;

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);
        if (alternativeHost.isOpaque()) {
            g.setColor(Color.white);
            g.fillRect(0, 0, width - 0, height - 0);
        }
        int left = centerX - pictureWidth / 2;
        int top = centerY - pictureHeight / 2 - 10;

        // Each ring reaches 1px further left and up but 2px further right and down than the next,
        // so the shadow falls toward the bottom-right; the darker inner rings are painted over the
        // lighter ones.
        g.setColor(shadeColors[0]);
        if (alternativeHost.isOpaque() || !antialias) {
            g.fillRoundRect(left - 4 - 3, top - 4 - 3,
                            pictureWidth + 8 + 7, pictureHeight + 8 + 20 + 7,
                            12, 12);
            g.setColor(shadeColors[1]);
            g.fillRoundRect(left - 4 - 2, top - 4 - 2,
                            pictureWidth + 8 + 5, pictureHeight + 8 + 20 + 5,
                            12, 12);
            g.setColor(shadeColors[2]);
            g.fillRoundRect(left - 4 - 1, top - 4 - 1,
                            pictureWidth + 8 + 3, pictureHeight + 8 + 20 + 3,
                            12, 12);
            g.setColor(shadeColors[3]);
            g.fillRoundRect(left - 4 - 0, top - 4 - 0,
                            pictureWidth + 8 + 1, pictureHeight + 8 + 20 + 1,
                            12, 12);
        }
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_OFF);

        // The gradient spans the whole component rather than the frame, so the frame's shade
        // depends on where the frame sits.
        g2.setPaint(new GradientPaint(0, 0, new Color(224, 224, 224), width, height,
                                      Color.white));
        g.fillRect(left - 4, top - 4, pictureWidth + 8, pictureHeight + 8 + 20);
        g.setColor(shadowColor);
        g.drawRect(left - 4, top - 4, pictureWidth + 8 - 1,
                   pictureHeight + 8 + 20 - 1);

        // These overlays are painted after the frame but before the picture and text, so they tint
        // the frame only. The glassy top-half gradient fades from alpha 192 to 64.
        if (antialias) {
            if (alternativeHost.isOpaque()) {
                g.setColor(BubblePainter.highlightBorder);
                g.fillRect(1, 1, width - 1, height - 1);
                g2.setPaint(new GradientPaint(1, 1, new Color(255, 255, 255, 192),
                                              1, height / 2, new Color(255, 255, 255, 64)));
                g.fillRect(1, 1, width - 1, height / 2 - 1);
            }
        } else if (highlighted && alternativeHost.isOpaque()) {
            g.setColor(BubblePainter.highlightFill);
            g.fillRect(1, 1, width - 1, height - 1);
        }

        // With fitBorder false no border is drawn; otherwise it is blue only when antialias and
        // selected both hold, and light grey in every other case.
        if (antialias && selected && fitBorder) {
            g.setColor(new Color(64, 96, 128));
            g.drawRect(1, 1, width - 2, height - 2);
        } else if (fitBorder) {
            g.setColor(Color.lightGray);
            g.drawRect(1, 1, width - 2, height - 2);
        }
        g.setColor(shadowColor);
        Shape oldClip = g.getClip();
        // The clip keeps the picture and its rounded backing within 1px of the reserved area, so
        // an image larger than pictureWidth x pictureHeight is cropped.
        g.clipRect(left - 1, top - 1, pictureWidth + 2, pictureHeight + 2);
        if (picture != null) {
            g.setColor(shadeColors[2]);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_ON);
            // The picture is centred by its own size, not by pictureWidth and pictureHeight, using
            // the same centre and 10px lift as the reserved area.
            g.fillRoundRect(centerX - picture.getWidth(alternativeHost) / 2 - 1,
                            centerY - picture.getHeight(alternativeHost) / 2 - 10 - 1,
                            picture.getWidth(alternativeHost) + 2,
                            picture.getHeight(alternativeHost) + 2, 4, 4);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_OFF);
            g.drawImage(picture, centerX - picture.getWidth(alternativeHost) / 2,
                        centerY - picture.getHeight(alternativeHost) / 2 - 10,
                        alternativeHost);
        } else {
            g.fillRect(left, top, pictureWidth, pictureHeight);
        }
        g.setClip(oldClip);

        if (label != null) {
            g.setFont(Fonts.dialogPlain10);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(Color.black);
            drawWrappedText(g, label, width, height, pictureWidth, pictureHeight,
                            alternativeHost);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                                RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        }
    }

    public static void drawWrappedText(Graphics g,
                                       String text,
                                       int width,
                                       int height,
                                       int pictureWidth,
                                       int pictureHeight,
                                       JComponent alternativeHost) {
        FontMetrics measurer = alternativeHost.getFontMetrics(Fonts.dialogPlain10);
        Vector allWords = TextWrapper.wrap(text);
        // Lines are 8px narrower than the picture. The first baseline works out to centerY +
        // pictureHeight/2, inside the label strip: 74 in the example, with bottom at 84.
        int left = width / 2 - pictureWidth / 2;
        int right = width / 2 + pictureWidth / 2 - 8;
        int x = left, y = height / 2 - pictureHeight / 2 - 10 + pictureHeight + 10;
        int bottom = y + 10;

        Shape oldClip = g.getClip();
        // The clip is pictureWidth - 8 wide and 20 high, enough for the two 10px lines the loop
        // allows.
        g.clipRect(x, y - 8, right - left, bottom - y + 10);
        for (int i = 0; i < allWords.size(); i++) {
            String word = allWords.elementAt(i).toString();
            int pixelWidth = measurer.stringWidth(word);
            // The x > left test means a word is always drawn on an empty line, even if wider than
            // the line (the clip cuts it). A word that overflows the second line, where y has
            // reached bottom, gets "..." instead and drawing stops.
            if (x > left && x + pixelWidth > right) {
                if (y >= bottom) {
                    g.drawString("...", x - 5, y);
                    return;
                }
                x = left;
                y += 10;
            }
            g.drawString(word, x, y);
            // Words are separated by a fixed 5px gap, which the ellipsis offset of x - 5 steps
            // back over.
            x += pixelWidth + 5;
        }
        g.setClip(oldClip);
    }
}
