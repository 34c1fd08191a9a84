package app.wizard;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JPanel;

import app.api.PrintOrderRequest;
import app.browser.UrlOpener;
import app.browser2.ViewHost;
import app.config.ProductInfo;
import app.core.Product;
import app.core.Session;
import app.i18n.Localizer;
import app.service.ManagerRegistry;
import app.shipping.countries.CountryRegistry;
import app.shipping.countries.PrintLab;
import app.shipping.preview.ItemTracker;
import app.support.SwingUtils;
import app.ui.IconCache;
import app.ui.WrappedLabel;
import app.ui.wizard.WizardActions;
import app.ui.wizard.WizardModel;
import app.ui.wizard.WizardPage;
import app.ui.wizard.WizardPanel;
import app.ui.wizard.upload.UploadStepPanel;
import app.wizard.order.OrderStepPanel;

/**
 * Order wizard: the photos are picked over the albums, their originals are
 * sent to the web space, then the print lab of the order's kind (action 1
 * prints, 3 canvas, 5 book) for the user's country takes the order.
 */
public class UploadFlow extends JDialog implements WizardModel, WizardActions, WindowListener {
  private ViewHost host;
  private PrintLab lab;
  private ItemTracker selection;

  private WizardPage[] steps;
  private WizardPage finalStep;
  private WizardPanel navigator;

  private boolean uploaded = false;

  public UploadFlow(ViewHost host, int action) {
    super(host.getFrame());
    this.host = host;
    this.lab = CountryRegistry.getInstance().getLab(action);
    this.selection = new ItemTracker();

    setTitle(ProductInfo.getProduct() + " - " + lab.getName());

    steps = new WizardPage[2];
    steps[0] = new OrderStepPanel(host, this);
    steps[1] = new UploadStepPanel(host, this);
    finalStep = new FinalStep();

    navigator = new WizardPanel(this, this);
    getContentPane().add(navigator);

    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    addWindowListener(this);
    setResizable(false);
  }

  /** Shows the given album first in the album list. */
  public void setAlbum(Product album) {
    ((OrderStepPanel) steps[0]).selectAlbum(album);
  }

  public void start(boolean modal) {
    setModal(modal);
    pack();
    SwingUtils.centerWindowOn(this, host.getFrame());
    setVisible(true);
  }

  /** The photos of the order. */
  public ItemTracker getSelection() {
    return selection;
  }

  /** The lab that takes the order; its max is the most photos of one order. */
  public PrintLab getLimit() {
    return lab;
  }

  public WizardPanel getWizardPanel() {
    return navigator;
  }

  /** Called when the originals are sent and the previews are online. */
  public void onUploadFinished() {
    if (!uploaded) {
      uploaded = true;
      navigator.showPage(steps.length);
    }
  }

  /* WizardModel */

  public int getPageCount() {
    return steps.length;
  }

  public WizardPage getPage(int index) {
    return steps[index];
  }

  public WizardPage getFinalPage() {
    return finalStep;
  }

  public Icon getPendingIcon() {
    return IconCache.getInstance().getIcon("stepfuture", 16);
  }

  public Icon getCurrentIcon() {
    return IconCache.getInstance().getIcon("stepcurrent", 16);
  }

  public Icon getDoneIcon() {
    return IconCache.getInstance().getIcon("check", 16);
  }

  public String getCancelText() {
    return Localizer.getInstance().getString("koffeeware.cancel");
  }

  public String getNextText() {
    return Localizer.getInstance().getString("koffeeware.next");
  }

  public String getPrevText() {
    return Localizer.getInstance().getString("koffeeware.previous");
  }

  public String getFinishText() {
    return Localizer.getInstance().getString("koffeeware.finish");
  }

  public Icon getCancelIcon() {
    return IconCache.getInstance().getIcon("cancel", 24);
  }

  public Icon getNextIcon() {
    return IconCache.getInstance().getIcon("nextstep", 24);
  }

  public Icon getPrevIcon() {
    return IconCache.getInstance().getIcon("previousstep", 24);
  }

  public Icon getFinishIcon() {
    return IconCache.getInstance().getIcon("check", 24);
  }

  /* WizardActions */

  /**
   * The order goes to the service (the lab's service number and name, the
   * session, the photos sent and their size, the user), then the lab's site
   * takes it.
   */
  public void finish() {
    dispose();
    final Session session = host.getPreferences();
    final int count = selection.countItems();
    final int size = (int) selection.totalSize();
    new Thread() {
      public void run() {
        new PrintOrderRequest(Integer.toString(lab.getType()), lab.getName(),
            ManagerRegistry.getInstance().getManager(session).fetchSessionToken(),
            count, size, session.getUserInfo().getLogin()).submitPrintOrder();
        UrlOpener.open(lab.getUrl());
      }
    }.start();
  }

  public void cancel() {
    dispose();
  }

  public boolean isNextBlocked() {
    if (navigator.getCurrentPage() == 0) {
      // the upload step goes on by itself once the photos are sent
      navigator.setNextEnabled(false);
    }
    return navigator.getCurrentPage() == 1 && !uploaded;
  }

  public boolean isPrevBlocked() {
    // the photos are being sent
    return navigator.getCurrentPage() == 1;
  }

  /* WindowListener */

  public void windowActivated(WindowEvent e) {
  }

  public void windowClosed(WindowEvent e) {
  }

  public void windowClosing(WindowEvent e) {
    cancel();
  }

  public void windowDeactivated(WindowEvent e) {
  }

  public void windowDeiconified(WindowEvent e) {
  }

  public void windowIconified(WindowEvent e) {
  }

  public void windowOpened(WindowEvent e) {
  }

  /** Last page: the photos are online, Finish goes on at the lab. */
  private class FinalStep extends JPanel implements WizardPage {
    FinalStep() {
      setBorder(BorderFactory.createTitledBorder(getTitle()));
      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      WrappedLabel text = new WrappedLabel(Localizer.getInstance().getString("wizard_order.send_photos_done_text")
          .replaceAll("%LAB_NAME%", lab.getName()), 512);
      text.setAlignmentX(JPanel.LEFT_ALIGNMENT);
      add(text);
    }

    public String getTitle() {
      return lab.getName();
    }

    public JPanel getPanel() {
      return this;
    }

    public void setActive(boolean active, WizardPanel nav) {
    }
  }
}
