/*
 * Shows the user's albums in a single-selection list so one can be picked as the account to share.
 * The list is filled once from the session preferences when the panel is built. Selection reaches
 * the dialog by two paths: the user clicks a row, or selectAlbum is called from code. Both paths
 * end in valueChanged, which records the album, may enable Next and passes the album to the dialog
 * through setAccount.
 */
package app.share.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import app.browser2.ViewHost;
import app.core.Product;
import app.i18n.Localizer;
import app.support.EnumerationUtil;
import app.ui.WrappedLabel;
import app.ui.wizard.WizardPage;
import app.ui.wizard.WizardPanel;

/**
 * The step of wizard where the album to share is selected
 */
public class AlbumStep extends JPanel implements WizardPage, ActionListener, ListSelectionListener {

	private ViewHost session;
	private ShareDialog host;

	private WrappedLabel headerLabel;

	private JScrollPane	scrollPane;
	private JList albumList;
	private Vector albums;
	/**
	 * Stays null until an album is picked, and setActive uses it to decide whether Next starts
	 * enabled.
	 */
	private Product selected;

	public AlbumStep(ShareDialog host, ViewHost session) {
		this.session = session;
		this.host = host;
		setPreferredSize(new Dimension(600, 450));
		buildUi();
	}

	private void buildUi() {
		setBorder(BorderFactory.createTitledBorder(getTitle()));
		setLayout(new BorderLayout());

		headerLabel = new WrappedLabel(Localizer.getInstance().getString("wizard_share.step_selectalbum_text"), 600);
		headerLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		headerLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		add(headerLabel, BorderLayout.NORTH);

		scrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		albums = new Vector();
		// Each element of the preferences enumeration is handed to EnumerationUtil.addTo together
		// with the vector, which builds the backing data for the list.
		for(Enumeration iter = session.getPreferences().getAlbums(); iter.hasMoreElements();) {
			EnumerationUtil.addTo(iter.nextElement(), albums);
		}

		// The JList is built on the same Vector, so a list index and an albums index point at the
		// same album; valueChanged relies on this.
		albumList = new JList(albums);
		albumList.setCellRenderer(new AlbumCellRenderer());
		albumList.addListSelectionListener(this);
		albumList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		scrollPane.setViewportView(albumList);
		add(scrollPane, BorderLayout.CENTER);
	}

	public String getTitle() {
		return Localizer.getInstance().getString("wizard_share.step_selectalbum_title");
	}

	public JPanel getPanel() {
		return this;
	}

	/**
	 * Runs only on open: Next follows whether an album is already chosen, and Prev is always
	 * disabled here. A close call changes nothing.
	 */
	public void setActive(boolean isOpen, WizardPanel w) {
		if (isOpen) {
			if (selected == null) {
				w.setNextEnabled(false);
			} else {
				w.setNextEnabled(true);
			}
			w.setPrevEnabled(false);
		}
	}

	public void actionPerformed(ActionEvent event) {
	}

	/**
	 * Looks the album up with equals through indexOf; an album not in the list is ignored and the
	 * current selection is kept. setSelectedValue fires valueChanged on this panel, so the dialog
	 * also hears about the choice.
	 */
	public void selectAlbum(Product album) {
		int index = albums.indexOf(album);
		if (index >= 0) {
	        Object selElement = albumList.getModel().getElementAt(index);
	        if (selElement != null) {
	            albumList.setSelectedValue(selElement, true);
	            this.selected = album;
	        }
		}
	}

	public void valueChanged(ListSelectionEvent e) {
		// The index is -1 when the selection is cleared, and the bounds check then skips the
		// update, so the last album stays selected.
		int index = albumList.getSelectedIndex();
		if (index >= 0 && index < albums.size()) {
			selected = (Product)albums.elementAt(index);
			// Next is enabled only while the navigator shows page 0, so a selection event on any
			// other page leaves the buttons alone.
			if (host.getNavigator().getCurrentPage() == 0) {
				host.getNavigator().setNextEnabled(true);
			}
			host.setAccount(selected);
		}
	}

	/**
	 * One label is reused to paint every row. It is opaque so the selection background is actually
	 * drawn.
	 */
	class AlbumCellRenderer extends JLabel implements ListCellRenderer {
		public AlbumCellRenderer() {
			setOpaque(true);
			setHorizontalAlignment(LEFT);
			setVerticalAlignment(CENTER);
		}

		public Component getListCellRendererComponent(
									JList list, 
									Object value, 
									int index, 
									boolean isSelected, 
									boolean cellHasFocus) {
			// Every list value is assumed to be a Product, because the list holds only what was
			// loaded from the preferences.
			Product f = (Product)value;
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			setIcon(f.getIcon());
			setText(f.getInfo().getName());
			return this;
		}
	}
}
