package app.ui.backupstatus;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import app.album.ClientRegistry;
import app.browser2.MainWindow;
import app.config.LocalizedProperties;
import app.core.Product;
import app.core.ShipmentItem;
import app.core.Upload;
import app.home.welcome.PremiumInfoPanel;
import app.i18n.Localizer;
import app.support.Clock;
import app.support.SwingUtils;
import app.ui.ColorSwatch;
import app.ui.Fonts;
import app.ui.IconCache;
import app.ui.WrappedLabel;

public class BackupStatusPanel extends JPanel {
  private MainWindow model;

  public BackupStatusPanel(MainWindow model) {
    this.model=model;
    buildLayout();
  }

  private void buildLayout() {
    JScrollPane sp_status=new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    sp_status.setPreferredSize(new Dimension(640, 400));
    sp_status.getVerticalScrollBar().setUnitIncrement(8);
    JPanel scrollpanel=new JPanel();
    scrollpanel.setLayout(new BoxLayout(scrollpanel, BoxLayout.Y_AXIS));
    scrollpanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    scrollpanel.setBackground(Color.white);
    sp_status.setViewportView(scrollpanel);
    this.add(sp_status);

    JPanel aspects=new JPanel();
    aspects.setOpaque(false);
    aspects.setLayout(new BoxLayout(aspects, BoxLayout.X_AXIS));
    aspects.setAlignmentX(0f);
    JLabel label_global_level=new JLabel(Localizer.getInstance().getString("backupstatusdialog.global_level"));
    label_global_level.setFont(Fonts.dialogBold16);
    label_global_level.setAlignmentX(0f);
    aspects.add(label_global_level);
    aspects.add(Box.createHorizontalGlue());
    switch (model.getPreferences().getAverageScore()) {
      case 2: {
        aspects.add(new JLabel(IconCache.getInstance().getIcon("2stars.png")));
        break;
      }
      case 3: {
        aspects.add(new JLabel(IconCache.getInstance().getIcon("3stars.png")));
        break;
      }
      case 4: {
        aspects.add(new JLabel(IconCache.getInstance().getIcon("4stars.png")));
        break;
      }
      default: {
        aspects.add(new JLabel(IconCache.getInstance().getIcon("1stars.png")));
        break;
      }
    }
    scrollpanel.add(aspects);

    scrollpanel.add(new ColorSwatch(2, Color.lightGray));

    WrappedLabel lb_computers=new WrappedLabel(Localizer.getInstance().getString("backupstatusdialog.computers_text"), 480);
    lb_computers.setAlignmentX(0f);
    scrollpanel.add(lb_computers);

    scrollpanel.add(Box.createVerticalStrut(10));
    Enumeration eb=model.getPreferences().getAlbums();
    boolean server_warning=false;
    Hashtable client_ids=new Hashtable();
    while (eb.hasMoreElements()) {
      Product product=(Product)eb.nextElement();
      if (product.isReadOnly()) {
        continue;
      }
      if (product.getSyncedPercent() > 0) {
        server_warning=true;
      }
      Enumeration it_shipment=product.getCopies().getCopies();
      while (it_shipment.hasMoreElements()) {
        ShipmentItem item=(ShipmentItem)it_shipment.nextElement();
        client_ids.put(item.getClientId(), item.getClientId());
      }
    }

    eb=client_ids.elements();
    while (eb.hasMoreElements()) {
      String client_id=(String)eb.nextElement();
      Upload client=ClientRegistry.getInstance().getClient(client_id);
      if (client == null) {
        continue;
      }
      if (client.getLastSeen() > Clock.getInstance().currentTimeMillis()-(30*24*3600000L)) {
        scrollpanel.add(new StatusRowPanel(new ComputerRow(client)));
      }
    }

    if (server_warning) {
      scrollpanel.add(new StatusRowPanel(new ServerRow()));
    }

    if ("true".equals(LocalizedProperties.getInstance().getLocalized("disable_premium", "false"))) {
      scrollpanel.add(createImprovePanel());
    }
    else {
      if (model.getPreferences().getUserInfo().getAccountLevel() == 2) {
        scrollpanel.add(createStatusPanel());
      }
      else {
        scrollpanel.add(createPremiumPanel());
      }
    }

    JLabel label_detailed_status=new JLabel(Localizer.getInstance().getString("backupstatusdialog.albums_details"));
    label_detailed_status.setFont(Fonts.dialogBold16);
    label_detailed_status.setAlignmentX(0f);
    scrollpanel.add(label_detailed_status);
    scrollpanel.add(new ColorSwatch(2, Color.lightGray));
    scrollpanel.add(Box.createVerticalStrut(4));
    eb=model.getPreferences().getAlbums();
    while (eb.hasMoreElements()) {
      Product product=(Product)eb.nextElement();
      if (product.isReadOnly()) {
        continue;
      }
      scrollpanel.add(new AlbumPanel(product));
    }

    scrollpanel.add(Box.createVerticalGlue());
  }

