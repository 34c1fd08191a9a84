/*
 * Non-modal dialog, owned by the host frame, that holds an AlbumWizardPanel. Closing the window
 * does not dispose it; the close request is routed to the panel's cancel logic instead.
 */
package app.album.wizard;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;

import app.browser2.ViewHost;
import app.config.ProductInfo;
import app.i18n.Localizer;

public class NewAlbumDialog extends JDialog implements WindowListener, WizardDialog {

	private ViewHost context;

	private AlbumWizardPanel panel;

	public NewAlbumDialog(ViewHost context) {
		// Passing false makes the dialog non-modal, so the owner frame stays usable.
		super(context.getFrame(), false);
		this.context = context;

		setTitle(ProductInfo.getProduct() + " - " + Localizer.getInstance().getString("wizard_newalbum.dialog_title"));

		panel = new AlbumWizardPanel(context, this);
		getContentPane().add(panel);

		setResizable(false);
		// The window manager's close does nothing on its own; windowClosing delegates to
		// panel.cancel.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		addWindowListener(this);

		pack();

		// Called after pack, so the fixed 850×600 size replaces the packed size.
		setSize(850, 600);
	}

// WindowListener implementation ---------------------------------------------------------------------------

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowClosing(WindowEvent e) {
		panel.cancel();
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}
}
