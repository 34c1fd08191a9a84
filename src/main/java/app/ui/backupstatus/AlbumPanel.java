package app.ui.backupstatus;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.album.ClientRegistry;
import app.core.Product;
import app.core.ShipmentItem;
import app.core.Upload;
import app.support.Clock;
import app.ui.ColorSwatch;
import app.ui.IconCache;

public class AlbumPanel extends JPanel implements ActionListener {
  private Product album;
  private JPanel details;

  public AlbumPanel(Product album) {
    this.album=album;
    this.buildLayout();
  }

  @Override
  public Dimension getMaximumSize() {
    return new Dimension(600, super.getPreferredSize().height);
  }

  @Override
  public Dimension getPreferredSize() {
    return new Dimension(600, super.getPreferredSize().height);
  }

  @Override
  public Dimension getMinimumSize() {
    return new Dimension(Math.min(600, super.getMaximumSize().width), super.getPreferredSize().height);
  }

  private void buildLayout() {
    this.setAlignmentX(0f);
    setOpaque(false);
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

    JPanel title=new JPanel();
    title.setOpaque(false);
    title.setLayout(new BoxLayout(title, BoxLayout.X_AXIS));
    title.setAlignmentX(0f);
    ExpandToggle exp=new ExpandToggle(this);
    title.add(exp);
    title.add(Box.createHorizontalStrut(4));
    title.add(new JLabel(album.getInfo().getName(), IconCache.getInstance().getIcon("album", 16), JLabel.LEFT) {
      @Override
      public Dimension getMaximumSize() {
        return new Dimension(Math.min(500, super.getMaximumSize().width), super.getMaximumSize().height);
      }

      @Override
      public Dimension getPreferredSize() {
        return new Dimension(Math.min(500, super.getPreferredSize().width), super.getPreferredSize().height);
      }

      @Override
      public Dimension getMinimumSize() {
        return new Dimension(Math.min(500, super.getMinimumSize().width), super.getMinimumSize().height);
      }
    });

    title.add(Box.createHorizontalGlue());

    switch (album.getCopies().getStatus()) {
      case 2: {
        title.add(new JLabel(IconCache.getInstance().getIcon("2stars.png")));
        break;
      }
      case 3: {
        title.add(new JLabel(IconCache.getInstance().getIcon("3stars.png")));
        break;
      }
      case 4: {
        title.add(new JLabel(IconCache.getInstance().getIcon("4stars.png")));
        break;
      }
      default: {
        title.add(new JLabel(IconCache.getInstance().getIcon("1stars.png")));
        break;
      }
    }

    details=new JPanel();
    details.setOpaque(false);
    details.setVisible(false);
    details.setLayout(new BoxLayout(details, BoxLayout.Y_AXIS));
    details.setBorder(BorderFactory.createEmptyBorder(0, 36, 0, 0));
    details.setAlignmentX(0f);
    details.add(new ColorSwatch(1, Color.lightGray));

    details.add(Box.createVerticalStrut(2));
    Enumeration it_shipment=album.getCopies().getCopies();
    while (it_shipment.hasMoreElements()) {
      ShipmentItem item=(ShipmentItem)it_shipment.nextElement();
      Upload client=ClientRegistry.getInstance().getClient(item.getClientId());
      if (client == null) {
        continue;
      }
      if (client.getLastSeen() > Clock.getInstance().currentTimeMillis()-(30*24*3600000L)) {
        details.add(new StatusRowPanel(new AlbumComputerRow(item)));
      }
    }

    if (album.getSyncedPercent() > 0) {
      details.add(new StatusRowPanel(new ServerRow(album)));
    }
    details.add(Box.createVerticalStrut(6));

    add(title);
    add(details);
  }


  // paints no background so the panel stays transparent
  public void paintComponent(Graphics g) {

  }

  public void actionPerformed(ActionEvent actionEvent) {
    details.setVisible(!details.isVisible());
  }
}
