package ui.photoselect.cards;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

import app.i18n.Localizer;
import app.ui.HoverButton;
import app.ui.IconCache;

/**
 * Panel that serves as the header for the memory card source
 */
public class CardPanel extends JPanel implements ActionListener {
	private CameraSource parent;
	private CardList list;
	private JButton refreshButton;

	/**
	 * Constructor
	 *
	 * @param parent   the parent of this panel
	 */
	public CardPanel(CameraSource parent) {
		this.parent = parent;
		buildUi();
	}

	/**
	 * Handle the selection of a card
	 *
	 * @param folder   the card or directory containing the cards
	 */
	protected void onFolderSelected(File folder) {
		parent.showFile(folder);
	}

	/**
	 * Build the user interface
	 */
	private void buildUi() {
		setOpaque(false);
		BorderLayout layout = new BorderLayout();
		layout.setVgap(10);
		setLayout(layout);
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		refreshButton = new HoverButton(Localizer.getInstance().getString("koffeeware.refresh"), IconCache.getInstance().getIcon("synchronizing", 16));
		refreshButton.setOpaque(false);
		refreshButton.setHorizontalTextPosition(AbstractButton.RIGHT);
		refreshButton.setVerticalTextPosition(AbstractButton.CENTER);
		refreshButton.setHorizontalAlignment(AbstractButton.LEFT);
		refreshButton.setActionCommand("refresh");
		refreshButton.addActionListener(this);
		refreshButton.setEnabled(false);
		add(refreshButton, BorderLayout.NORTH);

		list = new CardList(this);
		add(list, BorderLayout.CENTER);
	}

	/**
	 * Perform a refresh of the card list
	 */
	protected void refresh() {
		refreshButton.setEnabled(false);
		list.startSearch();
	}

	/**
	 * Enable the refresh button
	 */
	protected void enableRefresh() {
		refreshButton.setEnabled(true);
	}

	/**
	 * Start the search in the list
	 *
	 * @param event   the event that ocurred
	 */
	public void actionPerformed(ActionEvent event) {
		refresh();
	}

}
