/*
 * Builds a panel holding a query field and search button on one row, above a result list. Pressing
 * Enter in the field or clicking the button runs the same handler, which cleans the text and, if
 * anything remains, creates one ImageSearch and hands it to both the list and the source.
 */
package ui.photoselect.google;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.browser2.ViewHost;
import app.i18n.Localizer;
import app.support.FileNames;
import app.ui.Fonts;
import w.a.r.imagesearch.ImageSearch;

/**
 * The search bar panel that displays the edit fields and search button
 */
public class SearchBar extends JPanel implements ActionListener {
	private ViewHost context;
	private GoogleSearchSource source;
	private Hashtable cache;
	private JTextField queryField;
	private JButton searchButton;
	private ResultList resultList;

	/**
	 * Constructor
	 */
	public SearchBar(ViewHost context, GoogleSearchSource source) {
		this.context = context;
		this.source = source;
		cache = new Hashtable();
		buildUi();
	}

	/**
	 * Construct the user interface
	 */
	private void buildUi() {
		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		JPanel row = new JPanel() {
			public Dimension getMaximumSize() {
				// Caps the height at the preferred height so the vertical BoxLayout cannot stretch
				// the row taller, while it still widens to full width.
				return new Dimension(super.getMaximumSize().width, super.getPreferredSize().height);
			}
		};
		row.setOpaque(false);
		row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
		// BoxLayout aligns children by alignmentX, so the row and the result list both use
		// LEFT_ALIGNMENT to stay flush left.
		row.setAlignmentX(Component.LEFT_ALIGNMENT);

		queryField = new JTextField(10);
		// Enter in the field and a button click both reach actionPerformed.
		queryField.addActionListener(this);
		queryField.setFont(Fonts.dialogPlain10);
		searchButton = new JButton(Localizer.getInstance().getString("koffeeware.search"));
		searchButton.setOpaque(false);
		searchButton.addActionListener(this);
		searchButton.setFont(Fonts.dialogPlain10);

		row.add(queryField);
		row.add(Box.createHorizontalStrut(10));
		row.add(searchButton);

		add(row);
		add(Box.createVerticalStrut(10));

		resultList = new ResultList(context, source);
		resultList.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(resultList);
	}

	/**
	 * Respond to action events
	 *
	 * @param event   the event that ocurred
	 */
	public void actionPerformed(ActionEvent event) {
		String query = FileNames.clean(queryField.getText());
		// Input that is empty after cleaning is ignored.
		if (query.length() > 0) {
			ImageSearch search = new ImageSearch(context, query);
			resultList.addResult(search);
			// The list and the source receive the same search object.
			source.addResult(search);
			// Re-lays out and repaints so the added result is shown.
			revalidate();
			repaint();
		}
	}

}
