/*
 * Paints a fixed-height title header with a horizontal gradient background, an optional title and
 * underline, and two optional bracket-shaped captions above areas whose positions callers supply.
 * The setters store the title, the options flag and the two x/width ranges, then request a
 * repaint. paintComponent reads that state on every paint. Callers must set both the options flag
 * and a valid range before a bracket appears.
 */
package app.browser2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

import app.i18n.Localizer;
import app.ui.Fonts;

public class HeaderBarPanel extends JPanel {
  /**
   * Used for the title and as the start colour of the underline and bracket gradients.
   */
  private static final Color TEXT_COLOR = new Color(240, 240, 240);
  private String title;
  private boolean showOptions = false;
  /**
   * A value of -1 means the bracket has no position yet, so paintComponent skips it until
   * setOptionsBounds supplies x >= 0 and w > 0.
   */
  private int optionsX = -1;
  private int optionsWidth = -1;
  private int photoX = -1;
  private int photoWidth = -1;
  /**
   * Selects the caption key only: zero picks "photo.options" and any other value picks
   * "photos.options".
   */
  private int photoCount = 0;

  public HeaderBarPanel() {
    // Minimum, preferred and maximum heights are all 24, which matches the baseline (18) and
    // underline (20 to 22) offsets used in paintComponent.
    setMinimumSize  (new Dimension(64, 24));
    setPreferredSize(new Dimension(384, 24));
    setMaximumSize  (new Dimension(65536, 24));
    setOpaque(false);
    setup();
  }

  private void setup() {
  }

  public void paintComponent(Graphics g) {
    Graphics2D g2d = (Graphics2D)g;
    g2d.setPaint(new GradientPaint(
        0,
        0,
        Theme.headerStart,
        getWidth(),
        0,
        Theme.headerEnd));
    g2d.fillRect(0, 0, getWidth(), getHeight());
    // With no title, only the background gradient is drawn: no underline, brackets or gloss.
    if (title != null) {
      g2d.setRenderingHint(
          RenderingHints.KEY_TEXT_ANTIALIASING,
          RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      g.setColor(TEXT_COLOR);
      g.setFont(Fonts.dialogPlain18);
      g.drawString(title, 4, 18);
      // The underline is a 2-pixel bar at y=20 that fades from the text colour into the header end
      // colour across the width.
      g2d.setPaint(new GradientPaint(
          4,
          0,
          TEXT_COLOR,
          getWidth(),
          0,
          Theme.headerEnd));
      g.fillRect(4, 20, getWidth() - 4, 2);
      // This paint stays active for both brackets and their captions, because drawString and
      // fillRect use the current paint.
      g2d.setPaint(new GradientPaint(
          4,
          0,
          TEXT_COLOR,
          getWidth(),
          0,
          Color.lightGray));
      // The bracket is a left tick and a bar, the caption at x+12, then a bar to the right edge
      // and a right tick. For example, with x=100, w=80 and a caption 40 wide, the caption starts
      // at 112, the bar covers 154 to 180, and the tick covers 178 to 180.
      if (showOptions && optionsX >= 0 && optionsWidth > 0) {
        g.setFont(Fonts.dialogBold10);
        FontMetrics fm = g.getFontMetrics(g.getFont());
        int strWidth = fm.stringWidth(Localizer.getInstance().getString("album.options"));
        g.fillRect(optionsX, 13, 10, 2);
        g.fillRect(optionsX, 13, 2, 5);
        g.drawString(Localizer.getInstance().getString("album.options"), optionsX + 12, 16);
        g.fillRect(optionsX + 12 + strWidth + 2, 13, optionsWidth - 12 - strWidth - 2, 2);
        g.fillRect(optionsX + optionsWidth - 2, 13, 2, 5);
      }
      if (showOptions && photoX >= 0 && photoWidth > 0) {
        g.setFont(Fonts.dialogBold10);
        FontMetrics fm = g.getFontMetrics(g.getFont());
        String caption = photoCount == 0 ?
            Localizer.getInstance().getString("photo.options") :
            Localizer.getInstance().getString("photos.options");
        int strWidth = fm.stringWidth(caption);
        g.fillRect(photoX, 13, 10, 2);
        g.fillRect(photoX, 13, 2, 5);
        g.drawString(caption, photoX + 12, 16);
        // The trailing bar is at least 10 pixels wide, and the right tick follows the bar rather
        // than photoX+photoWidth. For example, with w=50 and a caption 45 wide, 50-12-45-2=-9
        // becomes 10, so the bracket overhangs the requested width.
        g.fillRect(photoX + 12 + strWidth + 2, 13, Math.max(10, photoWidth - 12 - strWidth - 2), 2);
        g.fillRect(
            photoX + 12 + strWidth + 2 + Math.max(10, photoWidth - 12 - strWidth - 2) - 2,
            13,
            2,
            5);
      }
      // A translucent white gloss covers the top half, fading from alpha 96 to 32.
      g2d.setPaint(new GradientPaint(
          0,
          0,
          new Color(255, 255, 255, 96),
          0,
          getHeight() / 2,
          new Color(255, 255, 255, 32)));
      g.fillRect(0, 0, getWidth(), getHeight() / 2);
      // Resets the text antialiasing hint that was switched on before the title was drawn.
      g2d.setRenderingHint(
          RenderingHints.KEY_TEXT_ANTIALIASING,
          RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }
  }

  public void setTitle(String s) {
    setTitleWithOptions(s, false);
  }

  /**
   * setTitle routes here with false, so a plain title always hides both brackets. The stored
   * bounds are kept for the next call that passes true.
   */
  public void setTitleWithOptions(String s, boolean showOptions) {
    this.title = s;
    this.showOptions = showOptions;
    repaint();
  }

  /**
   * Stored bounds only take effect while showOptions is true. A negative x or a non-positive width
   * hides this bracket.
   */
  public void setOptionsBounds(int x, int w) {
    this.optionsX = x;
    this.optionsWidth = w;
    repaint();
  }

  public void setPhotoBounds(int x, int w, int photoCount) {
    this.photoX = x;
    this.photoWidth = w;
    this.photoCount = photoCount;
    repaint();
  }
}
