/*
 * First page of the new-album wizard. It shows an info text and a spinner, and builds a
 * BrowsePanel on a background thread the first time the panel joins a hierarchy, then swaps it in
 * on the event thread. createAlbum copies the chooser's model into a Vector, asks for confirmation
 * if it is empty, locks navigation and replaces the content with a progress view. It then starts
 * an AlbumCreatorThread and registers with Poller. Each poll copies the thread's progress to the
 * bar; on completion it moves the wizard to step 1, hands over the album and unregisters.
 */
package app.album.wizard;

import java.awt.FlowLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.browse.BrowsePanel;
import app.browser2.ViewHost;
import app.config.AlbumCreatorThread;
import app.i18n.Localizer;
import app.poll.Poller;
import app.poll.Pollable;
import app.ui.AnimatedProgressBar;
import app.ui.SpinnerIndicator;
import app.ui.WrappedLabel;
import app.ui.wizard.WizardPage;

public class LocationStepPanel extends JPanel implements WizardPage, Pollable, AncestorListener {

	private ViewHost context;

	private AlbumWizardPanel wizard;

// UI elements -------------------------------------------------------------------------------------------------------

	private WrappedLabel infoText;
	/**
	 * Null until the background thread in loadLocationChooser builds it, so createAlbum returns
	 * without doing anything before then.
	 */
	private BrowsePanel locationChooser;
	/**
	 * Null until createAlbum runs, so poll does nothing while no creation is in progress.
	 */
	private AlbumCreatorThread albumCreator;
	private JLabel creatingLabel;
	private SpinnerIndicator loadingPlaceholder;

	private AnimatedProgressBar progressBar;

// state variables ----------------------------------------------------------------------------------------------

	private boolean visible = false;
	/**
	 * Set on the first load so the chooser is built once, even if ancestorAdded fires again when
	 * the panel is re-added.
	 */
	private boolean started = false;

	public LocationStepPanel(ViewHost context, AlbumWizardPanel wizard) {
		this.context = context;
		this.wizard = wizard;

		buildLayout();

		// Ancestor events defer the costly chooser build until the panel is actually placed in a
		// hierarchy.
		addAncestorListener(this);
	}

// Build UI -----------------------------------------------------------------------------------------------------

	private void buildLayout() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		infoText = new WrappedLabel(Localizer.getInstance().getString("wizard_newalbum.step_selectphotos_text"),
		                            384);
		infoText.setAlignmentX(0.0f);
		add(infoText);
		add(Box.createVerticalStrut(10));

		loadingPlaceholder = new SpinnerIndicator(64);
		loadingPlaceholder.setAlignmentX(0.0f);
		add(loadingPlaceholder);
	}

	private void loadLocationChooser() {
		if (!started) {
			started = true;
			new Thread() {
				public void run() {
					// The BrowsePanel is constructed off the event thread; only its insertion into
					// this panel is posted back to the event thread.
					locationChooser = new BrowsePanel(context);
					locationChooser.setAlignmentX(0.0f);
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							// The placeholder is replaced by the chooser, and both containers are
							// revalidated because the layout changed after construction.
							remove(loadingPlaceholder);
							add(locationChooser);
							revalidate();
							repaint();
							locationChooser.revalidate();
							locationChooser.repaint();
						}
					});
				}
			}.start();
		}
	}

// WizardPage implementation -------------------------------------------------------------------------------------

	public String getTitle() {
		return Localizer.getInstance().getString("wizard_newalbum.step_selectphotos_title");
	}

	public JPanel getPanel() {
		return this;
	}

	public void setActive(boolean active, app.ui.wizard.WizardPanel wizard) {
		if (active) {
			wizard.setNextEnabled(true);
			wizard.setPrevEnabled(false);
		}
	}

// Pollable -----------------------------------------------------------------------------------------------------

	public void poll() {
		if (albumCreator != null) {
			// The bar built in createAlbum spans 0 to 100, so getProgress is shown on that scale.
			progressBar.setValue(albumCreator.getProgress());
			if (albumCreator.isDone()) {
				// Moves to step 1 and passes the finished album, then removes this task so polling
				// stops after completion.
				wizard.goToStep(1);
				wizard.setAlbum(albumCreator.getAlbum());
				Poller.getInstance().removeTask(this);
			}
		}
	}

// Event handlers -----------------------------------------------------------------------------------------------

	public void createAlbum() {
		if (locationChooser == null) {
			return;
		}

		// first check if user wants to create an empty album
		if (locationChooser.getModel().getSize() == 0) {
			int res = JOptionPane.showConfirmDialog(context.getFrame(),
			                                        Localizer.getInstance().getString("wizard_newalbum.step_selectlocation_create_empty_album"),
			                                        Localizer.getInstance().getString("wizard_newalbum.step_selectlocation_empty_selection"),
			                                        JOptionPane.YES_NO_OPTION);
			if (res == JOptionPane.NO_OPTION) {
				return; 
			}
		}
		
		// prevent user from navigating
		wizard.getNavigator().setPrevEnabled(false);
		wizard.getNavigator().setNextEnabled(false);

		// start album creator
		Enumeration it = locationChooser.getModel().getElements();
		Vector selection = new Vector();
		while (it.hasMoreElements()) {
			selection.addElement(it.nextElement());
		}

		// The info text and chooser are dropped and replaced by a centred label and progress bar
		// under a 100-pixel strut.
		removeAll();
		setLayout(new FlowLayout());

		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
		creatingLabel = new JLabel(Localizer.getInstance().getString("wizard_newalbum.step_selectlocation_creating_album"));
		creatingLabel.setAlignmentX(0.5f);
		p.add(creatingLabel);

		progressBar = new AnimatedProgressBar(0, 100);
		progressBar.setAlignmentX(0.5f);
		p.add(progressBar);

		add(Box.createVerticalStrut(100));
		add(p);

		revalidate();
		repaint();

		albumCreator = new AlbumCreatorThread(selection, context.getPreferences());
		albumCreator.start();
		// Registered only after the thread has started, so the first poll always sees a non-null
		// albumCreator.
		Poller.getInstance().addTask(this);
	}

// AncestorListener implementation ------------------------------------------------------------------------------

	public void ancestorAdded(AncestorEvent event) {
		// Each ancestorAdded calls the loader, but the started flag limits it to one build.
		loadLocationChooser();
		visible = true;
	}

	public void ancestorMoved(AncestorEvent event) {
	}

	public void ancestorRemoved(AncestorEvent event) {
		visible = false;
	}
}
