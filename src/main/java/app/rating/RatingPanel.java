package app.rating;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.browser2.ViewHost;
import app.core.Product;
import app.core.ProductListener;
import app.ui.HoverButton;
import app.ui.IconCache;

/**
 * Button of the album toolbar showing the album's backup rating (0 to 4 stars,
 * as the status panel shows the user's); a click opens the backup status.
 */
public class RatingPanel extends HoverButton implements ProductListener, ActionListener {

	// Hosting browser
	private ViewHost host;

	// Rated album
	private Product item;

	public RatingPanel(ViewHost host) {
		super(IconCache.getInstance().getIcon("0stars.png"));
		this.host = host;
		addActionListener(this);
	}

	public void setItem(Product product) {
		if (item != null) item.removeListener(this);
		item = product;
		if (item != null) item.addListener(this);
		refresh();
	}

	private void refresh() {
		int stars = item == null ? 0 : Math.max(0, Math.min(4, item.getCopies().getStatus()));
		setIcon(IconCache.getInstance().getIcon(stars + "stars.png"));
	}

	public void productChanged(Product product, int change) {
		refresh();
	}

	public void actionPerformed(ActionEvent e) {
		host.showBackupStatus();
	}
}
