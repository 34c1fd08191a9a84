package ui.photoselect.cards;

import java.io.File;

import javax.swing.Icon;
import javax.swing.JPanel;

import app.album.selectphotos.PhotoSelectionListener;
import app.album.selectphotos.SelectPhotosPanel;
import app.browse.BrowsePanel;
import app.browse.Section;
import app.browser2.ViewHost;
import app.gallery.photo.Node;
import app.gallery.photo.SubFolder;
import app.i18n.Localizer;
import app.ui.IconCache;

/**
 * Source of photos on memory cards.
 */
public class CameraSource implements Section, PhotoSelectionListener {
	private CardPanel panel;
	private BrowsePanel host;
	private SelectPhotosPanel resultsPanel;
	private ViewHost context;

	/**
	 * Constructor
	 *
	 * @param context   the view host
	 * @param host      the panel hosting this source
	 */
	public CameraSource(ViewHost context, BrowsePanel host) {
		this.context = context;
		this.host = host;
		buildUi();
	}

	/**
	 * Construct the user interface
	 */
	private void buildUi() {
		panel = new CardPanel(this);
		resultsPanel = new SelectPhotosPanel(this, host.getModel());
	}

	/**
	 * Get the source's header control
	 *
	 * @return the component
	 */
	public JPanel getHeader() {
		return panel;
	}

	/**
	 * Get the source's content control
	 *
	 * @return the component
	 */
	public JPanel getContent() {
		return resultsPanel;
	}

	/**
	 * Get the title for this source
	 *
	 * @return the title
	 */
	public String getTitle() {
		return Localizer.getInstance().getString("photoselect.cameras.title");
	}

	/**
	 * Get the icon for this source
	 *
	 * @return the icon
	 */
	public Icon getIcon() {
		return IconCache.getInstance().getIcon("camera", 16);
	}

	/**
	 * Update the results panel with the selected folder
	 *
	 * @param directory   the selected directory
	 */
	public void showFile(File directory) {
		resultsPanel.setAlbum(new SubFolder(context, directory));
	}

	/**
	 * Refresh the card list when the section is activated
	 */
	public void activate() {
		panel.refresh();
	}

	/**
	 * Do nothing with photo clicks
	 */
	public void onPhotoToggled(Node node) {}

	/**
	 * Do nothing with selection changes
	 */
	public void onItemChanged(SelectPhotosPanel panel) {}

}
