package app.ui.backupstatus;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.config.Kernel2;
import app.config.LocalizedProperties;
import app.feed.SiteLinks;
import app.i18n.Localizer;
import app.ui.Fonts;
import app.ui.HeaderLabel;
import app.ui.IconCache;
import app.ui.LinkLabel;
import app.ui.WrappedLabel;

public class PremiumBanner extends JPanel implements ActionListener {
  private int variant=new Random().nextInt(8);

  public PremiumBanner() {
    buildLayout();
  }

  public Dimension getMaximumSize() {
    return new Dimension(super.getMaximumSize().width, super.getPreferredSize().height);
  }

  private void buildLayout() {
    setOpaque(false);
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

    HeaderLabel label_name=new HeaderLabel(LocalizedProperties.getInstance().getLocalized("premium.name", ""), 256);
    label_name.setBackground(new Color(128, 0, 0));
    label_name.setAlignmentX(0f);
    add(label_name);

    add(Box.createVerticalStrut(2));

    JPanel panel_pmain=new JPanel() {
      public void paintComponent(Graphics g) {
        g.setColor(new Color(255, 192, 0, 48));
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.fillRoundRect(1, 1, this.getWidth()-3, this.getHeight()-3, 10, 10);
        ((Graphics2D)g).setStroke(new BasicStroke(2f));
        g.setColor(new Color(192, 0, 0, 128));
        g.drawRoundRect(1, 1, this.getWidth()-3, this.getHeight()-3, 10, 10);
        ((Graphics2D)g).setStroke(new BasicStroke(1f));
      }
    };

    panel_pmain.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panel_pmain.setOpaque(false);
    panel_pmain.setLayout(new BoxLayout(panel_pmain, BoxLayout.Y_AXIS));
    panel_pmain.setAlignmentX(0f);
    add(panel_pmain);

    WrappedLabel message=new WrappedLabel(
        Localizer.getInstance().getString("premium.buy_headline").replaceAll("%PREMIUM%", LocalizedProperties.getInstance().getLocalized("premium.name", "")), 320
    );
    message.setAlignmentX(0f);
    message.setAntialias(true);
    message.setFont(Fonts.dialogBold12);
    panel_pmain.add(message);

    panel_pmain.add(Box.createVerticalStrut(10));

    JLabel contraprend1=new JLabel(Localizer.getInstance().getString("premium.buy_bullet_1"), IconCache.getInstance().getIcon("check", 16), JLabel.LEFT);
    contraprend1.setAlignmentX(0f);
    contraprend1.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
    panel_pmain.add(contraprend1);

    JLabel contraprend2=new JLabel(Localizer.getInstance().getString("premium.buy_bullet_2"), IconCache.getInstance().getIcon("check", 16), JLabel.LEFT);
    contraprend2.setAlignmentX(0f);
    contraprend2.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
    panel_pmain.add(contraprend2);
    JLabel contraprend3=new JLabel(Localizer.getInstance().getString("premium.buy_bullet_3"), IconCache.getInstance().getIcon("check", 16), JLabel.LEFT);
    contraprend3.setAlignmentX(0f);
    contraprend3.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
    panel_pmain.add(contraprend3);

    panel_pmain.add(Box.createVerticalStrut(10));

    LinkLabel label_extended_info=new LinkLabel(Localizer.getInstance().getString("premium.buy_learn_more"), this, "buy");
    label_extended_info.setAlignmentX(0f);
    panel_pmain.add(label_extended_info);

    panel_pmain.add(Box.createVerticalGlue());
  }


  public void actionPerformed(ActionEvent e) {
    SiteLinks.openPremiumPage(Kernel2.getInstance().getCurrentProfile());
  }

}
