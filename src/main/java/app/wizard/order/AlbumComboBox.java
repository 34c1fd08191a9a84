package app.wizard.order;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

import app.browser2.ViewHost;
import app.core.Product;
import app.ui.IconCache;

public class AlbumComboBox extends JComboBox implements ActionListener, ItemListener {
  private ViewHost context;
  private OrderStepPanel owner;

  public AlbumComboBox(ViewHost inContext, OrderStepPanel inOwner) {
    context = inContext;
    owner = inOwner;
    loadAlbums();
    setRenderer(new AlbumCellRenderer());
    addItemListener(this);
  }

  private void insertSorted(Product album, Vector sortedAlbums) {
    for (int i = 0; i < sortedAlbums.size(); i++) {
      if (((Product) sortedAlbums.elementAt(i)).getInfo().getDate() < album.getInfo().getDate()) {
        sortedAlbums.insertElementAt(album, i);
        return;
      }
    }
    sortedAlbums.addElement(album);
  }

  private void loadAlbums() {
    Enumeration albums = context.getPreferences().getAlbums();
    Product album;
    Vector unsortedAlbums = new Vector();

    while(albums.hasMoreElements()) {
      album = (Product) albums.nextElement();
      insertSorted(album, unsortedAlbums);
    }
    for(int i=0;i<unsortedAlbums.size();i++) {
      addItem((Product) unsortedAlbums.elementAt(i));
    }
  }

  public void itemStateChanged(ItemEvent e) {
    Object o = getSelectedItem();
    if (o != null && (o instanceof Product)) {
      owner.selectAlbum((Product) o);
    }
  }

  class AlbumCellRenderer extends JLabel implements ListCellRenderer {
    public AlbumCellRenderer() {
      super();
      setOpaque(true);
      setHorizontalAlignment(SwingConstants.LEFT);
      setVerticalAlignment(SwingConstants.CENTER);
      setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
    }

    public Component getListCellRendererComponent(
    JList list,
    Object value,
    int index,
    boolean isSelected,
    boolean cellHasFocus) {
      Product album = (Product) value;
      if (isSelected) {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
      } else {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }

      if (album == null) {
        setIcon(null);
        setText("");
        return this;
      }

      setIcon(IconCache.getInstance().getIcon("album", 16));

      if (album.getPhotoCount() > 0) {
        setText((new StringBuffer())
        .append(album.getInfo().getName())
        .append(" (").append(album.getPhotoCount()).append(")").toString());
      } else {
        setText(album.getInfo().getName());
      }

      return this;
    }
  }
}
