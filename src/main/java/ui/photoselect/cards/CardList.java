package ui.photoselect.cards;

import java.awt.Component;
import java.io.File;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import app.ui.IconCache;

/**
 * The list of memory cards available
 */
public class CardList extends JList implements CardSearchListener, ListSelectionListener {
	private CardPanel owner;
	private DefaultListModel model;
	private String selectedPath;

	/**
	 * Constructor
	 */
	public CardList(CardPanel owner) {
		this.owner = owner;
		buildUi();
	}

	/**
	 * Build the user interface
	 */
	private void buildUi() {
		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setModel(model = new DefaultListModel());
		setAlignmentX(Component.LEFT_ALIGNMENT);
		setCellRenderer(new CardRenderer());
		addListSelectionListener(this);
	}

	/**
	 * Start the card search
	 */
	protected void startSearch() {
		new CardSearchThread(this).start();
	}

	/**
	 * Handle search completion
	 */
	public void onSearchComplete(CardSearchThread search) {
		model.removeAllElements();
		Enumeration e = search.getCards();

		// Do not display the border until at least one item has been found
		if (e.hasMoreElements()) {
			setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		}

		// Add cards to the list and update the browser if any match the selection
		while (e.hasMoreElements()) {
			CardEntry card = (CardEntry)e.nextElement();
			model.addElement(card);
			if (card.getFile().getAbsolutePath().equals(selectedPath)) {
				setSelectedIndex(getModel().getSize() - 1);
			}
		}
		revalidate();
		repaint();

		owner.enableRefresh();
	}

	/**
	 * Handle card selection
	 */
	public void valueChanged(ListSelectionEvent e) {
		int selection = getSelectedIndex();
		if (selection >= 0) {
			CardEntry card = (CardEntry)model.getElementAt(selection);
			File folder = card.getFile();
			selectedPath = folder.getAbsolutePath();
			owner.onFolderSelected(folder);
		}
	}

	/**
	 * The renderer for memory card entries
	 */
	class CardRenderer extends JLabel implements ListCellRenderer {

		/**
		 * Constructor
		 */
		public CardRenderer() {
			setOpaque(true);
			setHorizontalAlignment(LEFT);
			setVerticalAlignment(CENTER);
		}

		/**
		 * This method finds the image and text corresponding to the selected value and
		 * returns the label, set up to display the text and image.
		 */
		public Component getListCellRendererComponent(
			JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			// Fall back to a camera icon when the card has none
			Icon icon = ((CardEntry)value).getIcon();
			if (icon == null) {
				icon = IconCache.getInstance().getIcon("camera", 16);
			}
			String pet = ((CardEntry)value).toString();
			setIcon(icon);
			setText(pet);

			return this;
		}

	}

}
