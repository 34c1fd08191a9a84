/*
 * Shows one slide image scaled to fit on a black background, with an optional outlined white
 * caption along the bottom edge and a translucent column of subtitle and comment cards on the
 * right. setContent decodes the image and builds a schedule: two parallel vectors of start times
 * and entries, where each entry's display length comes from its text length. poll is registered
 * with the slow poller when the panel gains an ancestor and removed when it loses one. Each call
 * moves a due entry into the column and hides the mouse cursor once the mouse has been still for a
 * while. getRemainingTime reports the schedule's total while the overlay is shown.
 */
package app.slideshow;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.core.Cart;
import app.core.Collection;
import app.image.ImageDecoder;
import app.poll.Pollable;
import app.poll.SlowPoller;
import app.ui.Fonts;
import app.ui.IconCache;

public class CaptionPanel extends JPanel implements MouseListener, MouseMotionListener, AncestorListener, Pollable
{
  private Slideshow                     slideshow;
  private Image                         image        = null;
  private String                        caption      = null;
  private String                        subtitle     = null;
  private Collection                    source       = null;
  private Font                          font         = new Font("Dialog", Font.PLAIN, 60);
  private FontMetrics                   metrics      = getFontMetrics(font);
  private boolean                       cursorHidden;
  /**
   * Time in milliseconds after which poll hides the cursor; each mouse move sets it 3 seconds
   * ahead.
   */
  private long                          hideAt;
  private ColumnPanel                   column;
  private boolean                       captionVisible = false;
  private boolean                       overlayVisible = true;
  /**
   * Sum of the scheduled display lengths in milliseconds, plus a 3000 ms tail when anything is
   * queued.
   */
  private int                           duration;
  /**
   * Start times in milliseconds, one per element of queue and in the same order; poll always
   * removes the heads of both together.
   */
  private Vector                        timestamps;
  private Vector                        queue;
  /**
   * Cursor built from the empty icon with its hotspot at 0,0, shared by every panel and compared
   * by identity in mouseMoved.
   */
  private static Cursor                 hiddenCursor = Toolkit.getDefaultToolkit().createCustomCursor(
                                                         IconCache.getInstance()
                                                                                  .getIcon("emptyicon24.gif").getImage(),
                                                         new Point(0, 0),
                                                         "");

  public CaptionPanel(Slideshow slideshow)
  {
    this.slideshow = slideshow;
    this.addAncestorListener(this);
    this.addMouseListener(this);
    this.addMouseMotionListener(this);
    setOpaque(false);
    this.buildLayout();
  }

  /**
   * Returns the duration computed by setContent, which is not reduced as entries appear; returns 0
   * while the overlay is hidden.
   */
  public int getRemainingTime()
  {
    return this.overlayVisible ? duration : 0;
  }

  private void buildLayout()
  {
    this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    // On a 1920 px wide screen the strut is 1488 px, so a full-screen panel keeps the right-hand
    // 432 px for the column.
    this.add(Box.createHorizontalStrut(Toolkit.getDefaultToolkit().getScreenSize().width - 432));
    this.column = new ColumnPanel();
    // In the X-axis box layout, bottom alignment keeps a column shorter than the panel against the
    // bottom edge.
    this.column.setAlignmentY(Component.BOTTOM_ALIGNMENT);
    this.column.setOpaque(false);
    this.add(this.column);
  }

