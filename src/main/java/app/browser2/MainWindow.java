/*
 * Drives the main browser window. It owns a MainFrame, and on the first run it sizes and places
 * that frame from stored preferences; when the window manager is refreshed it saves the frame's
 * geometry back. Most user actions and selection changes become AppEvent messages sent through
 * postMessage, often paired with the openAlbum/openItem calls this class inherits. The constructor
 * registers this object with SelectionManager, so selection changes arrive through
 * onSelectionChanged. The Kernel2 controller supplies the settings and the current Session, and it
 * is asked to restart login or to log out.
 */
package app.browser2;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import app.config.AppPreferences;
import app.config.Kernel2;
import app.config.LocalizedProperties;
import app.config.LoginController;
import app.core.PhotoItem;
import app.core.Product;
import app.core.Session;
import app.feed.SiteLinks;
import app.i18n.Localizer;
import app.valnozo.FixDialog;
import app.service.ManagerRegistry;
import app.support.AppDirectories;
import app.support.SwingUtils;
import app.thumbnail.cache.ThumbnailDiskCache;
import app.ui.backupstatus.BackupStatusDialog;
import app.ui.contact.ContactsDialog;
import app.ui.dialog2.DialogWindow;
import app.ui.preferences.PreferencesDialog;
import ui.selection.SelectionListener;
import ui.selection.SelectionManager;
import app.ui.splash.SplashScreen;

public class MainWindow extends BrowserApplication implements Runnable, SelectionListener {
   private MainFrame frame;
   /**
    * Set only by run, once the frame has been built, packed and placed; later calls to run skip
    * straight to hiding the splash.
    */
   private boolean ready = false;
   /**
    * The last session seen by refreshProfile, compared by reference to detect a change.
    */
   private Session currentProfile = null;
   private Kernel2 controller;
   /**
    * Limits toggleView's warning to one display, and it is set whether the user confirms or
    * cancels.
    */
   private boolean versionWarned = false;

   public MainWindow(Kernel2 controller) {
      this.controller = controller;
      frame = new MainFrame(this);
      ready = false;
      SelectionManager.getInstance().addListener(this);
   }

   public Frame getFrame() {
      return frame;
   }

   public Component getComponent() {
      return frame;
   }

   /**
    * The dialog is registered as the job's view before it is shown, so the job can reach it from
    * the start; the splash is hidden once showDialog returns.
    */
   public void runJob(int type, LoginController job) {
      if (frame != null) {
         DialogWindow dialog = new DialogWindow(frame, type, job.getTexts(), job);
         job.setView(dialog);
         dialog.showDialog();
         SplashScreen.getInstance().hide();
      }
   }

   /**
    * The saved size is clamped to the screen: a stored width of 2500 on a 1920-wide screen becomes
    * 1920. A saved position of -1 (the default) means none was stored, so the frame is centred.
    * Otherwise the position is clamped so the window fits: lastx 1800 with width 400 on a 1920
    * screen gives min(1800, 1520) = 1520.
    */
   public void run() {
      if (!ready) {
         frame.buildContent();
         frame.pack();
         int lastx = AppDirectories.getInstance().getPreferences().getInt("ui.window.x", -1);
         int lasty = AppDirectories.getInstance().getPreferences().getInt("ui.window.y", -1);
         int width = AppDirectories.getInstance().getPreferences().getInt("ui.window.width", frame.getSize().width);
         int height = AppDirectories.getInstance().getPreferences().getInt("ui.window.height", frame.getSize().height);
         width = Math.min(width, Toolkit.getDefaultToolkit().getScreenSize().width);
         height = Math.min(height, Toolkit.getDefaultToolkit().getScreenSize().height);
         frame.setSize(width, height);
         if (lastx < 0 || lasty < 0) {
            SwingUtils.centerWindow(frame);
         } else {
            int x = Math.max(0, Math.min(lastx, Toolkit.getDefaultToolkit().getScreenSize().width - width));
            int y = Math.max(0, Math.min(lasty, Toolkit.getDefaultToolkit().getScreenSize().height - height));
            frame.setLocation(x, y);
         }
         ready = true;
      }
      SplashScreen.getInstance().hide();
   }

