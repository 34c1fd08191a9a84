package app.share.wizard;

import app.core.Product;

/**
 * Host for the recipient panels of the share wizard.
 *
 */
public interface ShareHost {
	Product getAccount();

	void setSendEnabled(boolean enable);
}
