package ui.photoselect.google;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JPanel;

import app.browse.BrowsePanel;
import app.browse.Section;
import app.album.selectphotos.PhotoSelectionListener;
import app.album.selectphotos.SelectPhotosPanel;
import app.browser2.ViewHost;
import app.gallery.photo.Node;
import app.i18n.Localizer;
import app.ui.IconCache;
import w.a.r.imagesearch.ImageSearch;

/**
 * Source of photos on the Internet from Google.
 */
public class GoogleSearchSource implements Section, PhotoSelectionListener {
	private ViewHost context;
	private JPanel panel;
	private SearchBar searchBar;
	private BrowsePanel host;
	private SelectPhotosPanel resultsPanel;

	/**
	 * Constructor
	 *
	 * @param context   the view host
	 * @param host      the panel hosting this source
	 */
	public GoogleSearchSource(ViewHost context, BrowsePanel host) {
		this.context = context;
		this.host = host;
		buildUi();
	}

	/**
	 * Show a search in the results panel
	 *
	 * @param search   the search to show
	 */
	void addResult(ImageSearch search) {
		resultsPanel.setAlbum(search);
	}

	/**
	 * Construct the user interface
	 */
	private void buildUi() {
		panel = new JPanel();
		panel.setLayout(new BorderLayout());

		searchBar = new SearchBar(context, this);
		panel.setBackground(Color.white);
		panel.add(searchBar);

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
		return Localizer.getInstance().getString("photoselect.google_image_search");
	}

	/**
	 * Get the icon for this source
	 *
	 * @return the icon
	 */
	public Icon getIcon() {
		return IconCache.getInstance().getIcon("google.png");
	}

	/**
	 * Do nothing when the section is activated
	 */
	public void activate() {}

	/**
	 * Do nothing with photo clicks
	 */
	public void onPhotoToggled(Node node) {}

	/**
	 * Do nothing with selection changes
	 */
	public void onItemChanged(SelectPhotosPanel panel) {}

}
