/*
 * A non-floating toolbar shows the current album's photo count and total size, a slider for the
 * album thumbnail width and a toggle between normal and comments ("blog") view. setAlbum moves the
 * product listener from the previous album to the new one and refreshes the labels; product events
 * with codes 1 or 10 refresh them again. The toggle's action command flips between "blog" and
 * "normal" through setBlogMode, and each switch posts an AppEvent to the host. Slider changes go
 * straight into the host settings under "ui.photothumb.width".
 */
package app.browser2;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.core.Product;
import app.core.ProductListener;
import app.support.Formats;
import app.i18n.Localizer;
import app.support.Platform;
import app.ui.FlatToggleButton;
import app.ui.IconCache;
import app.ui.Fonts;

/**
 * StatusBar displays statistics about the contents of an album.
 */
public class StatusBar extends JToolBar
		implements ProductListener,
			ActionListener,
			ChangeListener {
	private ViewHost host;
	private Product album;
	private JLabel countLabel;
	private JLabel sizeLabel;
	private FlatToggleButton viewToggle;
	/**
	 * A 16-pixel strut added at the right end only when the platform type is 3.
	 */
	private Component spacer;
	private JSlider sizeSlider;

	public StatusBar(ViewHost host) {
		super();
		this.host = host;
		buildLayout();
		setFloatable(false);
	}

	private void buildLayout() {
		// labels panel
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		countLabel = new JLabel(IconCache.getInstance().getIcon("nbphotos", 16));
		countLabel.setFont(Fonts.dialogPlain10);
		panel.add(countLabel);

		sizeLabel = new JLabel(IconCache.getInstance().getIcon("disksize", 16));
		sizeLabel.setFont(Fonts.dialogPlain10);
		panel.add(sizeLabel);

		add(panel);
		add(Box.createHorizontalStrut(20));

		// slider
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setOpaque(false);

		JLabel label = new JLabel(Localizer.getInstance().getString("statusbar.album_thumbnail_size"));
		label.setAlignmentX(LEFT_ALIGNMENT);
		panel.add(label);

		// Ranges from 32 to 256 and starts from the stored width setting, or 128 when that is
		// unset.
		sizeSlider = new JSlider(JSlider.HORIZONTAL, 32, 256,
				host.getSettings().getInt("ui.photothumb.width", 128)) {
			// Preferred and maximum width are fixed at 100 pixels with the look-and-feel's height,
			// so the toolbar's BoxLayout cannot stretch the slider.
			public Dimension getPreferredSize() {
				Dimension dim = super.getPreferredSize();
				return new Dimension(100, dim.height);
			}

			public Dimension getMaximumSize() {
				return getPreferredSize();
			}
		};
		sizeSlider.setToolTipText(Localizer.getInstance().getString("statusbar.album_thumbnail_size"));
		// Added after the initial value is set, so building the slider does not write the setting.
		sizeSlider.addChangeListener(this);
		sizeSlider.setSnapToTicks(false);
		sizeSlider.setOpaque(false);
		sizeSlider.setAlignmentX(LEFT_ALIGNMENT);
		panel.add(sizeSlider);

		add(panel);
		add(Box.createHorizontalStrut(20));

		// The glue pushes the toggle button, and the optional spacer, to the right edge.
		add(Box.createHorizontalGlue());

		viewToggle = new FlatToggleButton(
				Localizer.getInstance().getString("statusbar.album_button_view_comments"),
				IconCache.getInstance().getIcon("messages", 32));
		viewToggle.setVerticalTextPosition(JButton.CENTER);
		viewToggle.setHorizontalTextPosition(JButton.RIGHT);
		// The initial command "blog" matches the unselected state; setBlogMode keeps command and
		// selection in step afterwards.
		viewToggle.setActionCommand("blog");
		viewToggle.addActionListener(this);
		add(viewToggle);
		add(Box.createHorizontalStrut(10));

		spacer = Box.createHorizontalStrut(16);
		if (Platform.getInstance().getType() == 3) {
			add(spacer);
		}
	}

	/**
	 * album must not be null, and updateLabels reads album, so labels are empty until this is
	 * first called; removing the old listener first means only the current album reports to this
	 * bar.
	 */
	public void setAlbum(Product album) {
		if (this.album != null) {
			this.album.removeListener(this);
		}
		this.album = album;
		album.addListener(this);
		updateLabels();
	}

	private void updateLabels() {
		int nb = album.getPhotoCount();
		countLabel.setText(Localizer.getInstance().getString("statusbar.album_nb_photos")
				+ " " + nb);
		sizeLabel.setText(Localizer.getInstance().getString("statusbar.album_photos_size")
				+ " " + Formats.formatSize(album.getTotalSize()));
	}

	public void productChanged(Product album, int whatChanged) {
		// Only codes 1 and 10 refresh the labels; all other changes are ignored.
		if (whatChanged == 1
				|| whatChanged == 10) {
			updateLabels();
		}
	}

	public void actionPerformed(ActionEvent evt) {
		String command = evt.getActionCommand();
		// A click in normal mode enters blog mode and posts event 111; the next click carries
		// "normal", leaves blog mode and posts 110.
		if ("blog".equals(command)) {
			setBlogMode(true);
			host.postMessage(new AppEvent(111));
		} else if ("normal".equals(command)) {
			setBlogMode(false);
			host.postMessage(new AppEvent(110));
		}
	}

	public void setBlogMode(boolean mode) {
		if (mode) {
			viewToggle.setSelected(true);
			viewToggle.setActionCommand("normal");
		} else {
			viewToggle.setSelected(false);
			viewToggle.setActionCommand("blog");
		}
	}

	public void stateChanged(ChangeEvent evt) {
		// Each change is stored at once, including intermediate values while the knob is being
		// dragged.
		host.getSettings().putInt("ui.photothumb.width", sizeSlider.getValue());
	}
}
