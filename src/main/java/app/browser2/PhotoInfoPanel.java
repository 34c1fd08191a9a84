/*
 * Shows a status strip for one photo at a time, with an icon label for resolution and megapixels
 * and another for file size. setPhoto moves the listener registration from the previous photo to
 * the new one. Every change notification from that photo rebuilds both labels from the photo's
 * current values.
 */
package app.browser2;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.core.PhotoItem;
import app.core.PhotoListener;
import app.i18n.Localizer;
import app.support.Formats;
import app.ui.Fonts;
import app.ui.IconCache;

public class PhotoInfoPanel extends JPanel implements PhotoListener {
   private ViewHost parent;
   private PhotoItem photo;
   private JLabel resolutionLabel;
   private JLabel sizeLabel;
   private boolean initialized = false;

   public PhotoInfoPanel(ViewHost parent) {
      this.parent = parent;
      buildLabels();
   }

   private void buildLabels() {
      setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
      setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
      // Build photo resolution
      resolutionLabel = new JLabel(IconCache.getInstance().getIcon("resolution", 16));
      resolutionLabel.setFont(Fonts.dialogPlain10);
      add(resolutionLabel);
      add(Box.createHorizontalStrut(20));
      // Build photo size
      sizeLabel = new JLabel(IconCache.getInstance().getIcon("disksize", 16));
      sizeLabel.setFont(Fonts.dialogPlain10);
      add(sizeLabel);
      add(Box.createHorizontalStrut(20));
   }

   /**
    * Expects a non-null photo. The previous photo, if any, is detached first so it stops notifying
    * this panel.
    */
   public void setPhoto(PhotoItem photo) {
      if (this.photo != null) {
         this.photo.removeListener(this);
      }
      this.photo = photo;
      photo.addListener(this);
      updateLabels();
   }

   private void updateLabels() {
      // Megapixels rounded to one decimal place
      int pixels = 50000 + photo.getWidth() * photo.getHeight();
      int lpixels = pixels / 1000000;
      int rpixels = (pixels - lpixels * 1000000) / 100000;
      resolutionLabel.setText(Localizer.getInstance().getString("statusbar.photo_resolution") + " " +
                              photo.getWidth() + " x " + photo.getHeight() + " (" +
                              lpixels + "." + rpixels + " " +
                              Localizer.getInstance().getString("statusbar.photo_megapixels") +
                              ")");
      sizeLabel.setText(Localizer.getInstance().getString("statusbar.photo_size") + " " + Formats.formatSize(photo.getByteSize()));
   }

   /**
    * The event code is not inspected; any change refreshes both labels.
    */
   public void photoChanged(PhotoItem source, int event) {
      updateLabels();
   }

}
