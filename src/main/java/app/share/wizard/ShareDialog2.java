/*
 * Opens the share dialog for a session, optionally preset through initAccount with an account and
 * a flag, then centers it on the session's frame and shows it.
 */
package app.share.wizard;

import app.browser2.ViewHost;
import app.core.Product;
import app.support.SwingUtils;

/**
 * Opens a ShareDialog, optionally preset with an account.
 */
public class ShareDialog2 {

	private Product account;
	private boolean selectOnOpen;
	private ViewHost session;
	
	/**
	 * Create new ShareDialog2.
	 */
	public ShareDialog2(ViewHost session, Product account, boolean selectOnOpen) {
		this.session = session;
		this.account = account;
		this.selectOnOpen = selectOnOpen;
	}

	/**
	 * show the dialog.
	 */
	public void show() {
		build();
	}

	private void build() {
		ShareDialog dlg = new ShareDialog(session);

		// A null account opens the dialog with no preset.
		if (account != null) {
			dlg.initAccount(account, selectOnOpen);
		}

		// Packing first gives the dialog its real size, which centering needs.
		dlg.pack();
		SwingUtils.centerWindowOn(dlg, session.getFrame());
		dlg.setVisible(true);
	}
}
