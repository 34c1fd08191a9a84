/*
 * Wizard page with a titled border around a card panel whose only card is the upload progress
 * view. Each activation builds a new ProgressTracker over the flow's current selection and
 * attaches it, which starts that tracker's worker thread.
 */
package app.ui.wizard.upload;

import java.awt.CardLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import app.browser2.ViewHost;
import app.wizard.UploadFlow;
import app.i18n.Localizer;
import app.ui.wizard.WizardPage;
import app.ui.wizard.WizardPanel;

public class UploadStepPanel extends JPanel implements WizardPage {

	private UploadFlow uploadFlow;

	private UploadProgressPanel progressPanel;

	private JPanel cardPanel;

	private CardLayout cards;

	private ViewHost wizard;

	public UploadStepPanel(ViewHost wizard, UploadFlow uploadFlow) {
		this.wizard = wizard;
		this.uploadFlow = uploadFlow;
		buildUi();
	}

	public String getTitle() {
		return Localizer.getInstance().getString(
				"wizard_order.send_photos_steptitle");
	}

	public JPanel getPanel() {
		return this;
	}

	private void buildUi() {
		setBorder(BorderFactory.createTitledBorder(getTitle()));

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		cardPanel = new JPanel();
		cardPanel.setLayout(cards = new CardLayout());
		cardPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);

		progressPanel = new UploadProgressPanel(wizard, uploadFlow);
		cardPanel.add(progressPanel, "Upload");

		add(cardPanel);
	}

	public void setActive(boolean active, WizardPanel nav) {
		if (active) {
			// A fresh tracker per activation means that returning to this page starts another
			// worker and runs the baseline again.
			progressPanel.attach(new ProgressTracker(uploadFlow.getSelection()));
		}
	}
}
