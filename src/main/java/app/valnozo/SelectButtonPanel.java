/*
 * Shows one effect as a fixed-width button with its description and icon, and clicking it asks the
 * ToolPanel to show that effect's tool.
 */
package app.valnozo;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.image.ImageItem;

/**
 * Select button panel
 */
public class SelectButtonPanel extends JPanel implements ActionListener {

	/**
	 * Listener
	 */
	private ToolPanel listener;

	/**
	 * Effect represented by the button
	 */
	private ImageItem effect;

	/**
	 * Constructor
	 */
	public SelectButtonPanel(ImageItem effect, ToolPanel listener) {
		super();
		this.listener = listener;
		this.effect = effect;
		buildUi();
	}

	/**
	 * Builds the user interface
	 */
	private void buildUi() {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		// An alignment of 0.5 centres the panel in a vertical parent box.
		setAlignmentX(0.5F);

		// Minimum, preferred and maximum widths are all fixed at 220 so these buttons line up at
		// one width, while height follows the look and feel.
		JButton button = new JButton(effect.getDescription(), effect.getIcon()) {
			public Dimension getMinimumSize() {
				return new Dimension(220, super.getMinimumSize().height);
			}

			public Dimension getPreferredSize() {
				return new Dimension(220, super.getPreferredSize().height);
			}

			public Dimension getMaximumSize() {
				return new Dimension(220, super.getMaximumSize().height);
			}
		};

		button.setHorizontalAlignment(SwingConstants.LEFT);
		button.setIconTextGap(10);
		button.addActionListener(this);
		button.setActionCommand("select");

		add(button);
	}

	/**
	 * Handles an action event
	 */
	public void actionPerformed(ActionEvent e) {
		// The action command is not checked, so any action event from the button opens this
		// panel's effect.
		listener.showTool(effect);
	}
}
