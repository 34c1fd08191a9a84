/*
 * One row of the recipient list: a checkbox named after a contact, with a red status line below it
 * that warns when the given product was already shared with that contact. Checkbox clicks are
 * passed on to the owning list through notifyChanged. updateStatus is driven from outside with the
 * product to compare against.
 */
package app.share.wizard;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import app.core.Album;
import app.core.Folder;
import app.core.Product;
import app.core.Project;
import app.i18n.Localizer;
import app.ui.WrappedLabel;

public class RecipientRow extends JPanel implements ActionListener
{
	/*----[ Members ]---------------------------------------------------------*/

	private RecipientList owner;
	private Project contact;
	private JCheckBox checkBox;
	private WrappedLabel statusLabel;
	
	/*----[ Constructor ]-----------------------------------------------------*/

	public RecipientRow (RecipientList owner, Project contact)
	{
		this.owner = owner;
		this.contact = contact;
		
		buildUi ();
	}
	
	/*----[ Accessors ]-------------------------------------------------------*/
	
	public Project getContact ()
	{
		return contact;
	}
	
	public boolean isSelected ()
	{
		return checkBox.isSelected ();
	}
	
	public void setSelected (boolean selected)
	{
		checkBox.setSelected (selected);
	}
	
	/*----[ Methods implemented for JComponent ]------------------------------*/
	
	public Dimension  getMaximumSize ()
	{
		// Make the row as big as required by its
		// preferred size
		
		return new Dimension (
			super.getMaximumSize ().width, 
			super.getPreferredSize ().height);
	}
	
	public void paintComponent (Graphics g)
	{
		// The parent paints first, then a one-pixel gray separator is drawn on the bottom row,
		// which the one-pixel bottom empty border set in buildUi keeps free of child components.
		super.paintComponent (g);
	
		g.setColor (Color.gray);
		g.drawLine (0, getHeight () - 1, getWidth (), getHeight () - 1);
	}
	
	/*----[ Private ]---------------------------------------------------------*/

	private void buildUi ()
	{
		setAlignmentX (LEFT_ALIGNMENT);
		// Non-opaque so the list's background shows through; the checkbox below is made non-opaque
		// for the same reason.
		setOpaque (false);
		
		setLayout (new BoxLayout (this, BoxLayout.Y_AXIS));
		setBorder (BorderFactory.createEmptyBorder (0, 0, 1, 0));
	
		// Checkbox showing the contact
	
		checkBox = new JCheckBox (contact.getDisplayName (), false);
		checkBox.setOpaque (false);
		checkBox.setActionCommand ("check");
		checkBox.addActionListener (this);
		checkBox.setAlignmentX (LEFT_ALIGNMENT);
		
		add (checkBox);
		
		statusLabel = new WrappedLabel ("", 256);
		statusLabel.setForeground (new Color (0xC0, 0x00, 0x00));
		
		// Enable antialiasing
		
		statusLabel.setAntialias (true);
		// A 20-pixel left inset indents the status text under the checkbox label.
		statusLabel.setBorder (BorderFactory.createEmptyBorder (0, 20, 0, 0));
		statusLabel.setAlignmentX (LEFT_ALIGNMENT);
	
		add (statusLabel);
	}
	
	/*----[ ActionListener ]--------------------------------------------------*/
	
	public void actionPerformed (ActionEvent event)
	{
		// Tell the owner the selection changed
		
		owner.notifyChanged ();
	}
	
	/*----[ Methods ]---------------------------------------------------------*/
	
	public void updateStatus (Product selected)
	{
		// Albums are matched against the product's recipients by email. Folders are matched by
		// user id, first against subscribers and then against recipients, so a subscribed folder
		// reports already received even if it is also a recipient. Any other Project type leaves
		// the label's text as it was.
		if (contact instanceof Album)
		{
			if (selected.getRecipients ().hasRecipient (((Album)contact).getEmail ()))
				statusLabel.setText (Localizer.getInstance () .getString ("wizard_share.contact_already_sent"));
			else
				statusLabel.setText ("");
		}
		
		else if (contact instanceof Folder)
		{
			if (selected.getDbSubscribers ().isSubscribed (((Folder)contact).getUserId ()))
				statusLabel.setText (Localizer.getInstance () .getString ("wizard_share.contact_already_received"));
			else if (selected.getRecipients ().hasRecipient (((Folder)contact).getUserId ()))
				statusLabel.setText (Localizer.getInstance () .getString ("wizard_share.contact_already_sent"));
			else
				statusLabel.setText ("");		
		}
	
		// Revalidate because the new text can change the wrapped label's height, and with it the
		// row's preferred and maximum height.
		statusLabel.revalidate ();
	}
}
