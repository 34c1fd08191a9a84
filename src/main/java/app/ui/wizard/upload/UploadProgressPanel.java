/*
 * Panel that shows upload progress from a ProgressTracker: a group bar for the uploaded percent, a
 * time label, and the current photo's name, thumbnail and per-photo bar. It registers with
 * SlowPoller while it is in a showing hierarchy, and each poll copies tracker values into the
 * widgets. attach must be called before poll shows anything; it starts the tracker's worker and a
 * fresh estimator. When the tracker reports done, the flow is told the upload finished.
 */
package app.ui.wizard.upload;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.browser2.PhotoPanel;
import app.browser2.ViewHost;
import app.wizard.UploadFlow;
import app.core.PhotoItem;
import app.i18n.Localizer;
import app.poll.Pollable;
import app.poll.SlowPoller;
import app.support.Formats;
import app.support.ProgressEstimator;
import app.support.SwingUtils;
import app.ui.AnimatedProgressBar;
import app.ui.Fonts;
import app.ui.WrappedLabel;

public class UploadProgressPanel extends JPanel implements AncestorListener,
		Pollable {

	private UploadFlow flow;

	private ProgressTracker tracker;

	private PhotoPanel photoThumb;

	private ProgressEstimator eta;

	private ViewHost wizard;

	private JPanel photoPanel;

	private JLabel photoLabel;

	private JLabel timeLabel;

	private JLabel topLabel;

	private AnimatedProgressBar groupBar;

	private AnimatedProgressBar overallBar;

	private WrappedLabel runningText;

	private long nextTimeUpdate = 0;

	public UploadProgressPanel(ViewHost wizard, UploadFlow flow) {
		this.wizard = wizard;
		this.flow = flow;

		buildUi();
		addAncestorListener(this);
	}

	protected void attach(ProgressTracker tracker) {
		this.tracker = tracker;
		this.tracker.startWorker();
		// A new estimator on each attach starts timing from this call.
		eta = new ProgressEstimator();
	}

	private void buildUi() {
		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		runningText = new WrappedLabel(Localizer.getInstance().getString(
				"wizard_order.send_photos_running_text"), 512);
		runningText.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		add(runningText);
		add(Box.createVerticalStrut(10));

		JPanel insetPanel = new JPanel() {

			// Capping the maximum at the preferred size stops BoxLayout from stretching the inset
			// wider than 256 pixels.
			public Dimension getMaximumSize() {
				return getPreferredSize();
			}

			public Dimension getPreferredSize() {
				return new Dimension(256, super.getPreferredSize().height);
			}
		};

		insetPanel.setOpaque(false);
		insetPanel.setLayout(new BoxLayout(insetPanel, BoxLayout.Y_AXIS));

		topLabel = new JLabel(" ");
		topLabel.setAlignmentX(0.0f);
		insetPanel.add(topLabel);

		groupBar = new AnimatedProgressBar();
		groupBar.setAlignmentX(0.0f);
		groupBar.setMaximumSize(new Dimension(256, 24));
		insetPanel.add(groupBar);

		timeLabel = new JLabel(" ");
		timeLabel.setAlignmentX(0);
		timeLabel.setFont(Fonts.dialogPlain10);
		insetPanel.add(timeLabel);

		insetPanel.add(Box.createVerticalStrut(10));

		photoPanel = new JPanel();
		photoPanel.setOpaque(false);
		photoPanel.setAlignmentX(0.0f);
		photoPanel.setLayout(new BoxLayout(photoPanel, BoxLayout.Y_AXIS));
		photoLabel = new JLabel(" ");
		photoLabel.setAlignmentX(0.0f);
		photoPanel.add(photoLabel);

		overallBar = new AnimatedProgressBar();
		overallBar.setAlignmentX(0.0f);
		overallBar.setMaximumSize(new Dimension(256, 24));
		photoPanel.add(overallBar);

		photoPanel.add(Box.createVerticalStrut(10));

		insetPanel.add(photoPanel);

		add(SwingUtils.createCenteredRow(insetPanel));

	}

	/**
	 * Polling runs only while the panel is in a showing hierarchy; removal stops it, so a hidden
	 * panel does not update.
	 */
	public void ancestorAdded(AncestorEvent event) {
		SlowPoller.getInstance().addTask(this);
	}

	public void ancestorMoved(AncestorEvent event) {
		;
	}

	public void ancestorRemoved(AncestorEvent event) {
		SlowPoller.getInstance().removeTask(this);
	}

	public void poll() {
		if (tracker != null) {
			// Values are truncated to int for the bars, e.g. 49.9 shows as 49.
			overallBar.setValue((int) tracker.getCurrentProgress());
			groupBar.setValue((int) tracker.getUploadedPercent());

			PhotoItem photo = tracker.getCurrentPhoto();

			PhotoItem thumbPhoto = null;
			if (photoThumb != null) {
				thumbPhoto = photoThumb.getPhoto();
			}

			// The thumbnail changes only when the tracker's current photo is a different object:
			// null removes it, and a new photo reuses the existing thumbnail or creates a 128x128
			// one.
			if (thumbPhoto != photo) {
				if (photo == null && photoThumb != null) {
					photoPanel.remove(photoThumb);
					photoThumb = null;
				} else if (photo != null) {
					if (photoThumb != null) {
						photoThumb.setPhoto(photo);
					} else {
						photoThumb = new PhotoPanel(wizard, photo, 128, 128);
						photoThumb.setAlignmentX(0.0f);
						photoPanel.add(photoThumb);
						revalidate();
					}

					String txt = Localizer.getInstance().getString(
							"wizard_order.send_photos_current_progress");
					txt = txt.replaceAll("%PHOTO_NAME%", photo.getName());
					photoLabel.setText(txt);

				}
			}

			if (System.currentTimeMillis() > nextTimeUpdate) {
				if (eta != null) {
					// The estimator gets overall progress as a fraction, e.g. 50 percent becomes
					// 0.5.
					eta.updateProgress(tracker.getOverallPercent() / 100.0);
					long time = eta.getRemainingMillis();

					// When the estimator returns a negative remaining time, elapsed time is shown
					// instead.
					if (time >= 0) {
						timeLabel
								.setText(Localizer
										.getInstance()
										.getString(
												"wizard_order.send_photos_time_remaining")
										+ " " + Formats.formatDuration(time));
					} else {
						timeLabel
								.setText(Localizer
										.getInstance()
										.getString(
												"wizard_order.send_photos_time_elapsed")
										+ " "
										+ Formats.formatDuration(eta.getElapsedMillis()));
					}
				}
			}
			// done is never reset, so every later poll calls onUploadFinished again until the
			// panel stops being polled.
			if (tracker.isDone()) {
				flow.onUploadFinished();
			}

		}
	}

}
