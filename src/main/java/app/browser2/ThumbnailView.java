/*
 * Draws one photo's thumbnail centred in a fixed-size component, with a rounded shadow behind it.
 * The image is fetched at paint time through the host's image loader at the configured thumbnail
 * size. The view listens to its current photo and repaints on any change. A null photo, a photo
 * without a thumbnail file, or a null image from the loader paints nothing.
 */
package app.browser2;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.JComponent;

import app.core.PhotoItem;
import app.core.PhotoListener;
import app.ui.RoundRects;

public class ThumbnailView extends JComponent implements PhotoListener, MouseListener {
   private PhotoItem photo;
   private int width;
   private int height;
   private ViewHost parent;

   public ThumbnailView(ViewHost parent, int width, int height) {
      this.parent = parent;
      this.width = width;
      this.height = height;
      // Adds 8 pixels, 4 on each side, around the thumbnail area. Minimum, preferred and maximum
      // sizes are equal so layouts keep the component at exactly this size.
      Dimension size = new Dimension(width + 8, height + 8);
      setMinimumSize(size);
      setPreferredSize(size);
      setMaximumSize(size);
      // Non-opaque because paint never fills the background, so the parent shows through around
      // the image.
      setOpaque(false);
   }

   public void setPhoto(PhotoItem photo) {
      if (this.photo != null) {
         this.photo.removeListener(this);
      }
      this.photo = photo;
      // A null photo is accepted and clears the view on the next repaint.
      if (photo != null) {
         photo.addListener(this);
      }
      repaint();
   }

   public void setThumbnailSize(int w, int h) {
      width = w;
      height = h;
      Dimension size = new Dimension(width + 8, height + 8);
      setMinimumSize(size);
      setPreferredSize(size);
      setMaximumSize(size);
      // Only triggers a re-layout for the new size; the image is reloaded at the new dimensions on
      // the next paint.
      revalidate();
   }

   public void paint(Graphics g) {
      int w = getWidth();
      int h = getHeight();
      Image image = null;
      if (photo != null) {
         File file = photo.getThumbnailFile();
         if (file != null) {
            image = parent.getImageLoader().loadImage(file, width, height);
         }
      }
      if (image != null) {
         int iw = image.getWidth(this);
         int ih = image.getHeight(this);
         // The image and its shadow are centred using integer halves. For example, a 108x108
         // component with a 100x75 image draws at x = 54 - 50 = 4 and y = 54 - 37 = 17.
         RoundRects.drawShadow(g, w / 2 - iw / 2, h / 2 - ih / 2, iw, ih, 4);
         g.drawImage(image, w / 2 - iw / 2, h / 2 - ih / 2, this);
      }
   }

   public void photoChanged(PhotoItem source, int event) {
      repaint();
   }

   public void mouseClicked(MouseEvent event) {
   }

   public void mouseEntered(MouseEvent event) {
   }

   public void mouseExited(MouseEvent event) {
   }

   public void mousePressed(MouseEvent event) {
      // Pressing gives this thumbnail keyboard focus; the other mouse callbacks do nothing.
      requestFocus();
   }

   public void mouseReleased(MouseEvent event) {
   }

}
