package app.share.wizard;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JDialog;

import app.browser2.ViewHost;
import app.config.ProductInfo;
import app.core.Product;
import app.i18n.Localizer;
import app.ui.IconCache;
import app.ui.wizard.WizardActions;
import app.ui.wizard.WizardModel;
import app.ui.wizard.WizardPage;
import app.ui.wizard.WizardPanel;

/**
* Wizard managing the share mail process. This wizard keeps track of
* the account, subject, personal message and recipients. This
* information is carried across the wizard steps.
*/

public class ShareDialog extends JDialog implements WizardModel, WizardActions, WindowListener
{
	/*----[ Members ]---------------------------------------------------------*/

	// Host session handle
	
	private ViewHost session;
	
	// Wizard steps

	private WizardPage[] steps;
	private WizardPage completionStep;
	
	// Navigation panel and data
	
	private WizardPanel navigator;
	private Product account;
	private boolean delayed = false;
	private String subject;
	private String body;
	private Vector mailList;
	
	// Flags
	
	private boolean finished = false;
	
	// Navigation icons
	
	private Icon nextIcon = IconCache.getInstance ().getIcon ("nextstep", 24);
	private String nextText = Localizer.getInstance ().getString ("koffeeware.next");
	
	/*----[ Constructor ]-----------------------------------------------------*/

	public ShareDialog (ViewHost session)
	{
		super (session.getFrame ());
		this.session = session;
		
		// Set the title
		
		setTitle (ProductInfo.getProduct () + " - " + Localizer.getInstance ().getString ("wizard_share.dialog_title"));
		
		// Build the individual steps
		
		steps = new WizardPage[3];
		
		steps[0] = new AlbumStep (this, session);
		steps[1] = new RecipientsStep (this, session);
		steps[2] = new ShareMessageStep (this, session);
		
		// Build the completion step
		
		completionStep = new CompletionStep (this);
		
		// Build the navigation panel
		
		navigator = new WizardPanel (this, this);
		getContentPane ().add (navigator);
		
		// Closing is handled by the window listener
		
		setDefaultCloseOperation (JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener (this);
		setResizable (false);
	}
	
	/**
	* Called externally to init the start account
	*/
	
	public void initAccount (Product account, boolean immediateRecipients)
	{
		setAccount (account);
		
		if (!immediateRecipients)
			navigator.showPage (1);
		
		((AlbumStep)steps[0]).selectAlbum (account);
	}
	
	/*----[ Properties accessors ]--------------------------------------------*/
		
	public WizardPanel getNavigator ()
	{
		return navigator;
	}

	public void finish ()
	{
		dispose ();
	}
	
	/*----[ WizardModel implementation ]--------------------------------------*/
	
	public Icon getCancelIcon ()
	{
		return IconCache.getInstance ().getIcon ("cancel", 24);
	}
	
	public String getCancelText ()
	{
		return Localizer.getInstance ().getString ("koffeeware.cancel");
	}
	
	public Icon getCurrentIcon ()
	{
		return IconCache.getInstance ().getIcon ("stepcurrent", 16);
	}
	
	public Icon getDoneIcon ()
	{
		return IconCache.getInstance ().getIcon ("check", 16);
	}
	
	public Icon getFinishIcon ()
	{
		return IconCache.getInstance ().getIcon ("check", 24);
	}
	
	public String getFinishText ()
	{
		return Localizer.getInstance ().getString ("koffeeware.finish");
	}
	
	public Icon getPendingIcon ()
	{
		return IconCache.getInstance ().getIcon ("stepfuture", 16);
	}
	
	public Icon getNextIcon ()
	{
		return nextIcon;
	}
	
	public String getNextText ()
	{
		return nextText;
	}
	
	public Icon getPrevIcon ()
	{
		return IconCache.getInstance ().getIcon ("previousstep", 24);
	}
	
	public String getPrevText ()
	{
		return Localizer.getInstance ().getString ("koffeeware.previous");
	}
	
	/*----[ WizardModel pages ]-----------------------------------------------*/
	
	public int getPageCount ()
	{
		return steps.length;
	}
	
	public WizardPage getPage (int index)
	{
		return steps[index];
	}

	/*----[ Properties ]------------------------------------------------------*/

	public void setAccount (Product newValue)
	{
		this.account = newValue;
	}

	public void setSubject (String newValue)
	{
		this.subject = newValue;
	}

	public void setBody (String newValue)
	{
		this.body = newValue;
	}

	// mailList is a vector of contacts
	// to which this share will be sent
	
	public void setMailList (Vector newValue)
	{
		this.mailList = newValue;
	}

	public String getSubject ()		{ return subject; }
	public String getBody ()		{ return body; }
	public Vector getMailList ()	{ return mailList; }
	public Product getAccount ()	{ return account; }

	protected boolean isDelayed ()
	{
		return delayed;
	}

	/*----[ WindowListener ]--------------------------------------------------*/

	public void windowActivated (WindowEvent event)
	{
	}

	public void windowClosed (WindowEvent event)
	{
	}

	public void windowClosing (WindowEvent event)
	{
		dispose ();
	}

	public void windowDeactivated (WindowEvent event)
	{
	}

	public void windowDeiconified (WindowEvent event)
	{
	}

	public void windowIconified (WindowEvent event)
	{
	}

	public void windowOpened (WindowEvent event)
	{
	}
	
	/*----[ WizardActions ]---------------------------------------------------*/
	
	public void cancel ()
	{
		dispose ();
	}
	
	/*----[ Public methods ]--------------------------------------------------*/
	
	// Used after sending to jump to the finish step, which
	// comes after the pages of the 'steps' collection
	
	public void goToFinishStep ()
	{
		navigator.showPage (3);
	}
	
	public WizardPage getFinalPage ()
	{
		return completionStep;
	}
	
	public boolean isNextBlocked ()
	{
		// On the message step, the next button sends the mail
		
		if (navigator.getCurrentPage () == 2)
		{
			((ShareMessageStep)steps[2]).sendMail ();
			return true;
		}
		
		else return false;
	}
	
	public boolean isPrevBlocked ()
	{
		return false;
	}
	
	public void setNextIcon (Icon icon)
	{
		nextIcon = icon;
		navigator.refreshNextButton ();
	}
	
	public void setNextText (String text)
	{
		nextText = text;
		navigator.refreshNextButton ();
	}
}
