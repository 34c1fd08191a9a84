/*
 * Wizard page that steps through an album's photos one at a time in a PhotoInfoPanel, wrapping
 * around at both ends. The panel calls back next, previous and onInfoChanged; each adjusts
 * currentIndex against the photo count, queues the neighbouring photo in the direction of travel
 * and shows the photo at the index. Leaving the page saves the panel's edits. setAlbum must come
 * before any callback, since they all read album.
 */
package app.album.wizard;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import app.browser2.ViewHost;
import app.core.PhotoItem;
import app.core.Product;
import app.i18n.Localizer;
import app.support.SwingUtils;
import app.ui.WrappedLabel;
import app.ui.album.PhotoInfoPanel;
import app.ui.album.PhotoNavigationListener;
import app.ui.wizard.WizardPage;
import app.ui.wizard.WizardPanel;

public class PhotoInfoStep extends JPanel implements WizardPage,
		PhotoNavigationListener {

	private ViewHost wizard;

	private Product album;

	private PhotoInfoPanel photoView;

	private int currentIndex = 0;

	public PhotoInfoStep(ViewHost wizard) {
		this.wizard = wizard;
		buildUi();
	}

	private void buildUi() {

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		WrappedLabel header = new WrappedLabel(Localizer.getInstance()
				.getString("wizard_newalbum.photoinfo_text"),
				512);
		header.setAlignmentX(LEFT_ALIGNMENT);
		add(header);

		photoView = new PhotoInfoPanel(wizard, this);

		photoView.setAlignmentX(0.0f);

		add(SwingUtils.createCenteredRow(photoView));

		add(Box.createVerticalGlue());
	}

	public void setAlbum(Product album) {
		this.album = album;
		// Each new album starts at its first photo; if that is null, the panel keeps showing
		// whatever it had.
		currentIndex = 0;
		PhotoItem item = album.getPhoto(currentIndex);
		if (item != null) {
			photoView.setPhoto(item);
		}
	}

	public String getTitle() {
		return Localizer.getInstance().getString(
				"wizard_newalbum.steptitle_photo_info");
	}

	public JPanel getPanel() {
		return this;
	}

	public void setActive(boolean active, WizardPanel wp) {
		if (active) {
			wp.setNextEnabled(true);
			wp.setPrevEnabled(true);
			wp.setCancelEnabled(false);
		} else {
			// save changes when navigating away from this panel
			photoView.saveChanges();
		}
	}

	public void onInfoChanged() {
		// Resets the index if the album now has fewer photos, e.g. index 3 with 3 photos goes back
		// to 0.
		if (currentIndex >= album.getPhotoCount()) {
			currentIndex = 0;
		}
		PhotoItem item = album.getPhoto(currentIndex + 1);
		if (item != null) {
			item.queueAddToAlbum();
		}
		photoView.setPhoto(album.getPhoto(currentIndex));
	}

	public void next() {
		// Wraps forward: with 4 photos, index 3 becomes 4, which is not below 4, so it goes to 0.
		if (++currentIndex >= album.getPhotoCount()) {
			currentIndex = 0;
		}
		PhotoItem item = album.getPhoto(currentIndex + 1);
		if (item != null) {
			item.queueAddToAlbum();
		}
		photoView.setPhoto(album.getPhoto(currentIndex));
	}

	public void previous() {
		// Wraps backward: from index 0 it goes to count - 1, e.g. 3 with 4 photos.
		if (--currentIndex < 0) {
			currentIndex = album.getPhotoCount() - 1;
		}
		PhotoItem item = album.getPhoto(currentIndex - 1);
		if (item != null) {
			item.queueAddToAlbum();
		}
		photoView.setPhoto(album.getPhoto(currentIndex));
	}
}
