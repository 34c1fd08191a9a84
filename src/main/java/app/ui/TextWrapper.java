/*
 * Breaks text into locale-aware words through WordTokenizer and the Localizer's current locale.
 * drawWrapped lays the words out left to right and starts a new line when the next word would pass
 * the width.
 */
package app.ui;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import app.i18n.Localizer;

/** Utility functions for wrapping text into esthetically pleasing pixel
  * widths. */
public class TextWrapper
{
    /** Splits the text into the words that the wrapping breaks lines
      * between (by the rules of the current locale). */
    public static Vector wrap (String text)
    {
        Vector words = new Vector();
        // A null text yields an empty vector rather than an exception.
        if (text == null) {
            return words;
        }
        WordTokenizer tok = new WordTokenizer(
            text, Localizer.getInstance().getLocale());
        for (String word = tok.nextToken(); word != null;
             word = tok.nextToken()) {
            words.addElement(word);
        }
        return words;
    }

    public static int drawWrapped (
        String text, Graphics gfx, int x, int y, int width, Component comp)
    {
        FontMetrics fm = comp.getFontMetrics(comp.getFont());
        WordTokenizer tok = new WordTokenizer(
            text, Localizer.getInstance().getLocale());
        int lineHeight = fm.getHeight(), curX = x;

        int wWidth = fm.stringWidth("W");
        int spaceWidth = fm.stringWidth(" ");

        for (String word = tok.nextToken(); word != null;
             word = tok.nextToken()) {
            int wWidth2 = fm.stringWidth(word);
            // A line breaks only if it already holds a word, so a word wider than the whole width
            // is still drawn on a line of its own. One "W" width is kept as a right margin. For
            // example, with x=10, width=200, a "W" width of 12 and curX=150, a 50-pixel word gives
            // 140+50=190, which exceeds 188, so it wraps.
            if (curX > x && (curX - x + wWidth2 > (width - wWidth))) {
                y += lineHeight;
                curX = x;
            }

            gfx.drawString(word, curX, y);

            // For Japanese, words are packed with no gap, and a space is added only after words
            // starting with an ASCII character.
            if (Localizer.getInstance().getLocale().getLanguage().equals("ja")) {
                curX += wWidth2;
                if (word.length() > 0 && word.charAt(0) < 128) {
                    curX += spaceWidth;
                }
            } else {
                curX += wWidth2 + spaceWidth;
            }
        }

        // Returns the baseline y of the last line drawn.
        return y;
    }
}
