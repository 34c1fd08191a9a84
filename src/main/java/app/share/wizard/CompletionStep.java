/*
 * Final wizard page that tells the user whether the share was sent or its delivery was delayed.
 * buildUi stacks the two messages in a CardLayout at construction. Each time the wizard activates
 * the page, setActive asks the dialog for its delayed state and flips to the matching card.
 */
package app.share.wizard;

import java.awt.CardLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

import app.i18n.Localizer;
import app.support.SwingUtils;
import app.ui.IconCache;
import app.ui.WrappedLabel;
import app.ui.wizard.WizardPage;
import app.ui.wizard.WizardPanel;

/**
* The final page of the share wizard, shown once the mail was sent
* or its delivery was delayed.
*
*/

public class CompletionStep extends JPanel implements WizardPage
{
	/*----[ Members ]---------------------------------------------------------*/

	// Wizard
	
	private ShareDialog dialog;
	
	// Panels
	
	private CardLayout cardLayout;
	private JPanel cardPanel;
	
	/*----[ Constructor ]-----------------------------------------------------*/

	/**
	 * Constructor for the CompletionStep object
	 */
	public CompletionStep (ShareDialog dialog)
	{
		this.dialog = dialog;
		
		setBorder (BorderFactory.createTitledBorder (getTitle ()));
		buildUi ();
	}
	
	public String getTitle ()
	{
		return Localizer.getInstance ().getString ("wizard_share.send_completed_title");
	}
	
	public JPanel getPanel ()	
	{
		return this;
	}
	
	public void setActive (boolean active, WizardPanel navigator)
	{
		if (active)
		{
			// Checked on every activation rather than at construction, because the delayed state
			// is only known once sending has run; deactivation leaves the current card untouched.
			if (dialog.isDelayed ())
				cardLayout.show (cardPanel, "Delayed");
			else
				cardLayout.show (cardPanel, "Sent");
		}
	}
	
	/*----[ Private ]---------------------------------------------------------*/

	private void buildUi ()
	{
		cardPanel = new JPanel ();
		cardPanel.setAlignmentX (LEFT_ALIGNMENT);
		cardPanel.setLayout (cardLayout = new CardLayout ());

		WrappedLabel sentText = new WrappedLabel (Localizer.getInstance ().getString ("wizard_share.send_completed_text"), 512);
		sentText.setAlignmentX (LEFT_ALIGNMENT);
		cardPanel.add (sentText, "Sent");
			
		WrappedLabel delayedText = new WrappedLabel (Localizer.getInstance ().getString ("wizard_share.send_delayed_text"), 512);
		delayedText.setAlignmentX (LEFT_ALIGNMENT);

		JComponent delayedLabel = SwingUtils.createLabeledRow (Localizer.getInstance ().getString ("wizard_share.send_delayed_title"), IconCache.getInstance ().getIcon ("warning", 24), delayedText);
		// Capping the maximum size at the preferred size keeps the vertical BoxLayout from
		// stretching the icon row to fill the page.
		delayedLabel.setMaximumSize (delayedLabel.getPreferredSize ());
		cardPanel.add (delayedLabel, "Delayed");

		setLayout (new BoxLayout (this, BoxLayout.Y_AXIS));
			
		add (cardPanel);
		// The glue takes up the leftover height so the message stays at the top of the page.
		add (Box.createVerticalGlue ());
	}
}
