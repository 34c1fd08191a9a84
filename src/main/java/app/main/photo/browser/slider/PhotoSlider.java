package app.main.photo.browser.slider;

import java.awt.Dimension;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.browser2.ViewHost;
import app.core.PhotoItem;
import app.core.Product;

/**
 * Slider of the photo view's toolbar: the position of the shown photo in its
 * album; moving it shows the photo at the new position.
 */
public class PhotoSlider extends JSlider implements ChangeListener {

	// Hosting browser
	private ViewHost host;

	// Album of the shown photo
	private Product album;

	// Set while the position follows the shown photo
	private boolean updating = false;

	public PhotoSlider(ViewHost host) {
		super(0, 0, 0);
		this.host = host;
		setOpaque(false);
		setMaximumSize(new Dimension(160, getPreferredSize().height));
		addChangeListener(this);
	}

	public void setPhoto(PhotoItem photo) {
		updating = true;
		album = photo == null ? null : photo.getWebspace();
		int count = album == null ? 0 : album.getPhotoCount();
		setMaximum(Math.max(0, count - 1));
		for (int i = 0; i < count; i++) {
			if (album.getPhoto(i) == photo) setValue(i);
		}
		setEnabled(count > 1);
		updating = false;
	}

	public void stateChanged(ChangeEvent e) {
		if (updating || album == null || getValueIsAdjusting()) return;
		PhotoItem photo = album.getPhoto(getValue());
		if (photo != null) host.show(photo);
	}
}
