package ui.photoselect.local;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.File;

import javax.swing.BorderFactory;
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
import app.support.AppDirectories;
import app.ui.IconCache;
import ui.filechooser.FileListener;
import ui.filechooser.FileTree;

/**
 * Source of photos on the system's file system
 */
public class LocalFolderSource implements Section, FileListener, PhotoSelectionListener {
	private JPanel panel;
	private FileTree browser;
	private BrowsePanel host;
	private SelectPhotosPanel resultsPanel;
	private ViewHost context;

	/**
	 * Constructor
	 *
	 * @param context   the view host
	 * @param host      the panel hosting this source
	 */
	public LocalFolderSource(ViewHost context, BrowsePanel host) {
		this.context = context;
		this.host = host;
		buildUi();
		String cwd = AppDirectories.getInstance().getPreferences().get("photo_selector.folder", AppDirectories.getInstance().getDefaultFolder());
		if (cwd != null && cwd.length() > 0) {
			loadFolder(new SubFolder(context, new File(cwd)), false);
		}
	}

	/**
	 * Construct the user interface
	 */
	private void buildUi() {
		panel = new JPanel();
		panel.setBackground(Color.white);
		panel.setLayout(new BorderLayout());

		browser = new FileTree(this);
		browser.setShowHidden(false);
		browser.setShowFiles(false);
		browser.setExpandOnSelect(false);
		browser.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panel.add(browser);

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
		return Localizer.getInstance().getString("photoselect.local.title");
	}

	/**
	 * Get the icon for this source
	 *
	 * @return the icon
	 */
	public Icon getIcon() {
		return IconCache.getInstance().getIcon("disksize", 16);
	}

	/**
	 * Respond to a folder selection
	 *
	 * @param folder   the folder
	 */
	public void fileSelected(File folder) {
		if (folder != null) {
			AppDirectories.getInstance().getPreferences().put("photo_selector.folder", folder.getAbsolutePath());
		}
		resultsPanel.setAlbum(new SubFolder(context, folder));
	}

	/**
	 * Respond to a node being chosen in the results panel
	 *
	 * @param node   the node that was chosen
	 */
	public void onPhotoToggled(Node node) {
		if (node instanceof SubFolder) {
			loadFolder((SubFolder)node, true);
		}
	}

	/**
	 * Load a folder into the results panel
	 *
	 * @param folder   the folder
	 * @param select   true if the folder should also be selected, false if not
	 */
	public void loadFolder(final SubFolder folder, boolean select) {
		// Select the folder in the tree on a separate thread
		new Thread() {
			public void run() {
				browser.setSelectedFile(folder.getDirectory());
			}
		}.start();

		resultsPanel.setAlbum(folder);
		if (select && folder != null) {
			// Record this folder as the current working directory
			AppDirectories.getInstance().getPreferences().put("photo_selector.folder", folder.getDirectory().getAbsolutePath());
		}
	}

	/**
	 * Do nothing on activation
	 */
	public void activate() {}

	/**
	 * Do nothing on selection changes
	 */
	public void onItemChanged(SelectPhotosPanel panel) {}
}
