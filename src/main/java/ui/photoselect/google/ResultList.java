package ui.photoselect.google;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import app.browser2.ViewHost;
import app.ui.IconCache;
import w.a.r.imagesearch.ImageSearch;

/**
 * The list displaying search history
 */
public class ResultList extends JList implements ListSelectionListener {
	private ViewHost context;
	private GoogleSearchSource source;
	private Hashtable cache;
	private boolean updating = false;

	/**
	 * Constructor
	 */
	public ResultList(ViewHost context, GoogleSearchSource source) {
		this.context = context;
		this.source = source;
		cache = new Hashtable();
		buildUi();
	}

	/**
	 * Construct the user interface
	 */
	private void buildUi() {
		setAlignmentX(Component.LEFT_ALIGNMENT);
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		setModel(new DefaultListModel());
		setCellRenderer(new ResultRenderer());
		addListSelectionListener(this);
	}

	/**
	 * Add a search to the list
	 *
	 * @param search   the image search entry for the result
	 */
	public void addResult(ImageSearch search) {
		((DefaultListModel)getModel()).addElement(search);
		revalidate();
		repaint();
	}

	/**
	 * Respond to a change in selection
	 *
	 * @param event   the event that ocurred
	 */
	public void valueChanged(ListSelectionEvent event) {
		Object value = getSelectedValue();
		if (value instanceof ImageSearch) {
			source.addResult((ImageSearch)value);
		}
	}

	/**
	 * The renderer for search entries
	 */
	public class ResultRenderer extends JLabel implements ListCellRenderer {

		/**
		 * Get a component that can render an item
		 *
		 * @param value       the value for which to get a component
		 * @param index       the index of the item within the list, or -1 if no list
		 * @param selected    <tt>true</tt> if the item is selected, or <tt>false</tt> if not
		 * @param hasFocus    <tt>true</tt> if the item has the focus, or <tt>false</tt> if not
		 * @return a rendering component
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean hasFocus) {
			setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));
			setOpaque(false);
			if (selected) {
				setBackground(new Color(128, 160, 224));
				setOpaque(true);
			}
			setIcon(IconCache.getInstance().getIcon("google.png"));
			if (value instanceof ImageSearch) {
				setText(((ImageSearch)value).getQuery());
			}

			return ResultRenderer.this;
		}

	}

}