   /**
    * Blocks the caller until the thread ends, and returns early, without rethrowing, if the wait
    * is interrupted.
    */
   public void waitFor(Thread thread) {
      try {
         thread.join();
      } catch (InterruptedException e) {
      }
   }

   public void show() {
      if (frame != null) {
         frame.setVisible(true);
         // The returned cache is discarded; only the getInstance call itself is wanted here, once
         // the frame is visible.
         ThumbnailDiskCache.getInstance();
      }
   }

   public boolean isReady() {
      return ready;
   }

   /**
    * Clears only the ICONIFIED bit, so other state bits such as maximized survive, and then shows
    * the frame and raises it.
    */
   public void restore() {
      int state = frame.getExtendedState();
      if ((state & Frame.ICONIFIED) != 0) {
         frame.setExtendedState(state & ~Frame.ICONIFIED);
      }
      frame.setVisible(true);
      frame.toFront();
   }

   public Kernel2 getController() {
      return controller;
   }

   public void disconnect() {
      controller.restartLogin();
   }

   public void refreshWindowManager() {
      if (frame != null) {
         // getLocationOnScreen requires the frame to be showing, so geometry is saved only in that
         // case, and not while iconified; the frame is hidden and the buffer cleared either way.
         if (frame.isShowing()) {
            int width = frame.getSize().width;
            int height = frame.getSize().height;
            int x = frame.getLocationOnScreen().x;
            int y = frame.getLocationOnScreen().y;
            if (frame.getExtendedState() != Frame.ICONIFIED) {
               AppDirectories.getInstance().getPreferences().putInt("ui.window.x", x);
               AppDirectories.getInstance().getPreferences().putInt("ui.window.y", y);
               AppDirectories.getInstance().getPreferences().putInt("ui.window.width", width);
               AppDirectories.getInstance().getPreferences().putInt("ui.window.height", height);
            }
         }
         frame.setVisible(false);
         super.refreshWindowManager();
         getBuffer().clear();
      }
   }

   public JFrame getJFrame() {
      return frame;
   }

   /**
    * Each post method wraps its argument in an AppEvent with a fixed numeric code; postAlbum also
    * opens the album.
    */
   public void postPhoto(PhotoItem photo) {
      postMessage(new AppEvent(70, photo, null));
   }

   public void postAlbum(Product album) {
      postMessage(new AppEvent(75, album, null));
      openAlbum(album);
   }

   public void refreshView() {
      postMessage(new AppEvent(76, null, null));
   }

   public void postAlbumChanged(Product album) {
      postMessage(new AppEvent(71, album, null));
   }

   public void postItemSource(ItemSource album) {
      postMessage(new AppEvent(73, album, null));
   }

   /**
    * Routes by runtime type: a Product is posted as changed and opened; a PhotoItem is posted,
    * then its webspace album is opened, then the item; an ItemSource is only posted; null and
    * other types are ignored.
    */
   public void dispatch(Object o) {
      if (o == null) {
         return;
      } else if (o instanceof Product) {
         postAlbumChanged((Product)o);
         openAlbum((Product)o);
      } else if (o instanceof PhotoItem) {
         postPhoto((PhotoItem)o);
         openAlbum(((PhotoItem)o).getWebspace());
         openItem((PhotoItem)o);
      } else if (o instanceof ItemSource) {
         postItemSource((ItemSource)o);
      }
   }

   public void show(Object view) {
      dispatch(view);
   }

   /**
    * Re-dispatches the album, then posts an AppEvent carrying only the code 111.
    */
   public void closeAlbum(Product album) {
      show(album);
      postMessage(new AppEvent(111));
   }

   /**
    * A few commands do extra work first, and then every command string is posted as an AppEvent,
    * unrecognised ones included; for example, "order_canvas" opens view 3 and then posts
    * "order_canvas".
    */
   public void actionPerformed(ActionEvent event) {
      String command = event.getActionCommand();
      if ("send_mail".equals(command)) {
         setAlbumState(getCurrentAlbum(), true);
      } else if ("presentation".equals(command)) {
         reloadAlbums();
      } else if ("order_prints".equals(command)) {
         openView(1);
      } else if ("order_canvas".equals(command)) {
         openView(3);
      } else if ("order_book".equals(command)) {
         openView(5);
      } else if ("synchronize".equals(command)) {
         // Asks the manager tied to the current session to run now.
         ManagerRegistry.getInstance().getManager(getPreferences()).scheduleImmediateRun();
      }
      postMessage(new AppEvent(command));
   }

