/*
 * Runs the message page of the share wizard as a card layout with a write, a sending and an error
 * card. When Next is pressed on this page, ShareDialog calls sendMail, which copies the subject
 * and body into the dialog, shows the sending card and starts a worker thread. The worker sends
 * one message per contact in the dialog's mail list, records each success on the account, and
 * sends a summary to the user if any message went out. Back on the event thread, it then shows
 * either the finish step or a rebuilt error card. setActive switches the dialog's shared Next
 * button between its send and next look.
 */
package app.share.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import app.api.SendMessageRequest;
import app.browser2.ViewHost;
import app.core.Album;
import app.core.Folder;
import app.core.Project;
import app.i18n.Localizer;
import app.service.ManagerRegistry;
import app.support.Clock;
import app.support.SwingUtils;
import app.ui.IconCache;
import app.ui.TextContextMenu;
import app.ui.wizard.WizardPage;
import app.ui.wizard.WizardPanel;

/**
* This class manages the normal send mail page
*
*/

public class ShareMessageStep extends JPanel implements WizardPage
{
	/*----[ Members ]---------------------------------------------------------*/

	private ViewHost session;
	/**
	 * Shared state holder: the mail list, account, subject and body used by the worker thread are
	 * all read back from the dialog.
	 */
	private ShareDialog dialog;
	private JTextArea messageArea;
	private boolean sendInProgress = false;
	
	// Panels
	
	private CardLayout cardLayout;
	/**
	 * Both panels are kept as fields because showSendErrors rebuilds the error card's contents
	 * after construction.
	 */
	private JPanel sendingPanel;
	private JPanel errorPanel;

	/*----[ Constructor ]-----------------------------------------------------*/

	/**
	 * Constructor for the ShareMessageStep object
	 */
	public ShareMessageStep (ShareDialog dialog, ViewHost session)
	{
		this.session = session;
		this.dialog = dialog;
		
		// Build the ui
		
		buildUi ();
	}
	
	public void buildUi ()
	{
		setBorder (BorderFactory.createTitledBorder (getTitle ()));
		// Only one card shows at a time; the names given to add must match the names passed to
		// every cardLayout.show call.
		setLayout (cardLayout = new CardLayout ());
		
		// CardLayout first shows the first card added, so the page opens on the Write card.
		add (createWritePanel (), "Write");
		add (createSendingPanel (), "Sending");
		add (createErrorPanel (), "Error");
	}
	
	private JPanel createWritePanel ()
	{
		JPanel mainPanel;
		BorderLayout mainLayout;
		JScrollPane scrollPane;
		
		mainPanel = new JPanel ();
		mainPanel.setLayout (mainLayout = new BorderLayout ());
		mainLayout.setVgap (10);
		
		// Message area
		
		messageArea = new JTextArea (10, 40);
		// The menu object is not stored; it is created only with messageArea as its argument.
		new TextContextMenu (messageArea);
		
		messageArea.setAlignmentX (LEFT_ALIGNMENT);
		messageArea.setLineWrap (true);
		messageArea.setWrapStyleWord (true);

		// With word wrapping on and the horizontal bar off, long lines wrap instead of scrolling
		// sideways.
		scrollPane = new JScrollPane (messageArea,
									  JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
									  JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	
		mainPanel.add (SwingUtils.createLabeledRow (Localizer.getInstance ().getString ("wizard_share.your_message"),
														IconCache.getInstance ().getIcon ("comment", 16), 
														scrollPane), BorderLayout.CENTER);

		return mainPanel;
	}
	
	public JPanel createSendingPanel ()
	{
		sendingPanel = new JPanel ();
		sendingPanel.setLayout (new BoxLayout (sendingPanel, BoxLayout.Y_AXIS));
		
		JLabel sendingLabel = new JLabel (Localizer.getInstance ().getString ("wizard_share.step_preview_sending"), IconCache.getInstance ().getIcon ("stepcurrent", 24), SwingConstants.LEFT);
		sendingLabel.setAlignmentX (LEFT_ALIGNMENT);
		
		sendingPanel.add (sendingLabel);
		
		return sendingPanel;
	}
	
	public JPanel createErrorPanel ()
	{
		errorPanel = new JPanel ();
		errorPanel.setLayout (new BoxLayout (errorPanel, BoxLayout.Y_AXIS));
		
		// This first version of the error card holds only a label; showSendErrors replaces it with
		// the per-contact lists.
		JLabel errorLabel = new JLabel (Localizer.getInstance ().getString ("wizard_share.step_preview_send_error"), IconCache.getInstance ().getIcon ("cancel", 24), SwingConstants.LEFT);
		errorLabel.setAlignmentX (LEFT_ALIGNMENT);
		
		errorPanel.add (errorLabel);
		
		return errorPanel;
	}
	
	public String getTitle ()
	{
		return Localizer.getInstance ().getString ("wizard_share.your_message");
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
			// The Next button is shared by all pages, so leaving this page must restore its normal
			// icon and text, or the other pages would show the send look.
			dialog.setNextIcon (IconCache.getInstance ().getIcon ("nextstep", 24));
			dialog.setNextText (Localizer.getInstance ().getString ("koffeeware.next"));
		}
		
		// Activating this page
		
		else
		{			
			// Entering the page always resets to the Write card, so coming back after an error
			// shows the editor rather than the old error list.
			cardLayout.show (this, "Write");
			
			dialog.setNextIcon (IconCache.getInstance ().getIcon ("mailsend", 24));
			dialog.setNextText (Localizer.getInstance ().getString ("koffeeware.send"));
			
			// Next is enabled explicitly because the recipients page can disable it through
			// setSendEnabled.
			dialog.getNavigator ().setNextEnabled (true);
		}
	}
	