  /**
   * Overrides paint rather than paintComponent, so the children in the column are drawn only
   * through the super.paint call below, and only while the overlay is visible.
   */
  public void paint(Graphics g)
  {
    (( java.awt.Graphics2D )g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                                RenderingHints.VALUE_ANTIALIAS_ON);
    (( java.awt.Graphics2D )g).setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                                                RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    (( java.awt.Graphics2D )g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                                                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

    g.setColor(Color.black);
    g.fillRect(0, 0, getWidth(), getHeight());

    int w = getWidth();
    int h = getHeight();

    if (image != null)
    {
      int iw = image.getWidth(this);
      int ih = image.getHeight(this);
      // Fits the image inside the width and the height less 4 px, keeping its aspect ratio: an
      // 800x600 image in a 1600x604 panel gets min(2.0, 1.0) = 1.0, so it is drawn 800x600 at x
      // 400, y 2.
      double scale = Math.min(w / ( double )iw, (h - 4) / ( double )ih);
      int sw = ( int )(iw * scale);
      int sh = ( int )(ih * scale);

      g.drawImage(image, w / 2 - sw / 2, h / 2 - sh / 2, sw, sh, this);

      // The caption is drawn only when an image exists, on top of it.
      if (captionVisible)
      {
        drawCaption(g);
      }
    }

    if (overlayVisible)
    {
      Graphics2D g2 = ( Graphics2D )g;

      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                          RenderingHints.VALUE_ANTIALIAS_ON);

      Composite previous = g2.getComposite();

      // Children are composited at 75% opacity; the previous composite is restored afterwards so
      // later painting is not translucent.
      g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
      super.paint(g);
      g2.setComposite(previous);

      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                          RenderingHints.VALUE_ANTIALIAS_OFF);
    }
  }

  /**
   * Builds the text in layers: a one-pixel black outline from four diagonal offsets, then a soft
   * translucent shadow 2 to 4 px down and right, then white text on top. The baseline sits the
   * font's descent plus 8 px above the bottom edge.
   */
  private void drawCaption(Graphics g)
  {
    int w = getWidth();
    int h = getHeight();

    ( ( java.awt.Graphics2D )g ).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                                                      RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    (( java.awt.Graphics2D )g).setFont(Fonts.dialogPlain36);

    String text = this.caption;

    if (text != null)
    {
      // This local variable hides the field of the same name and measures with the 36 pt font that
      // is actually drawn.
      FontMetrics metrics = g.getFontMetrics(Fonts.dialogPlain36);
      int tw = metrics.stringWidth(text);
      int tbase = metrics.getDescent();

      g.setColor(Color.black);

      g.drawString(text, w / 2 - tw / 2 - 1, h - tbase - 8 - 1);
      g.drawString(text, w / 2 - tw / 2 + 1, h - tbase - 8 + 1);
      g.drawString(text, w / 2 - tw / 2 - 1, h - tbase - 8 + 1);
      g.drawString(text, w / 2 - tw / 2 + 1, h - tbase - 8 - 1);
      
      g.setColor(new Color(0, 0, 0, 96));
      g.drawString(text, w / 2 - tw / 2 + 4, h - tbase - 8 + 4);
      g.drawString(text, w / 2 - tw / 2 + 3, h - tbase - 8 + 3);
      g.drawString(text, w / 2 - tw / 2 + 2, h - tbase - 8 + 2);

      g.setColor(Color.white);
      g.drawString(text, w / 2 - tw / 2, h - tbase - 8);
      (( java.awt.Graphics2D )g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                                                  RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }
  }

  public int getPanelWidth()
  {
    return this.getWidth();
  }

  /**
   * A null file leaves everything as it was. Otherwise the image, texts and schedule are replaced,
   * the column is emptied, and source must not be null because its comments are read.
   */
  public void setContent(File file, String title, String subtitle, Collection source)
  {
    if (file != null)
    {
      if (this.image == null)
      {
        // the first slide takes the focus, so Space and Esc reach the toolbar's window keys (a focused button takes Space)
        requestFocus();
      }

      this.image = ImageDecoder.decodeFile(file);
      this.caption = title;
      this.subtitle = subtitle;
      this.source = source;
      this.timestamps = new Vector();
      this.queue = new Vector();
      this.duration = 0;

      // The first entry appears one second after the content is set, and each later entry starts
      // when the previous one's length has run out.
      long timestamp = System.currentTimeMillis() + 1000;

      this.column.removeAll();

      if (subtitle != null && subtitle.length() > 0)
      {
        this.timestamps.addElement(new Long(timestamp));

        // Allows 50 ms per character with a 2 second minimum: a 60-character subtitle gets 3000
        // ms, and a 30-character one gets max(2000, 1500) = 2000 ms.
        int length = Math.max(2000, subtitle.length() * 1000 / 20);

        timestamp += length;
        this.queue.addElement(subtitle);
        this.duration += length;
      }

      Enumeration e = source.getComments();

      while (e.hasMoreElements())
      {
        // Every element of the comment enumeration is cast to Cart, so another type there would
        // fail with a ClassCastException.
        Cart entry = (Cart) e.nextElement();

        this.timestamps.addElement(new Long(timestamp));

        int length = Math.max(2000, entry.getContent().length() * 1000 / 20);

        timestamp += length;
        this.queue.addElement(entry);
        this.duration += length;
      }

      if (this.queue.size() > 0)
      {
        // Keeps the last entry on screen for three more seconds in the reported duration.
        this.duration += 3000;
      }

      repaint();
    }
  }

  public void mouseDragged(MouseEvent event)
  {
  }

  /**
   * Pushes the hide deadline 3 seconds ahead and brings back the default cursor if the hidden one
   * is showing.
   */
  public void mouseMoved(MouseEvent event)
  {
    this.hideAt = System.currentTimeMillis() + 3000;

    if (cursorHidden || getCursor() == hiddenCursor)
    {
      cursorHidden = false;
      this.setCursor(Cursor.getDefaultCursor());
    }
  }

  public void ancestorAdded(AncestorEvent event)
  {
    SlowPoller.getInstance().addTask(this);
  }

  public void ancestorMoved(AncestorEvent event)
  {
  }

  public void ancestorRemoved(AncestorEvent event)
  {
    SlowPoller.getInstance().removeTask(this);
  }

  public void poll()
  {
    // Hides the cursor once, after hideAt has passed; the flag stops the cursor being set again on
    // every poll.
    if (!cursorHidden && System.currentTimeMillis() > this.hideAt)
    {
      cursorHidden = true;
      this.setCursor(CaptionPanel.hiddenCursor);
    }

    // The schedule only advances while the overlay is visible. Entries whose time passed while it
    // was hidden appear later, once it is shown again.
    if (this.overlayVisible)
    {
      long time = System.currentTimeMillis();

      // At most one entry is released per poll, so several due entries appear on successive polls.
      if (this.timestamps != null && this.timestamps.size() > 0 && this.queue != null && this.queue.size() > 0
          && time >= (( Long )this.timestamps.elementAt(0)).longValue())
      {
        this.timestamps.removeElementAt(0);

        Object entry = this.queue.elementAt(0);

        this.queue.removeElementAt(0);

        if (entry instanceof String)
        {
          // Subtitle strings become CaptionPanel2 cards. revalidate makes the box layout place the
          // new child.
          this.column.add(new CaptionPanel2(( String )entry));
          this.column.revalidate();
        }
        else if (entry instanceof Cart)
        {
          Cart cart = (Cart) entry;

          // Comment entries become PhotoCard cards titled with the display name and full name
          // joined by a space.
          this.column.add(new PhotoCard(cart.getDisplayName() + " " + cart.getFullName(), cart.getContent(), cart.isOwner()));
          this.column.revalidate();
        }
      }
    }
  }

  public void mouseClicked(MouseEvent event)
  {
  }

  /**
   * Entering the panel counts as movement, so the cursor reappears and the hide timer restarts.
   */
  public void mouseEntered(MouseEvent event)
  {
    mouseMoved(event);
  }

  public void mouseExited(MouseEvent event)
  {
  }

  public void mousePressed(MouseEvent event)
  {
  }

  public void mouseReleased(MouseEvent event)
  {
  }

  public void setCaptionVisible(boolean captionVisible)
  {
    this.captionVisible = captionVisible;
    repaint();
  }

  public void setOverlayVisible(boolean overlayVisible)
  {
    this.overlayVisible = overlayVisible;
    repaint();
  }
}
