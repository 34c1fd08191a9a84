package app.valnozo;

import java.awt.image.BufferedImage;

import app.core.PhotoItem;
import app.core.PhotoListener;
import app.image.ImageDecoder;
import app.image.ImageItem;

/**
 * An image for preview purposes
 */
public class PreviewImage implements PhotoListener {

	/**
	 * Photo
	 */
	private PhotoItem photo;

	/**
	 * Original image
	 */
	private BufferedImage originalImage;

	/**
	 * Preview image
	 */
	private BufferedImage previewImage;

	/**
	 * Enclosing view
	 */
	private ImagePanel view;

	/**
	 * Constructor
	 */
	public PreviewImage(PhotoItem photo) {
		super();
		this.photo = photo;

		reloadImage();

		photo.addListener(this);
	}

	/**
	 * Sets enclosing view
	 */
	public void setView(ImagePanel view) {
		this.view = view;
	}

	/**
	 * Returns photo
	 */
	public PhotoItem getPhoto() {
		return photo;
	}

	/**
	 * Reloads image
	 */
	public void reloadImage() {
		try {

			photo.ensureFiles();

			originalImage = ImageDecoder.decodeFile(photo.getScreenFile());
			previewImage = null;
			if (view != null) {
				view.repaint();
			}

		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Returns the preview image
	 */
	public BufferedImage getImage() {
		if (previewImage != null) {
			return previewImage;
		} else {
			return originalImage;
		}
	}

	/**
	 * Applies an effect filter
	 */
	public void applyEffects(ImageItem effects) {
		if (originalImage != null) {
			previewImage = effects.transform2(originalImage);
		}
	}

	/**
	 * Commits the current preview image as the original
	 */
	public void commitPreview() {
		if (previewImage != null) {
			originalImage = previewImage;
			previewImage = null;
		}
	}

	/**
	 * Discards the preview image
	 */
	public void discardPreview() {
		previewImage = null;
	}

	/**
	 * Invoked when a photo state changed
	 */
	public void photoChanged(PhotoItem photo, int type) {
		if (type == 3) {
			reloadImage();
		}
	}

	/**
	 * Free resources
	 */
	public void unregister() {
		photo.removeListener(this);
	}
}
