package app.browser2;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.config.Kernel2;
import app.core.Session;
import app.i18n.Localizer;
import app.poll.Pollable;
import app.poll.SlowPoller;
import app.service.ManagerRegistry;
import app.ui.AnimatedProgressBar;
import app.ui.Fonts;
import app.ui.IconCache;
import app.ui.LinkLabel;

/**
 * Status bar at the bottom of the browser panel
 */
public class StatusPanel extends JPanel implements ActionListener, AncestorListener, Pollable {

	// Hosting browser panel
	private ViewHost browser;

	// Labels
	private JLabel backupLabel;
	private JLabel starsLabel;

	// Progress bar
	private AnimatedProgressBar progressBar;

	// Star icons
	private static Icon[] STAR_ICONS = new Icon[5];
	static {
		// The index equals the number of stars. Index 0 shows only until the first poll after an
		// upload completes, because poll never picks a level below 1.
		STAR_ICONS[0] = IconCache.getInstance().getIcon("0stars.png");
		STAR_ICONS[1] = IconCache.getInstance().getIcon("1stars.png");
		STAR_ICONS[2] = IconCache.getInstance().getIcon("2stars.png");
		STAR_ICONS[3] = IconCache.getInstance().getIcon("3stars.png");
		STAR_ICONS[4] = IconCache.getInstance().getIcon("4stars.png");
	}

	// Layout properties
	private int iconGap = 12;

	// Progress properties
	private int maxPercent = 100;
	private int targetPercent = 100;
	/**
	 * True while the stars label is in the panel, false while the progress bar is. poll uses it to
	 * swap the two only on a state change.
	 */
	private boolean showingProgress = true;

	// Star levels
	private int starLevel = 0;

	/**
	 * Constructor
	 * 
	 * @param browser Hosting Browser panel
	 */
	public StatusPanel(ViewHost browser) {
		this.browser = browser;
		buildLayout();
		addAncestorListener(this);
	}

	/**
	 * Override parent method to limit the maximum width of this panel
	 */
	public Dimension getMaximumSize() {
		// The width is capped at 1024 while the height follows the preferred height, so a
		// BoxLayout parent never stretches this panel vertically.
		return new Dimension(1024, super.getPreferredSize().height);
	}

	/**
	 * Build layout
	 */
	private void buildLayout() {

		// Opaque
		setOpaque(false);

		// Set layout
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		setAlignmentX(Component.LEFT_ALIGNMENT);

		// Create backup message label
		backupLabel = new JLabel(Localizer.getInstance().getString("statuspanel.backup"), IconCache.getInstance()
				.getIcon("safe", 16), SwingConstants.LEFT);
		backupLabel.setFont(Fonts.dialogPlain10);
		backupLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

		// Add label
		add(backupLabel);
		// Child order matters. The backup label, this strut and the glue fill indexes 0 to 2, so
		// the stars label sits at index 3, where poll swaps in the progress bar.
		add(Box.createHorizontalStrut(4));

		// Add glue
		add(Box.createHorizontalGlue());

		// Create star label
		starsLabel = new JLabel(STAR_ICONS[starLevel]);

		// Add label
		add(starsLabel);
		add(Box.createHorizontalStrut(4));

		// Add link label
		LinkLabel link = new LinkLabel("?", this, "backup_status");
		// The link reports to this panel; actionPerformed ignores the command and always opens the
		// backup status.
		add(wrapWithPadding(link));

		// Create progress bar
		progressBar = new AnimatedProgressBar();
		// The bar is created here but added only when poll sees an upload below 100%.
		progressBar.setPreferredSize(new Dimension(80, 12));
		progressBar.setMaximumSize(new Dimension(80, 12));
	}

	/**
	 * Handle question mark link
	 */
	public void actionPerformed(ActionEvent arg0) {

		// Move to album list
		browser.showBackupStatus();
	}

	/**
	 * Add ourselves as a listener for the poller component
	 */
	public void ancestorAdded(AncestorEvent arg0) {
		// Polling runs only while the panel is in a displayed hierarchy; ancestorRemoved stops it.
		SlowPoller.getInstance().addTask(this);
	}

	/**
	 * Empty implementation
	 */
	public void ancestorMoved(AncestorEvent arg0) {
	}

	/**
	 * Remove ourselves as a listener for the poller component
	 */
	public void ancestorRemoved(AncestorEvent arg0) {
		SlowPoller.getInstance().removeTask(this);
	}

	/**
	 * Animate progress bar
	 */
	public void poll() {

		// Get current session
		Session session = Kernel2.getInstance().getCurrentProfile();

		// Without a current profile, poll leaves the panel unchanged.
		if (session != null) {

			// Get percent completed
			int percent = ManagerRegistry.getInstance().getManager(session).getUploadProgress();

			// Are we still backuping ?
			if (percent < 100) {

				// We were showing star information
				if (showingProgress) {

					// Remove star panel
					remove(starsLabel);

					// Add progress bar
					add(progressBar, 3);

					// Set flag
					showingProgress = false;

					// Revalidate and repaint
					revalidate();
					// Revalidate is needed because the child list changed. Repaint clears the area
					// of the removed component.
					repaint();
				}

				// Move to specified %
				progressBar.setValue(percent);
			}

			// Backup is finished
			else {

				// We were previously showing progress bar
				if (!showingProgress) {

					// Remove progress bar
					remove(progressBar);

					// Show star label
					add(starsLabel, 3);

					// Set flag
					showingProgress = true;

					// Revalidate and repaint
					revalidate();
					repaint();
				}

				// Compute star level
				int sl = Math.min(4, session.getAverageScore());

				// Never display 0 star
				sl = Math.max(1, sl);

				// Change ?
				if (sl != starLevel) {
					// sl is within 1 to 4 here, so the index stays inside STAR_ICONS. Example:
					// average 7 gives 4, and 0 or below gives 1. The icon is reset only on change.
					starLevel = sl;
					starsLabel.setIcon(STAR_ICONS[starLevel]);
				}
			}
		}
	}

	/**
	 * Wrap passed component with a fixed size borderless panel
	 */
	public static JPanel wrapWithPadding(JComponent comp) {

		// Local class
		class SizedPanel extends JPanel {

			public Dimension getPreferredSize() {
				// Fixed 24 px width with the height of the content. Width and height apply equally
				// to the preferred and maximum size, so BoxLayout does not widen it.
				return new Dimension(24, super.getPreferredSize().height);
			}

			public Dimension getMaximumSize() {
				return new Dimension(24, super.getPreferredSize().height);
			}
		}

		// Create panel instance
		JPanel panel = new SizedPanel();
		panel.setOpaque(false);
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		// The leading glue pushes the wrapped component to the right edge of the 24 px box.
		panel.add(Box.createHorizontalGlue());
		panel.add(comp);
		return panel;
	}
}
