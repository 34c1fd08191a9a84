package app.share.wizard;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import app.browser2.ViewHost;
import app.core.Product;
import app.i18n.Localizer;
import app.ui.WrappedLabel;
import app.ui.wizard.WizardPage;
import app.ui.wizard.WizardPanel;

/**
* Page for selecting recipients
*/

public class RecipientsStep extends JPanel implements WizardPage, ShareHost
{
	/*----[ Members ]---------------------------------------------------------*/

	private ViewHost session;
	private ShareDialog dialog;
	private RecipientStep recipientList;
	
	/*----[ Constructor ]-----------------------------------------------------*/

	public RecipientsStep (ShareDialog dialog, ViewHost session)
	{
		this.session = session;
		this.dialog = dialog;
		
		// Build the ui
		
		buildUi ();
	}
	
	private void buildUi ()
	{
		WrappedLabel textLabel;
		
		// Display explanation text
		
		setBorder (BorderFactory.createTitledBorder (getTitle ()));
		setLayout (new BoxLayout (this, BoxLayout.Y_AXIS));
		
		textLabel = new WrappedLabel (Localizer.getInstance ().getString ("wizard_share.step_recipients_text"), 512);
		textLabel.setAlignmentX (LEFT_ALIGNMENT);
		
		add (textLabel);
		add (Box.createVerticalStrut (10));
	
		// Display the recipient list
	
		recipientList = new RecipientStep (this, session);
		recipientList.setAlignmentX (LEFT_ALIGNMENT);
		add (recipientList);
	}
	
	public String getTitle ()
	{
		return Localizer.getInstance ().getString ("wizard_share.step_recipients_title");
	}
	
	public JPanel getPanel ()	
	{
		return this;
	}
	
	public void setActive (boolean active, WizardPanel navigator)
	{
		// Deactivating this page
		
		if (!active)
		{
			// Store the selected recipients
			// in the wizard dialog
			
			dialog.setMailList (recipientList.getSelectedContacts ());
		}
		
		// Activating this page
		
		else
		{
			navigator.setPrevEnabled (true);
			
			// Tell the recipient list it has to check which
			// contacts already received this share
			
			dialog.getAccount ();
			recipientList.notifySelectionChanged ();
		}
	}
	
	/*----[ ShareHost ]-------------------------------------------------------*/
	
	public Product getAccount ()
	{
		return dialog.getAccount ();
	}
	
	public void setSendEnabled (boolean enabled)
	{
		dialog.getNavigator ().setNextEnabled (enabled);
	}
}
