package app.browser2;

import java.awt.Image;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.RepaintManager;

import app.album.wizard.NewAlbumDialog;
import app.browser.UrlOpener;
import app.config.ProductInfo;
import app.support.SwingUtils;
import app.ui.IconCache;
import app.ui.preferences.PreferencesDialog;

/**
 * The browser frame
 */
public class MainFrame extends JFrame implements WindowListener, EventHandler {

	// Hosting controller
	private MainWindow controller;

	// Content panel
	private BrowserPanel browserPanel;

	// Menu bar
	private AlbumMenuBar menuBar;

	// Flag
	private boolean menuBuilt = false;

	/**
	 * Constructor
	 */
	public MainFrame(MainWindow controller) {
		// The frame title is the product name from ProductInfo.
		super(ProductInfo.getProduct());

		// Set icon list
		Image[] images = new Image[] { IconCache.getInstance().getIcon("logo", 16).getImage(),
				IconCache.getInstance().getIcon("logo", 24).getImage(),
				IconCache.getInstance().getIcon("logo", 32).getImage(),
				IconCache.getInstance().getIcon("logo", 48).getImage(),
				IconCache.getInstance().getIcon("logo", 64).getImage() };

		// Set icons on frame
		SwingUtils.setWindowIcons(this, images);

		// Store controller
		this.controller = controller;
	}

	/**
	 * Build GUI
	 */
	public void buildContent() {

		// Attach frame to model
		controller.addListener(this);

		// Add double-buffering on root pane
		RepaintManager.currentManager(this).setDoubleBufferingEnabled(true);

		// Set flag to avoid default closing behaviour
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		// Set ourselves as a listener on the closing event
		addWindowListener(this);

		// Build content panel
		browserPanel = new BrowserPanel(controller);

		// Set as content panel
		getContentPane().add(browserPanel);
	}

	/**
	 * Build menu
	 */
	public void buildMenu() {
		menuBar = new AlbumMenuBar(controller);
		setJMenuBar(menuBar.getMenuBar());
		// Marks the menu as built so setVisible does not build it a second time.
		menuBuilt = true;
	}

	/**
	 * Override parent method to add menu on first call
	 */
	public void setVisible(boolean visible) {
		// The menu is built lazily on the first setVisible call, even setVisible(false), unless
		// buildMenu was already called. Calling buildMenu directly after this point would replace
		// the menu bar.
		if (!menuBuilt) buildMenu();
		super.setVisible(visible);
	}

	/**
	 * Intercept Window notification
	 */
	public void windowActivated(WindowEvent arg0) {

	}

	/**
	 * Intercept Window notification
	 */
	public void windowClosed(WindowEvent arg0) {

	}

	/**
	 * Intercept Window notification
	 */
	public void windowClosing(WindowEvent arg0) {

		// Notify frame is closing
		controller.getController().onWindowClosing();
	}

	/**
	 * Intercept Window notification
	 */
	public void windowDeactivated(WindowEvent arg0) {

	}

	/**
	 * Intercept Window notification
	 */
	public void windowDeiconified(WindowEvent arg0) {

	}

	/**
	 * Intercept Window notification
	 */
	public void windowIconified(WindowEvent arg0) {

	}

	/**
	 * Intercept Window notification
	 */
	public void windowOpened(WindowEvent arg0) {

	}

	/**
	 * Handle application event (implementation of EventHandler)
	 */
	public void handle(AppEvent event) {

		// Application event ?
		if (event.getCode() == 100) {

			// Get event object
			String eObj = event.getData().toString();

			// Preferences ?
			if ("settings".equals(eObj)) {

				// Show preferences dialog
				PreferencesDialog dlg = new PreferencesDialog(controller, this,
						controller.getController().getSettings(), controller.getController().getCurrentProfile());
				// The dialog is centred on this frame before being shown, so it opens at its final
				// position.
				SwingUtils.centerWindowOn(dlg, this);
				dlg.setVisible(true);
			}

			// Create a new album ?
			else if ("new_album".equals(eObj)) {

				// Migrated account ?
				if (controller.getPreferences().getUserInfo().isMigrate()
						&& Locale.FRENCH.getLanguage().equals(Locale.getDefault().getLanguage())) {

					// Warn the user
					JOptionPane
							.showMessageDialog(
									controller.getFrame(),
									new String[] { "Votre compte a été migré vers Nova Album.",
											"Veuillez désormais créer vos nouveaux albums avec Nova Album" },
									"Nova Album", JOptionPane.WARNING_MESSAGE);

					// Open the migration url
					UrlOpener.open("http://www.nova-album.example/photo-software/?___store=francais");
				}

				// Not migrated, or foreign locale
				else {

					// Is blog visible ?
					boolean blogVisible = controller.isBlogVisible();

					// Blog visible ?
					if (blogVisible) {

						// Show new album dialog
						NewAlbumDialog newAlbumDialog = new NewAlbumDialog(controller);

						// Show dialog
						SwingUtils.centerWindowOn(newAlbumDialog, this);
						// Centred on the frame before showing, as with the preferences dialog.
						newAlbumDialog.setVisible(true);

					}

					// Display blog
					else {

						// Display blog
						controller.setBlogVisible(true);
					}
				}
			}
		}
	}
}