  private JPanel createImprovePanel() {
    JPanel improve=new JPanel() {
      @Override
      public Dimension getMaximumSize() {
        return new Dimension(super.getMaximumSize().width, super.getPreferredSize().height);
      }
    };
    improve.setBorder(BorderFactory.createEmptyBorder(20, 0, 20, 0));
    improve.setLayout(new BoxLayout(improve, BoxLayout.Y_AXIS));
    improve.setOpaque(false);
    improve.setAlignmentX(0f);
    JLabel label_improve=new JLabel(Localizer.getInstance().getString("backupstatusdialog.improve_title"));
    label_improve.setFont(Fonts.dialogBold16);
    label_improve.setAlignmentX(0f);
    improve.add(label_improve);
    improve.add(new ColorSwatch(2, Color.lightGray));
    improve.add(Box.createVerticalStrut(5));
    WrappedLabel lb_improve1=new WrappedLabel(Localizer.getInstance().getString("backupstatusdialog.improve_text1"), 460);
    lb_improve1.setAlignmentX(0f);
    improve.add(SwingUtils.createIconRow(IconCache.getInstance().getIcon("stepcurrent", 16), lb_improve1));
    improve.add(Box.createVerticalStrut(10));
    WrappedLabel lb_improve2=new WrappedLabel(Localizer.getInstance().getString("backupstatusdialog.improve_text2"), 460);
    lb_improve2.setAlignmentX(0f);
    improve.add(SwingUtils.createIconRow(IconCache.getInstance().getIcon("stepcurrent", 16), lb_improve2));
    improve.add(Box.createVerticalStrut(10));
    return improve;
  }


  private JPanel createPremiumPanel() {
    JPanel panel_premium=new JPanel() {
      @Override
      public Dimension getMaximumSize() {
        return new Dimension(super.getMaximumSize().width, super.getPreferredSize().height);
      }
    };
    panel_premium.setBorder(BorderFactory.createEmptyBorder(20, 0, 20, 0));
    panel_premium.setLayout(new BoxLayout(panel_premium, BoxLayout.X_AXIS));
    panel_premium.setOpaque(false);
    panel_premium.setAlignmentX(0f);
    panel_premium.add(new PremiumBanner());
    return panel_premium;
  }

  private JPanel createStatusPanel() {
    JPanel panel_premium=new JPanel() {
      @Override
      public Dimension getMaximumSize() {
        return new Dimension(super.getMaximumSize().width, super.getPreferredSize().height);
      }
    };
    panel_premium.setBorder(BorderFactory.createEmptyBorder(20, 0, 20, 0));
    panel_premium.setLayout(new BoxLayout(panel_premium, BoxLayout.X_AXIS));
    panel_premium.setOpaque(false);
    panel_premium.setAlignmentX(0f);
    panel_premium.add(new PremiumInfoPanel(model, true));
    return panel_premium;
  }

}