	// Called when the mail was successfully sent:
	// displays the 'mail sent' step
	
	private void showSentStep ()
	{
		// Finish is page index 3, the completion page placed after the three entries of the
		// dialog's step array.
		dialog.goToFinishStep ();
	}
	
	// Called when an error occured while sending one or more mails:
	// displays the error panel and displays contacts to which mail was
	// successfully sent and those to which mail could not be sent
	
	private void showSendErrors (Vector succeeded, Vector failed)
	{
		// The card is cleared first so that a second failed send does not stack new lists under
		// the old ones.
		errorPanel.removeAll ();
		
		JLabel errorLabel = new JLabel (Localizer.getInstance ().getString ("wizard_share.step_preview_send_error") + " :", IconCache.getInstance().getIcon ("cancel", 24), SwingConstants.LEFT);
		errorLabel.setAlignmentX (LEFT_ALIGNMENT);
		
		errorPanel.add (errorLabel);
		errorPanel.add (Box.createVerticalStrut (20));
		
		JLabel explLabel = new JLabel (Localizer.getInstance ().getString ("wizard_share.following_emails_failed"));
		explLabel.setAlignmentX (LEFT_ALIGNMENT);
		errorPanel.add (explLabel);
		errorPanel.add (Box.createVerticalStrut (5));
		
		// Build the failed list panel
		
		JPanel listPanel = new JPanel ();
		listPanel.setLayout (new BoxLayout (listPanel, BoxLayout.Y_AXIS));
		JScrollPane scrollPane = new JScrollPane (listPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		
		scrollPane.setPreferredSize (new Dimension (300, 150));
		scrollPane.setBorder (BorderFactory.createEmptyBorder ());
		scrollPane.setAlignmentX (LEFT_ALIGNMENT);
		errorPanel.add (scrollPane);
		
		// Each failed contact becomes one row with a delete icon; for example, two failures give
		// two rows inside the scroll pane.
		for (int i=0; i<failed.size (); i++)
		{
			Project contact = (Project)failed.elementAt (i);
			
			JLabel contactLabel = new JLabel (contact.getDisplayName (), IconCache.getInstance ().getIcon ("delete", 16), SwingConstants.LEFT);
			contactLabel.setAlignmentX (LEFT_ALIGNMENT);
			
			listPanel.add (contactLabel);
		}
		
		errorPanel.add (Box.createVerticalStrut (20));
		
		// Build the succeeded list panel
		
		if (succeeded.size () > 0)
		{
			// The succeeded section is added only when at least one send worked, so an all-failed
			// result shows just the failed list.
			JLabel explLabel2 = new JLabel (Localizer.getInstance ().getString ("wizard_share.following_emails_succeeded"));
			explLabel2.setAlignmentX (LEFT_ALIGNMENT);
			errorPanel.add (explLabel2);
			errorPanel.add (Box.createVerticalStrut (5));
			
			JPanel listPanel2 = new JPanel ();
			listPanel2.setLayout (new BoxLayout (listPanel2, BoxLayout.Y_AXIS));
			JScrollPane scrollPane2 = new JScrollPane (listPanel2, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			
			scrollPane2.setPreferredSize (new Dimension (300, 150));
			scrollPane2.setBorder (BorderFactory.createEmptyBorder ());
			scrollPane2.setAlignmentX (LEFT_ALIGNMENT);
			errorPanel.add (scrollPane2);
			
			for (int i=0; i<succeeded.size (); i++)
			{
				Project contact = (Project)succeeded.elementAt (i);
				
				JLabel contactLabel = new JLabel (contact.getDisplayName (), IconCache.getInstance ().getIcon ("check", 16), SwingConstants.LEFT);
				contactLabel.setAlignmentX (LEFT_ALIGNMENT);
				
				listPanel2.add (contactLabel);
			}
		}
		
		// Components were added after the card was laid out, so it is validated again to lay out
		// the new rows.
		errorPanel.validate ();
		
		cardLayout.show (this, "Error");
		
		// Previous stays enabled so the user can go back and change recipients; Next is disabled
		// so the same send cannot be started again from the error card.
		dialog.getNavigator ().setCancelEnabled (true);
		dialog.getNavigator ().setPrevEnabled (true);
		dialog.getNavigator ().setNextEnabled (false);
	}
	
	// Main send method: sends one mail per recipient, then a
	// confirmation mail to the user if at least one mail was sent
	
	public void sendMail ()
	{
		// Set the mail params

		dialog.setSubject (Localizer.getInstance ().getString ("wizard_share.email_title").replace ("%USER_NAME%", session.getPreferences ().getUserInfo ().getFullName ()).replace ("%ALBUM_TITLE%", dialog.getAccount ().getInfo ().getName  ()));
		// The subject is built just above from the localized template by replacing %USER_NAME% and
		// %ALBUM_TITLE%. Subject and body are set on the event thread before the worker starts,
		// and the worker reads them back from the dialog.
		dialog.setBody (messageArea.getText ());
		
		// Disable actions during sending
		
		dialog.getNavigator ().setPrevEnabled (false);
		// Cancel stays available while sending, but Previous and Next are off until the result is
		// shown.
		dialog.getNavigator ().setCancelEnabled (true);
		dialog.getNavigator ().setNextEnabled (false);
		
		cardLayout.show (this, "Sending");
		
		// This try surrounds only the setup and start of the thread; exceptions thrown inside run
		// happen on the worker thread, not here.
		try
		{
			// This is the list that RecipientsStep stored in the dialog when its page was left. It
			// is final so the anonymous thread can capture it.
			final Vector mail = dialog.getMailList ();
		
			// Send in a separate thread
			
			new Thread ()
			{
				public void run ()
				{
					// Both vectors are filled only by this worker thread and are handed to the
					// event thread once the loop ends.
					Vector succeeded = new Vector ();
					Vector failed = new Vector ();
					
					// Send one mail per recipient
					
					for (int i=0; i<mail.size (); i++)
					{
						Project contact = (Project)mail.elementAt (i);
						// At most one of the two ids is filled: the email for an Album, the user
						// id for a Folder; for any other Project both keep their initial value.
						String albumId = "";
						String folderId = "";
						
						if (contact instanceof Album)
							albumId = ((Album)contact).getEmail ();
						
						else if (contact instanceof Folder)
							folderId = ((Folder)contact).getUserId ();
						
						// Send the mail
						
						SendMessageRequest request = new SendMessageRequest
						(
							dialog.getAccount ().getOwner ().getUserInfo ().getApiRootUrl (),
							dialog.getAccount ().getInfo ().getWebspaceId (),
							dialog.getSubject (),
							dialog.getBody (),
							contact.getDisplayName (),
							albumId, folderId, false,
							ManagerRegistry.getInstance ().getManager (dialog.getAccount ().getOwner ()).fetchSessionToken ()
						);
						
						// A response code of 0 counts as success; any other code puts the contact
						// in the failed list. Successes are also recorded on the account with the
						// current time.
						if (request.sendMessage ().getCode () == 0)
						{
							succeeded.addElement (contact);
							
							// Remember that the share was sent to this contact
							
							dialog.getAccount ().getRecipients ().addOrUpdateRecipient (folderId, albumId, contact.getDisplayName (), Clock.getInstance ().now ());
						}
						
						else failed.addElement (contact);
					}
					
					// If some succeeded, also send a confirmation message
					
					if (succeeded.size () > 0)
					{
						// Example: for album "Trip" with A and B succeeded, the body becomes text1
						// with the title filled in, a blank line, "A" and "B" on their own lines,
						// a blank line, text2, a blank line, then the user's message.
						String title = Localizer.getInstance ().getString ("wizard_share.confirmation_title").replace ("%ALBUM_TITLE%", dialog.getAccount ().getInfo ().getName ());
						String body = Localizer.getInstance ().getString ("wizard_share.confirmation_text1").replace ("%ALBUM_TITLE%", dialog.getAccount ().getInfo ().getName ()) + "\n\n";
						
						for (int i=0; i<succeeded.size (); i++)
						{
							Project contact = (Project)succeeded.elementAt (i);
							body += contact.getDisplayName () + "\n";
						}
						
						body += "\n";
						body += Localizer.getInstance ().getString ("wizard_share.confirmation_text2");
						body += "\n\n";
						body += dialog.getBody ();
						
						SendMessageRequest request = new SendMessageRequest
						(
							dialog.getAccount ().getOwner ().getUserInfo ().getApiRootUrl (),
							dialog.getAccount ().getInfo ().getWebspaceId (),
							title, body,
							session.getPreferences ().getUserInfo ().getFullName (),
							"", session.getPreferences ().getUserInfo ().getWebspaceId (), false,
							ManagerRegistry.getInstance ().getManager (dialog.getAccount ().getOwner ()).fetchSessionToken ()
						);
						
						// The confirmation result is not checked and does not change the succeeded
						// or failed lists.
						request.sendMessage ();
					}
					
					// Show the result on the event dispatch thread
					
					SwingUtilities.invokeLater (new Runnable ()
					{
						public void run ()
						{
							// Swing is touched only on the event thread. An empty failed list,
							// which also happens when the mail list was empty, leads to the finish
							// step. Any failure shows the error card, even if some sends
							// succeeded.
							if (failed.size () == 0) showSentStep ();
							else showSendErrors (succeeded, failed);
						}
					});
				}
			}.start ();
				
		} catch (Throwable pufff) {}
	}
}
