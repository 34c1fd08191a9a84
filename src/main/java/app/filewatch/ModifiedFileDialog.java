package app.filewatch;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import app.browser2.ThumbnailLabel;
import app.browser2.ViewHost;
import app.config.ProductInfo;
import app.i18n.Localizer;
import app.support.SwingUtils;
import app.ui.WrappedLabel;

/**
 * Vpraskalnica, ki vpraa uporabnika ali naj spremeni zunanje slike iz
 * originalnega dokuemta na spremenjeno verzijo
 * 
 */
public class ModifiedFileDialog extends JDialog
  implements Runnable, ActionListener, WindowListener {

  /**
   * Okno aplikacije, obstaja zaradi modalnosti in odvisnosti med
   * oknoma aplikacije
   */
  private ViewHost owner;


  /**
   * Opis zunanje datoteke
   */
  private WatchedFile entry;

  /**
   * Polje za opis spremembe
   */
  private WrappedLabel messageLabel;

  /**
   * Pregled trenutne verzije slike
   */
  private ThumbnailLabel currentThumbnail;

  /**
   * Pregled nove verzije slike
   */
  private ThumbnailLabel newThumbnail;

  private JButton ignoreButton, replaceButton;

  public ModifiedFileDialog(ViewHost owner, WatchedFile entry) {
    super(owner.getFrame(), true);
    this.owner = owner;
    this.entry = entry;
    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    addWindowListener(this);
  }

  // vpraskalnico zazenemo v svojem threadu
  public void showAsync() {
    new Thread(this, "ExtModifiedNotification").start();
  }

  public void run() {

    setTitle(ProductInfo.getProduct()+" - "+
      Localizer.getInstance().getString("extmodified.title"));

    JPanel panel = new JPanel();
    panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

    messageLabel = new WrappedLabel(
      Localizer.getInstance().getString("extmodified.text")
      .replaceAll("%1", entry.getDocument().getName()), 500);
    messageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
    panel.add(messageLabel);
    panel.add(Box.createVerticalStrut(10));

    // panel z minimalno velikostjo 542x220 za thumbnaile velikosti 256x192
    JPanel thumbnailsPanel = new JPanel() {
      public Dimension getMinimumSize() {
        return new Dimension(
          Math.max(542, super.getMinimumSize().width),
          Math.max(220, super.getMinimumSize().height));
      }

      public Dimension getPreferredSize() {
        return new Dimension(
          Math.max(542, super.getPreferredSize().width),
          Math.max(220, super.getPreferredSize().height));
      }
    };

    thumbnailsPanel.setLayout(new BoxLayout(thumbnailsPanel,
      BoxLayout.X_AXIS));
    thumbnailsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

    try {
      // ustvari pogled stare verzije slike
      currentThumbnail = new ThumbnailLabel(entry.getDocument().getHighResFile(),
        Localizer.getInstance().getString("extmodified.current_version"), 256, 192);
      thumbnailsPanel.add(currentThumbnail);
      thumbnailsPanel.add(Box.createHorizontalStrut(20));
    }
    catch (Exception ex) {
      // v primeru napake prikazemo samo novo verzijo
    }

    // ustvari pogled nove verzije slike
    newThumbnail = new ThumbnailLabel(entry.getFile(),
      Localizer.getInstance().getString("extmodified.new_version"), 256, 192);
    thumbnailsPanel.add(newThumbnail);

    panel.add(thumbnailsPanel);
    panel.add(Box.createVerticalStrut(10));

    JPanel buttons = new JPanel();
    buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));
    buttons.setAlignmentX(Box.LEFT_ALIGNMENT);
    buttons.add(Box.createHorizontalGlue());

    ignoreButton = new JButton(Localizer.getInstance()
      .getString("extmodified.button_ignore"));
    ignoreButton.setActionCommand("ignore");
    ignoreButton.addActionListener(this);
    buttons.add(ignoreButton);

    buttons.add(Box.createHorizontalStrut(10));

    replaceButton = new JButton(Localizer.getInstance()
      .getString("extmodified.button_replace"));
    replaceButton.setActionCommand("replace");
    replaceButton.addActionListener(this);
    buttons.add(replaceButton);

    panel.add(buttons);

    getContentPane().add(panel);
    pack();

    SwingUtils.centerWindow(this);
    setResizable(false);

    // prikazi okno aplikacije, ce obstaja
    if (owner.getFrame() != null) {
      (owner.getFrame()).setVisible(true);
    }
    setVisible(true);
  }

  public void actionPerformed(ActionEvent e) {
    if ("replace".equals(e.getActionCommand())) {
      entry.getDocument().setHighResFile(entry.getFile());
    }

    dispose();
  }




  public void windowActivated(WindowEvent e) {}

  public void windowClosed(WindowEvent e) {}

  public void windowClosing(WindowEvent e) {
    dispose();
  }

  public void windowDeactivated(WindowEvent e) {}

  public void windowDeiconified(WindowEvent e) {}

  public void windowIconified(WindowEvent e) {}

  public void windowOpened(WindowEvent e) {}

}
