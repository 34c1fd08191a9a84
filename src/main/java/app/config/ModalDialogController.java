/*
 * Shows the license dialog modally over the host frame and returns whether the user accepted it.
 * The dialog calls onAccept or onDecline, which record the answer and dispose the dialog, letting
 * the blocked show call return.
 */
package app.config;

import app.browser2.ViewHost;
import app.support.SwingUtils;
import app.ui.license.LicenseCallback;
import app.ui.license.LicenseDialog;
import app.ui.splash.SplashScreen;

/**
 * Blocking dialog controller for the EULA acceptance flow.
 */
public class ModalDialogController implements LicenseCallback
{
	private ViewHost		owner;
	private LicenseDialog	dialog;
	/**
	 * Starts false, so show returns true only after onAccept has run.
	 */
	private boolean			confirmed;

	public ModalDialogController( ViewHost owner )
	{
		this.confirmed = false;
		this.owner = owner;
	}

	public boolean show()
	{
		dialog = new LicenseDialog( owner.getFrame(), new LicenseAgreement(), this );
		dialog.setModal( true );
		dialog.pack();
		SwingUtils.centerWindow( dialog );
		SplashScreen.getInstance().hide();
		// Blocks here because the dialog is modal, until one of the callbacks disposes it.
		dialog.setVisible( true );
		return confirmed;
	}

	public void enableContinue()
	{
	}

	public void disableContinue()
	{
	}

	public void onAccept()
	{
		confirmed = true;
		dialog.dispose();
	}

	public void onDecline()
	{
		confirmed = false;
		dialog.dispose();
	}
}
