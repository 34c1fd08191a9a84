/*
 * Wizard page that shows an album-info panel for the product passed to setAlbum, placed above
 * vertical glue so it stays at the top. Activating it enables only the Next button, and leaving it
 * disposes the inner panel.
 */
package app.album.wizard;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import app.browser2.ViewHost;
import app.core.Product;
import app.i18n.Localizer;
import app.ui.album.AlbumInfoPanel2;
import app.ui.wizard.WizardPage;
import app.ui.wizard.WizardPanel;

public class AlbumInfoStep extends JPanel implements WizardPage {

	private ViewHost wizard;

	private AlbumInfoPanel2 albumPanel;

	private Product album;

	public AlbumInfoStep(ViewHost wizard) {
		this.wizard = wizard;
		buildUi();
	}

	private void buildUi() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		albumPanel = new AlbumInfoPanel2(wizard);
		
		albumPanel.setBorder(BorderFactory.createEmptyBorder());

		// Alignment 0 keeps the panel flush left in the vertical box layout.
		albumPanel.setAlignmentX(0.0f);

		add(albumPanel);

		add(Box.createVerticalGlue());
	}

	public void setAlbum(Product album) {
		this.album = album;
		albumPanel.setAlbum(album);
	}

	public String getTitle() {
		return Localizer.getInstance().getString(
				"wizard_newalbum.steptitle_album_info");
	}

	public JPanel getPanel() {
		return this;
	}

	public void setActive(boolean active, WizardPanel wp) {
		if (active) {
			wp.setNextEnabled(true);
			// Prev and Cancel are disabled here, so from the album step the user can only move
			// forward.
			wp.setPrevEnabled(false);
			wp.setCancelEnabled(false);
		} else {
			albumPanel.dispose();
		}
	}
}
