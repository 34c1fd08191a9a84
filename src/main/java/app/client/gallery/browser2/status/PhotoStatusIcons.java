package app.client.gallery.browser2.status;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.browser2.MainWindow;
import app.core.Product;
import app.core.ProductListener;
import app.ui.IconCache;

/**
 * Status icons of an album card: published on the web page, and backed up
 * (every photo's original is on the server) or still being backed up.
 */
public class PhotoStatusIcons extends JPanel implements ProductListener, AncestorListener {

	// Album
	private Product album;

	// Icons
	private JLabel sharedLabel;
	private JLabel backupLabel;

	public PhotoStatusIcons(MainWindow window, Product album) {
		this.album = album;
		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		sharedLabel = new JLabel(IconCache.getInstance().getIcon("sharedpage", 16));
		backupLabel = new JLabel();
		add(sharedLabel);
		add(Box.createHorizontalStrut(2));
		add(backupLabel);
		refresh();
		addAncestorListener(this);
	}

	private void refresh() {
		sharedLabel.setVisible(album.getInfo().isWebShared());
		backupLabel.setIcon(IconCache.getInstance().getIcon(
				album.getSyncedPercent() >= 100 ? "safe" : "synchronizing", 16));
	}

	public void productChanged(Product product, int change) {
		refresh();
	}

	public void ancestorAdded(AncestorEvent event) {
		album.addListener(this);
		refresh();
	}

	public void ancestorMoved(AncestorEvent event) {
	}

	public void ancestorRemoved(AncestorEvent event) {
		album.removeListener(this);
	}
}
