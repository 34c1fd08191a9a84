package app.browser2;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JScrollPane;

import app.config.PreferenceListener;
import app.core.PhotoItem;
import app.core.Product;
import app.core.ProductListener;

/**
 * The "Normal" card of the content panel: the photos of the current album
 * as a grid of thumbnails, sized by the setting ui.photothumb.width.
 */
public class NormalView extends ItemSelectionPanel implements ProductListener, PreferenceListener {

	// Hosting browser
	private ViewHost host;

	// Displayed album
	private Product album;

	/**
	 * Constructor: the view becomes the content of the scroll pane
	 */
	public NormalView(ViewHost host, JScrollPane scrollPane) {
		super(host, scrollPane);
		this.host = host;
		scrollPane.getVerticalScrollBar().setUnitIncrement(16);
		scrollPane.getVerticalScrollBar().setBlockIncrement(128);
		scrollPane.setViewportView(this);
		host.getSettings().addListener(this);
	}

	/**
	 * Show the photos of an album
	 */
	public void setAlbum(Product album) {
		if (album == this.album) return;
		clearAlbum();
		this.album = album;
		album.addListener(this);
		getScrollPane().getVerticalScrollBar().setValue(0);
		refreshPhotos();
	}

	/**
	 * Remove the displayed photos
	 */
	public void clearAlbum() {
		if (album != null) album.removeListener(this);
		album = null;
		removeAll();
		refresh();
	}

	/**
	 * One panel per photo of the album, in the album's order; panels of photos still there are kept
	 */
	private void refreshPhotos() {
		Hashtable panels = new Hashtable();
		for (int i = 0; i < getComponentCount(); i++) {
			Component comp = getComponent(i);
			if (comp instanceof PhotoPanel) panels.put(((PhotoPanel) comp).getPhoto(), comp);
		}
		removeAll();
		int size = host.getSettings().getInt("ui.photothumb.width", 128);
		for (int i = 0; i < album.getPhotoCount(); i++) {
			PhotoItem photo = album.getPhoto(i);
			PhotoPanel panel = (PhotoPanel) panels.get(photo);
			add(panel != null ? panel : new PhotoPanel(host, photo, size, size));
		}
		refresh();
	}

	/**
	 * ProductListener: the album's photo list changed (10) or its info (1)
	 */
	public void productChanged(Product product, int code) {
		if (product == album && code == 10) refreshPhotos();
	}

	/**
	 * PreferenceListener: the thumbnail size changed
	 */
	public void onChanged(String key) {
		if ("ui.photothumb.width".equals(key)) {
			int size = host.getSettings().getInt("ui.photothumb.width", 128);
			for (int i = 0; i < getComponentCount(); i++) {
				Component comp = getComponent(i);
				if (comp instanceof PhotoPanel) ((PhotoPanel) comp).setBoundSize(size, size);
			}
			refresh();
		}
	}
}
