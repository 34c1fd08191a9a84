package app.wizard.order;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import app.browser2.PhotoPanel;
import app.browser2.ViewHost;
import app.core.PhotoItem;
import app.core.Product;
import app.i18n.Localizer;
import app.shipping.preview.ItemIndexListener;
import app.shipping.preview.ItemTracker;
import app.ui.WrapPanel;
import app.wizard.UploadFlow;

public class AlbumPhotoPane extends JScrollPane implements MouseListener, ItemIndexListener {
  private ItemTracker selection;
  private WrapPanel photoGrid;
  private Product album;
  private PhotoItem pressedPhoto;
  private int photoCount = 0;
  private UploadFlow wizard;
  private ViewHost context;

  public AlbumPhotoPane(ViewHost inContext, UploadFlow inWizard, ItemTracker inSelection) {
    super(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    this.context = inContext;
    selection = inSelection;
    wizard = inWizard;
    photoGrid = new WrapPanel(this);
    setViewportView(photoGrid);
    getVerticalScrollBar().setUnitIncrement(12);
    getVerticalScrollBar().setBlockIncrement(96);
    selection.addListener(this);
    photoGrid.addMouseListener(this);
  }

  public void setAlbum(Product inAlbum) {
    album = inAlbum;
    refreshPhotos();
  }

  public Product getAlbum() {
    return album;
  }

  public void refreshPhotos() {
    int i, j, photoPos;
    PhotoItem photo;
    Vector albumPhotos = new Vector();
    Vector stalePhotos = new Vector();
    Enumeration qe = album.getPhotos();
    PhotoPanel photoPanel;
    PhotoPanel firstPanel = null;

    while (qe.hasMoreElements()) {
      photo = (PhotoItem) qe.nextElement();
      if (!selection.containsItem(photo)) {
        albumPhotos.addElement(photo);
      }
    }

    photoCount = albumPhotos.size();

    // Figure out which photos are not in the album anymore and remove them
    for (photoPos = 0; photoPos < photoGrid.getComponentCount(); photoPos++) {
      photoPanel = (PhotoPanel) photoGrid.getComponent(photoPos);
      if (photoPanel != null && !albumPhotos.contains(photoPanel.getPhoto())) {
        stalePhotos.addElement(photoPanel);
      }
    }
    for (i = 0; i < stalePhotos.size(); i++) {
      photoGrid.remove((PhotoPanel) stalePhotos.elementAt(i));
    }
    photoPos = 0;
    // Figure out what photos are about to be added to the list
    for (j = 0; j < albumPhotos.size(); j++) {
      photo = (PhotoItem) albumPhotos.elementAt(j);
      if (photoPos < photoGrid.getComponentCount()) {
        photoPanel = (PhotoPanel) photoGrid.getComponent(photoPos);
        if (photoPanel.getPhoto() == photo) {
          photoPos++;
        } else {
          PhotoPanel newPhotoPanel = new PhotoPanel(context, photo, 128, 128);
          photoGrid.add(newPhotoPanel, photoPos++);
          if (firstPanel == null) {
            firstPanel = newPhotoPanel;
          }
        }
      } else {
        PhotoPanel newPhotoPanel = new PhotoPanel(context, photo, 128, 128);
        photoGrid.add(newPhotoPanel);
        photoPos++;
        if (firstPanel == null) {
          firstPanel = newPhotoPanel;
        }
      }
    }
    photoGrid.refresh();
    if (firstPanel != null) {
      photoGrid.scrollToComponent(firstPanel);
    }
  }

  public void mouseClicked(MouseEvent e) {
    if (pressedPhoto != null) {
      if (wizard.getLimit() != null && wizard.getLimit().getMax() > 0 && wizard.getSelection().countItems() >= wizard.getLimit().getMax()) {
        // Can't do it
        JOptionPane.showMessageDialog(this, 
        Localizer.getInstance().getString("wizard_newalbum.step_selectphotos_maxphotos_text").replaceAll("%MAX_PHOTOS%", Integer.toString(wizard.getLimit().getMax())), 
        Localizer.getInstance().getString("wizard_newalbum.step_selectphotos_maxphotos_title"),
        JOptionPane.WARNING_MESSAGE);        
        return;
      }

      // Add the photo under the mouse
      selection.addItem(pressedPhoto);
    }
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
    Component c = photoGrid.getComponentAt(e.getX(), e.getY());
    if (c instanceof PhotoPanel) {
      PhotoPanel p = (PhotoPanel) c;
      pressedPhoto = p.getPhoto();
      p.setHovered(true);
      p.setSelected(true);
    } else {
      pressedPhoto = null;
    }
  }

  public void mouseReleased(MouseEvent e) {
  }

  public void changed(ItemTracker source) {
    refreshPhotos();
  }

  public boolean isEmpty() {
    return photoCount == 0;
  }
}