   public void showAbout() {
      AboutPresenter dialog = new AboutPresenter(this);
      dialog.show();
   }

   public void showPreferences() {
      PreferencesDialog dlg = new PreferencesDialog(this, frame, controller.getSettings(), controller.getCurrentProfile());
      dlg.pack();
      SwingUtils.centerWindowOn(dlg, frame);
      dlg.setVisible(true);
   }

   /**
    * Posts its two events only when the controller returns a different session object; the same
    * session twice does nothing.
    */
   public void refreshProfile() {
      Session profile = controller.getCurrentProfile();
      if (profile != currentProfile) {
         currentProfile = profile;
         postMessage(new AppEvent(30, null, null));
         postMessage(new AppEvent(76, null, null));
      }
   }

   public void postItemsSelected(Vector selection) {
      postMessage(new AppEvent(64, selection, null));
   }

   public void postAlbumsSelected(Vector selection) {
      postMessage(new AppEvent(65, selection, null));
   }

   public void showContacts() {
      ContactsDialog dlg = new ContactsDialog(this);
      dlg.setVisible(true);
   }

   public void showBackupStatus() {
      BackupStatusDialog dlg = new BackupStatusDialog(this);
      dlg.setVisible(true);
   }

   /**
    * Two separate checks on the selection state. State 1 opens the single photo (skipped if it is
    * null) and its album, and state 3 posts the photo list; any other state clears the open item.
    * Then state 2 opens the single library and state 4 posts the library list, so state 2 first
    * clears the item and then opens the library.
    */
   public void onSelectionChanged() {
      if (SelectionManager.getInstance().getSelectionState() == 1) {
         PhotoItem photo = SelectionManager.getInstance().getSinglePhoto();
         if (photo != null) {
            openItem(photo);
            openAlbum(photo.getWebspace());
         }
      } else if (SelectionManager.getInstance().getSelectionState() == 3) {
         postItemsSelected(SelectionManager.getInstance().getPhotos());
      } else {
         openItem(null);
      }
      if (SelectionManager.getInstance().getSelectionState() == 2) {
         openAlbum(SelectionManager.getInstance().getSingleLibrary());
      } else if (SelectionManager.getInstance().getSelectionState() == 4) {
         postAlbumsSelected(SelectionManager.getInstance().getLibraries());
      }
   }

   public void openValnoZo(PhotoItem photo) {
      FixDialog fixDlg = new FixDialog(this, photo);
      fixDlg.pack();
      SwingUtils.centerWindow(fixDlg);
      fixDlg.setVisible(true);

   }

   public void toggleView() {
      if (versionWarned) {
         return;
      }
      // If the frame is not showing, versionWarned stays false, so a later call can still show the
      // warning.
      if (frame != null && frame.isShowing()) {
         String[] messages = new String[] {
                                 Localizer.getInstance().getString("warning.version_too_old_1"),
                                 Localizer.getInstance().getString("warning.version_too_old_2").replaceAll("%URL%", LocalizedProperties.getInstance().getLocalized("web.home.display", "")),
                                 Localizer.getInstance().getString("warning.version_too_old_3")};
         String title = Localizer.getInstance().getString("warning.version_too_old_title");
         int result = JOptionPane.showConfirmDialog(frame, messages, title, JOptionPane.OK_CANCEL_OPTION);
         versionWarned = true;
         // Pressing OK returns OK_OPTION, which shares its value with YES_OPTION, so confirming
         // opens the home page and logs out.
         if (result == JOptionPane.YES_OPTION) {
            SiteLinks.openHomePage(getPreferences());
            controller.onLogout();
         }
      }
   }

   public AppPreferences getSettings() {
      return controller.getSettings();
   }

   /**
    * Despite its name, this returns the current Session; the AppPreferences come from getSettings.
    */
   public Session getPreferences() {
      return controller.getCurrentProfile();
   }
}
