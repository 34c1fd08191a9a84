/*
 * Builds an editing panel for one ImageItem: a wrapped description, a 0–100 slider for each
 * numeric item (type 1), a checkbox for each flag item (type 2), then a card area that swaps
 * between Apply/Cancel buttons and a progress bar. Slider and checkbox changes are written
 * straight into the ImageItem and reported to the host dialog through recordEdit. Apply runs
 * host.applyTool on a new thread while the progress card shows, and Cancel calls host.reset.
 * Between ancestorAdded and ancestorRemoved the panel is registered with the Poller, whose poll
 * calls animate the progress bar from startTime.
 */
package app.valnozo;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.i18n.Localizer;
import app.image.DoubleValueItem;
import app.image.ImageItem;
import app.image.StringFlagItem;
import app.image.TypedItem;
import app.poll.Pollable;
import app.poll.Poller;
import app.support.SwingUtils;
import app.ui.ColorSwatch;
import app.ui.Fonts;
import app.ui.IconCache;
import app.ui.WrappedLabel;

/**
 * A photo filter's property panel.
 */
public class FilterPanel extends JPanel implements ChangeListener,
		ActionListener, AncestorListener, Pollable {

	/**
	 * Owner
	 */
	private FixDialog host;

	/**
	 * Photo filter being edited
	 */
	private ImageItem effects;

	/**
	 * Last checkbox state
	 */
	private boolean lastChecked = false;

	/**
	 * Apply button
	 */
	private JButton applyButton;

	/**
	 * Card layout
	 */
	private CardLayout cardLayout;

	/**
	 * Card panel
	 */
	private JPanel cardPanel;

	/**
	 * Progress bar
	 */
	private JProgressBar progressBar;

	/**
	 * Start time
	 */
	private long startTime = 0;

	/**
	 * Constructor
	 */
	public FilterPanel(ImageItem effects, FixDialog host) {
		super();
		this.host = host;
		this.effects = effects;
		// The UI is built before the ancestor listener is added, so applyButton and progressBar
		// exist before any poll can arrive.
		buildUi();
		addAncestorListener(this);
	}

	/**
	 * Builds the user interface
	 */
	private void buildUi() {
		// Components stack top to bottom in the order they are added below.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// Print wrapped description
		WrappedLabel descriptionText = new WrappedLabel(effects
				.getDescription(), 160);
		descriptionText.setAntialias(true);
		descriptionText.setFont(Fonts.dialogBold12);
		descriptionText.setAlignmentX(LEFT_ALIGNMENT);
		add(descriptionText);

		// Divider
		ColorSwatch divider = new ColorSwatch(2, new Color(0, 0, 0, 32));
		add(divider);

		// Strut
		add(Box.createVerticalStrut(10));

		// The loop index doubles as each control's component name, which is how stateChanged finds
		// the matching item again.
		for (int i = 0; i < effects.getCount(); i++) {
			TypedItem typedItem = effects.getItem(i);

			if (typedItem.getType() == 1) {

				// When the description is the "RedEyes" string, items 0 and 1 get no control and
				// the remaining sliders start at 0 instead of the item's current value.
				if (effects.getDescription() == "RedEyes") {
					// The first two values get no slider here
					if (i != 0 && i != 1) {
						DoubleValueItem item = (DoubleValueItem) typedItem;

						// Create slider
						JSlider slider = new JSlider(0, 100, 0);
						slider.setPaintTicks(true);
						slider.setMinorTickSpacing(5);
						slider.setMajorTickSpacing(10);
						slider.setAlignmentX(LEFT_ALIGNMENT);
						slider.addChangeListener(this);
						// The name holds the item index as text, for example "3", parsed back in
						// stateChanged.
						slider.setName(Integer.toString(i));

						// Create label
						JLabel label = new JLabel(item.getName());
						label.setAlignmentX(LEFT_ALIGNMENT);
						add(label);

						// Add slider
						add(slider);
						add(Box.createVerticalStrut(20));
					}
				} else {
					DoubleValueItem item = (DoubleValueItem) typedItem;

					// Create slider
					JSlider slider = new JSlider(0, 100, (int) (item.getValue() * 100));
					// The slider shows value × 100 truncated, so 0.437 appears as 43; moving it
					// writes back 43 / 100.0 = 0.43.
					slider.setPaintTicks(true);
					slider.setMinorTickSpacing(5);
					slider.setMajorTickSpacing(10);
					slider.setAlignmentX(LEFT_ALIGNMENT);
					slider.addChangeListener(this);
					slider.setName(Integer.toString(i));

					// Create label
					JLabel label = new JLabel(item.getName());
					label.setAlignmentX(LEFT_ALIGNMENT);
					add(label);

					// Add slider
					add(slider);
					add(Box.createVerticalStrut(20));
				}
			}

			if (typedItem.getType() == 2) {
				StringFlagItem item = (StringFlagItem) typedItem;

				// Create checkbox
				JCheckBox checkbox = new JCheckBox(item.getLabel(), false);
				// Every checkbox starts unchecked, which matches the initial false of lastChecked.
				checkbox.setAlignmentX(LEFT_ALIGNMENT);
				checkbox.addChangeListener(this);
				checkbox.setName(Integer.toString(i));

				// Add checkbox
				add(checkbox);
				add(Box.createVerticalStrut(20));
			}
		}

		// Create button panel
		cardPanel = new JPanel() {
			// The maximum height is capped at the preferred height so the vertical BoxLayout does
			// not stretch the button area into spare space.
			public Dimension getMaximumSize() {
				return new Dimension(super.getMaximumSize().width, super
						.getPreferredSize().height);
			}
		};

		cardPanel.setAlignmentX(LEFT_ALIGNMENT);
		cardPanel.setLayout(cardLayout = new CardLayout());

		JPanel buttonDown = new JPanel();
		buttonDown.setLayout(new BoxLayout(buttonDown, BoxLayout.X_AXIS));
		buttonDown.setAlignmentX(LEFT_ALIGNMENT);

		applyButton = SwingUtils.createButton(Localizer.getInstance().getString(
				"koffeeware.apply"), IconCache.getInstance().getIcon("check",
				16));
		// actionPerformed treats any command other than "apply" as cancel.
		applyButton.setActionCommand("apply");
		applyButton.addActionListener(this);

		JButton cancelButton = SwingUtils.createButton(Localizer.getInstance().getString(
				"koffeeware.cancel"), IconCache.getInstance().getIcon(
				"cancel", 16));
		cancelButton.setActionCommand("cancel");
		cancelButton.addActionListener(this);

		buttonDown.add(Box.createHorizontalGlue());
		buttonDown.add(applyButton);
		buttonDown.add(Box.createHorizontalStrut(10));
		buttonDown.add(cancelButton);
		buttonDown.add(Box.createHorizontalGlue());

		JPanel buttonUp = new JPanel();
		buttonUp.setLayout(new BoxLayout(buttonUp, BoxLayout.X_AXIS));
		buttonUp.setAlignmentX(LEFT_ALIGNMENT);

		progressBar = new JProgressBar();

		buttonUp.add(Box.createHorizontalGlue());
		buttonUp.add(progressBar);
		buttonUp.add(Box.createHorizontalGlue());

		// CardLayout shows the first card added, so the buttons are visible until Apply is
		// pressed.
		cardPanel.add(buttonDown, "buttons");
		cardPanel.add(buttonUp, "progress");

		// Add button panel
		add(cardPanel);
		add(Box.createVerticalStrut(10));

		// Divider
		divider = new ColorSwatch(2, new Color(0, 0, 0, 32));
		add(divider);

		// Filler
		add(Box.createVerticalGlue());

		// Update UI
		updateApplyButton();
	}

	/**
	 * Handles an event
	 */
	public void stateChanged(ChangeEvent e) {
		if (e.getSource() instanceof JSlider) {
			try {
				
				// The slider's name is its item index, so a parse or cast failure is only printed
				// and the edit is dropped.
				int index = Integer.parseInt(((JSlider) e.getSource())
						.getName());
				DoubleValueItem item = (DoubleValueItem) effects.getItem(index);

				// A slider fires on every value change, including while dragging, so each
				// intermediate value is stored and recorded.
				item.setValue(((JSlider) e.getSource()).getValue() / 100.0);

				// Register changes
				host.recordEdit(effects);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

		if (e.getSource() instanceof JCheckBox) {
			try {
				int index = Integer.parseInt(((JCheckBox) e.getSource())
						.getName());
				
				// A checkbox's change listener also fires on rollover and press, so only a real
				// flip of the selection is stored and recorded.
				boolean selected = ((JCheckBox) e.getSource()).isSelected();
				
				if (lastChecked != selected) {
					lastChecked = selected;

					StringFlagItem item = (StringFlagItem) effects.getItem(index);

					item.setSelected(((JCheckBox) e.getSource()).isSelected());

					host.recordEdit(effects);
				}

			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

		// Runs after every change event, whether or not an item was modified.
		updateApplyButton();
	}

	/**
	 * Updates the apply button
	 */
	private void updateApplyButton() {
		// Apply is disabled whenever the item reports a JPEG and enabled otherwise.
		if (effects.isJpeg()) {
			applyButton.setEnabled(false);
		} else {
			applyButton.setEnabled(true);
		}
	}

	/**
	 * Handles an action event
	 */
	public void actionPerformed(ActionEvent e) {
		if ("apply".equals(e.getActionCommand())) {
			// applyTool runs off the event thread; the progress card stays up until it returns,
			// then the buttons come back.
			new Thread() {
				public void run() {
					// Resetting startTime makes the animation in poll start at 0 for this run.
					startTime = System.currentTimeMillis();
					cardLayout.show(cardPanel, "progress");
					host.applyTool(effects);
					cardLayout.show(cardPanel, "buttons");
				}
			}.start();

		} else {

			// Cancel hands control to the host's reset.
			host.reset();
		}
	}

	/**
	 * Invoked when we become an ancestor
	 */
	public void ancestorAdded(AncestorEvent event) {
		// Polling runs only while the panel sits in a displayed hierarchy; ancestorRemoved undoes
		// this.
		Poller.getInstance().addTask(this);
	}

	/**
	 * Ignored
	 */
	public void ancestorMoved(AncestorEvent event) {
	}

	/**
	 * Invoked when we are not an ancestor anymore
	 */
	public void ancestorRemoved(AncestorEvent event) {
		Poller.getInstance().removeTask(this);
	}

	/**
	 * Polling
	 */
	public void poll() {
		// Elapsed time wraps every 4000 ms and is divided by 40, giving 0 to 99; after 6500 ms,
		// 6500 % 4000 = 2500 and 2500 / 40 = 62.
		int progressValue = (int) ((System.currentTimeMillis() - startTime) % 4000) / 40;

		progressBar.setValue(progressValue);
	}

}
