package app.ui.backupstatus;

import java.awt.BorderLayout;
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

import app.browser2.MainWindow;
import app.config.ProductInfo;
import app.i18n.Localizer;
import app.support.SwingUtils;
import app.ui.IconCache;

public class BackupStatusDialog extends JDialog implements WindowListener, ActionListener {
  private MainWindow model;

  public BackupStatusDialog(MainWindow model) {
    super(model.getJFrame(), true);
    this.model=model;
    super.setTitle(ProductInfo.getProduct()+" - "+Localizer.getInstance().getString("backupstatusdialog.title"));
    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    addWindowListener(this);
    buildDialog();
    setResizable(false);
  }

  private void buildDialog() {
    JPanel mainpanel=new JPanel();
    mainpanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    BorderLayout lm=new BorderLayout();
    lm.setVgap(10);
    mainpanel.setLayout(lm);
    BackupStatusPanel bspanel=new BackupStatusPanel(model);
    mainpanel.add(bspanel, BorderLayout.CENTER);

    JPanel buttons=new JPanel();
    buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));
    buttons.add(Box.createHorizontalGlue());

    JButton button=SwingUtils.createButton(
        Localizer.getInstance().getString("koffeeware.close"),
        IconCache.getInstance().getIcon("check", 24)
    );
    button.setActionCommand("close");
    button.addActionListener(this);
    buttons.add(button);
    mainpanel.add(buttons, BorderLayout.SOUTH);
    getContentPane().add(mainpanel);
    pack();
    SwingUtils.centerWindow(this);
    getRootPane().setDefaultButton(button);
  }

  public void windowActivated(WindowEvent windowEvent) {
  }

  public void windowClosed(WindowEvent windowEvent) {
  }

  public void windowClosing(WindowEvent windowEvent) {
    this.dispose();
  }

  public void windowDeactivated(WindowEvent windowEvent) {
  }

  public void windowDeiconified(WindowEvent windowEvent) {
  }

  public void windowIconified(WindowEvent windowEvent) {
  }

  public void windowOpened(WindowEvent windowEvent) {
  }


  public void actionPerformed(ActionEvent event) {
    this.dispose();
  }
}
