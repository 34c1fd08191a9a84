package app.wizard.order;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JScrollPane;

import app.browser2.PhotoPanel;
import app.browser2.ViewHost;
import app.core.PhotoItem;
import app.shipping.preview.ItemIndexListener;
import app.shipping.preview.ItemTracker;
import app.shipping.preview.ItemGroup;
import app.shipping.preview.PreviewImage;
import app.ui.WrapPanel;

public class SelectedPhotoPane extends JScrollPane implements MouseListener, ItemIndexListener {
  private ItemTracker selection;
  private WrapPanel photoGrid;
  private PhotoItem pressedPhoto;
  private ViewHost context;

  public SelectedPhotoPane(ViewHost inContext, ItemTracker inSelection) {
    super(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    context = inContext;
    selection = inSelection;
    photoGrid = new WrapPanel(this);
    setViewportView(photoGrid);
    getVerticalScrollBar().setUnitIncrement(12);
    getVerticalScrollBar().setBlockIncrement(96);
    selection.addListener(this);

    photoGrid.addMouseListener(this);
  }

  public void refreshPhotos() {
    int i, j, photoPos;
    Component c;
    PhotoItem photo;
    Enumeration qe, se;
    ItemGroup sa;
    Vector removeList = new Vector();
    PhotoPanel firstPanel = null;
    Vector selectedPhotos = new Vector();
    qe = selection.getGroups();
    while (qe.hasMoreElements()) {
      sa = (ItemGroup) qe.nextElement();
      selectedPhotos.addElement(sa);
      se = sa.getItems();
      while (se.hasMoreElements()) {
        PreviewImage s = (PreviewImage) se.nextElement();
        selectedPhotos.addElement(s.getItem());
      }
    }

    PhotoPanel photoPanel;
    // Figure out which headers and photos are not in the selection anymore and remove them
    for (photoPos = 0; photoPos < photoGrid.getComponentCount(); photoPos++) {
      c = photoGrid.getComponent(photoPos);
      if (c instanceof AlbumHeaderPanel) {
        if (!selection.containsGroup(((AlbumHeaderPanel) c).getAlbum())) {
          removeList.addElement(c);
        }
      } else if (c instanceof PhotoPanel) {
        if (!selection.containsItem(((PhotoPanel) c).getPhoto())) {
          removeList.addElement(c);
        }
      }
    }
    for (i = 0; i < removeList.size(); i++) {
      photoGrid.remove((Component) removeList.elementAt(i));
    }
    photoPos = 0;
    // Figure out what photos are about to be added to the list
    for (j = 0; j < selectedPhotos.size(); j++) {
      Object o = selectedPhotos.elementAt(j);
      if (o instanceof ItemGroup) {
        sa = (ItemGroup) o;
        // Add the album header
        if (photoPos < photoGrid.getComponentCount()) {
          c = photoGrid.getComponent(photoPos);
          if (c instanceof AlbumHeaderPanel && ((AlbumHeaderPanel) c).getAlbum() == sa.getProduct()) {
            photoPos++;
          } else {
            photoGrid.add(new AlbumHeaderPanel(sa.getProduct()), photoPos++);
          }
        } else {
          photoGrid.add(new AlbumHeaderPanel(sa.getProduct()));
          photoPos++;
        }
      } else if (o instanceof PhotoItem) {
        photo = (PhotoItem) o;
        if (photoPos < photoGrid.getComponentCount()) {
          c = photoGrid.getComponent(photoPos);
          if (c instanceof PhotoPanel) {
            photoPanel = (PhotoPanel) photoGrid.getComponent(photoPos);
            if ((photoPanel != null) && (photoPanel.getPhoto() == photo)) {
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
    }
    photoGrid.refresh();
    if (firstPanel != null) {
      photoGrid.scrollToComponent(firstPanel);
    }
  }

  public void mouseClicked(MouseEvent e) {
    if (pressedPhoto != null) {
      selection.removeItem(pressedPhoto);
    }
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
    Component c = photoGrid.getComponentAt(e.getX(), e.getY());
    if (c != null && c instanceof PhotoPanel) {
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
    return selection.countItems() == 0;
  }
}
