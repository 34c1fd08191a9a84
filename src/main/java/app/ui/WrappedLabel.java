package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.border.Border;

import app.i18n.Localizer;
import app.support.Platform;

/**
 * Displays wrapped text in a label. Also includes an option to use font
 * anti-aliasing.
 */
public class WrappedLabel extends JComponent
{
    /**
     * Creates a new wrapped label with the supplied text and width.
     */
    public WrappedLabel (String text, int width)
    {
        _text = text;
        _minWidth = width;

        setBackground(Color.white);
        setForeground(Color.black);

        // work out the most suitable font for the platform type
        switch (Platform.getInstance().getType()) {
        case 1:
            setFont(Fonts.dialogPlain11);
            break;
        case 3:
            setFont(Fonts.dialogPlain13);
            break;
        default:
            setFont(Fonts.dialogPlain12);
            break;
        }

        setOpaque(false);
    }

    // overrides docs
    public void setFont (Font font)
    {
        super.setFont(font);
        layout(_minWidth);
    }

    // overrides docs
    public void setBorder (Border border)
    {
        super.setBorder(border);
        layout(_minWidth);
    }

    /**
     * Configures the label with indents.
     */
    public void setIndents (int firstIndent, int indentLimit)
    {
        _firstIndent = firstIndent;
        _indentLimit = indentLimit;
        layout(_minWidth);
    }

    /**
     * Enables or disables (default) the use of anti-aliased fonts.
     */
    public void setAntialias (boolean antialias)
    {
        _antialias = antialias;
    }

    /**
     * Updates the text for this label.
     */
    public void setText (String text)
    {
        _text = text;
        // the width of this string may differ from the old one so preferred
        // size may need to be recalculated
        layout(_minWidth);
        // tell our parents that all is not well in the known universe
        revalidate();
        // and repaint just in case
        repaint();
    }

    /** Does a layout calculation to fit the text into its parent bounds. */
    private void layout (int width)
    {
        Border b = getBorder();
        Insets binsets = null;
        if (b != null) {
            binsets = b.getBorderInsets(this);
        } else {
            binsets = new Insets(0, 0, 0, 0);
        }

        // determine if we are wrapping text or fixed
        if (_text != null && _text.length() > 0) {
            FontMetrics fm = getFontMetrics(getFont());
            WordTokenizer tok = new WordTokenizer(
                _text, Localizer.getInstance().getLocale());
            int lineHeight = fm.getHeight(), curX = 3 + _firstIndent;
            int y = lineHeight - fm.getDescent();

            int wWidth = fm.stringWidth("W");
            int spaceWidth = fm.stringWidth(" ");

            for (String word = tok.nextToken(); word != null;
                 word = tok.nextToken()) {
                int wWidth2 = fm.stringWidth(word);
                if (curX > 3 && (curX + wWidth2 > (width - wWidth))) {
                    y += lineHeight;
                    if (y - lineHeight <= _indentLimit) {
                        curX = 3 + _firstIndent;
                    } else {
                        curX = 3;
                    }
                }
                curX += wWidth2 + spaceWidth;
            }

            // adjust by two and add in the descent of the last line
            _textHeight = y + 2 + fm.getDescent();

            _layoutSize = new Dimension(width + binsets.left + binsets.right,
                                        _textHeight + binsets.top + binsets.bottom);

            // set out preferred, miminum and maximum sizes so that this
            // component can be used in various layouts
            setPreferredSize(_layoutSize);
            setMinimumSize(new Dimension(_minWidth, _textHeight + binsets.top + binsets.bottom));
            setMaximumSize(new Dimension(65536, _textHeight + binsets.top + binsets.bottom));

        } else {
            // if we got no text, we need no size
            _layoutSize = new Dimension(width + binsets.left + binsets.right, 0);
            setPreferredSize(_layoutSize);
            setMinimumSize(new Dimension(_minWidth, 0));
            setMaximumSize(new Dimension(65536, 0));
        }
    }

    // overrides docs
    public void paint (Graphics gfx)
    {
        Border b = getBorder();
        Insets binsets = null;
        if (b != null) {
            binsets = b.getBorderInsets(this);
        } else {
            binsets = new Insets(0, 0, 0, 0);
        }

        gfx.translate(binsets.left, binsets.top);

        int width = getWidth() - binsets.left - binsets.right;
        int height = getHeight() - binsets.top - binsets.bottom;

        Graphics2D g2d = (Graphics2D)gfx;
        if (_antialias) {
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                                 RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        }

        if (isOpaque()) {
            gfx.setColor(getBackground());
            gfx.fillRect(0, 0, width, height);
        }

        if(isEnabled()) {
            gfx.setColor(getForeground());
        } else {
            Color fg = getForeground();
            gfx.setColor(new Color(fg.getRed(), fg.getGreen(), fg.getBlue(), fg.getAlpha()/2));
        }

        if (_text != null) {
            FontMetrics fm = getFontMetrics(getFont());
            WordTokenizer tok = new WordTokenizer(
                _text, Localizer.getInstance().getLocale());
            int lineHeight = fm.getHeight(), curX = 3 + _firstIndent;
            int y = lineHeight - fm.getDescent();

            int wWidth = fm.stringWidth("W");
            int spaceWidth = fm.stringWidth(" ");

            for (String word = tok.nextToken(); word != null;
                 word = tok.nextToken()) {
                int wWidth2 = fm.stringWidth(word);
                if (curX > 3 && (curX + wWidth2 > (width - wWidth))) {
                    y += lineHeight;
                    if (y - lineHeight <= _indentLimit) {
                        curX = 3 + _firstIndent;
                    } else {
                        curX = 3;
                    }
                }

                gfx.drawString(word, curX, y);

                if (Localizer.getInstance().getLocale().getLanguage().equals("ja")) {
                    curX += wWidth2;
                    // if this was not a CJK character followed by optional
                    // whitespace (we assume CJK text has no embedded
                    // whitespace) but a Latin character, add whitespace
                    if (word.length() > 0 && word.charAt(0) < 128) {
                        curX += spaceWidth;
                    }
                } else {
                    curX += wWidth2 + spaceWidth;
                }
            }
        }

        if (_antialias) {
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                                 RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        }

        gfx.translate(-binsets.left, -binsets.top);
    }

    /** The minimum width for our component. */
    private int _minWidth;

    /** The height of our text taking into account wrapping and our minimum
     * width. */
    private int _textHeight;

    /** The preferred size computed by the last layout. */
    private Dimension _layoutSize;

    /** The text displayed in this multi-line label. */
    private String _text;

    /** The amount to indent the first line of the text. */
    private int _firstIndent = 0;

    /** For how many pixels does the first-line indent apply? This is
     * useful for hanging indents. */
    private int _indentLimit = 0;

    /** When set to true, text is rendering using anti-aliased fonts. */
    private boolean _antialias = false;
}
