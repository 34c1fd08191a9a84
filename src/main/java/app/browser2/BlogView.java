package app.browser2;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import app.config.PreferenceListener;
import app.core.Cart;
import app.core.Product;
import app.core.ProductListener;
import app.ui.thumbs.PhotoCell;
import ui.selection.SelectionListener;
import ui.selection.SelectionManager;

/**
 * The "Blog" card of the content panel: the photos of the current album,
 * one under the other, each with its comments.
 */
public class BlogView extends JPanel implements ProductListener, SelectionListener, PreferenceListener {

	// Hosting browser
	private ViewHost host;

	// Displayed album
	private Product album;

	/**
	 * Constructor: the view becomes the content of the scroll pane
	 */
	public BlogView(ViewHost host, JScrollPane scrollPane) {
		this.host = host;
		setBackground(Color.white);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		scrollPane.getVerticalScrollBar().setUnitIncrement(16);
		scrollPane.setViewportView(this);
		SelectionManager.getInstance().addListener(this);
		host.getSettings().addListener(this);
	}

	/**
	 * Show the photos of an album with their comments
	 */
	public void setAlbum(Product album) {
		if (album == this.album) return;
		clearAlbum();
		this.album = album;
		album.addListener(this);
		refreshPhotos();
	}

	/**
	 * Remove the displayed photos
	 */
	public void clearAlbum() {
		if (album != null) album.removeListener(this);
		album = null;
		removeAll();
		revalidate();
		repaint();
	}

	/**
	 * Bring a comment into view
	 */
	public void update(Cart comment) {
		for (int i = 0; i < getComponentCount(); i++) {
			Component comp = getComponent(i);
			if (comp instanceof PhotoCell) ((PhotoCell) comp).showComment(comment);
		}
	}

	private void refreshPhotos() {
		removeAll();
		for (int i = 0; i < album.getPhotoCount(); i++) {
			PhotoCell cell = new PhotoCell(host, album.getPhoto(i));
			cell.setAlignmentX(LEFT_ALIGNMENT);
			add(cell);
		}
		onSelectionChanged();
		revalidate();
		repaint();
	}

	/**
	 * ProductListener: the album's photo list changed
	 */
	public void productChanged(Product product, int code) {
		if (product == album && code == 10) refreshPhotos();
	}

	/**
	 * SelectionListener: mark the selected photos
	 */
	public void onSelectionChanged() {
		for (int i = 0; i < getComponentCount(); i++) {
			Component comp = getComponent(i);
			if (comp instanceof PhotoCell) ((PhotoCell) comp).setSelected(
					SelectionManager.getInstance().containsItem(((PhotoCell) comp).getPhoto()));
		}
	}

	/**
	 * PreferenceListener: the thumbnail size changed
	 */
	public void onChanged(String key) {
		if ("ui.photothumb.width".equals(key)) {
			int size = host.getSettings().getInt("ui.photothumb.width", 128);
			for (int i = 0; i < getComponentCount(); i++) {
				Component comp = getComponent(i);
				if (comp instanceof PhotoCell) ((PhotoCell) comp).setThumbSize(size, size);
			}
			revalidate();
		}
	}
}
