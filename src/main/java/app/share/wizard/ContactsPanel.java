/*
 * Lists the contacts returned by a ContactLoader as ContactRows under a header, all loaded once
 * when the panel is built. The recipient step asks it whether any row is checked and which
 * contacts are checked. It also asks the panel to mark contacts that already received the current
 * product. Collecting the selection writes each checked contact into the session's address book
 * and returns the address book entries, not the raw contacts.
 */
package app.share.wizard;

import java.awt.Color;
import java.awt.Component;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import app.browser2.ViewHost;
import app.contacts.Contact;
import app.contacts.ContactLoader;
import app.core.Product;
import app.core.Project;
import app.i18n.Localizer;
import app.ui.ColorPalette;
import app.ui.HeaderLabel;

public class ContactsPanel extends JPanel {
	private ViewHost session;
	private RecipientStep owner;

	public ContactsPanel(ViewHost session, RecipientStep owner) {
		this.session = session;
		this.owner = owner;
		buildContacts();
	}

	private void buildContacts() {
		setBackground(Color.white);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		ContactLoader l = new ContactLoader();
		Enumeration contacts = l.getContacts();
		// The header and rows are added only when the loader yields at least one contact;
		// otherwise the panel stays empty.
		if (contacts.hasMoreElements()) {
			add(Box.createVerticalStrut(20));

			HeaderLabel label = new HeaderLabel(Localizer.getInstance().getString("wizard_share.windows_contacts"), 256);
			label.setBackground(ColorPalette.getInstance().getColor("welcome.title.background"));
			label.setAlignmentX(Component.LEFT_ALIGNMENT);
			add(label);

			while (contacts.hasMoreElements()) {
				Contact c = (Contact)contacts.nextElement();
				add(new ContactRow(c, this));
			}
		}
	}

	/**
	 * Walks the child components and skips the strut and header, because only ContactRow children
	 * carry a check state.
	 */
	protected boolean hasChecked() {
		for (int i = 0; i < getComponentCount(); i++) {
			Component comp = getComponent(i);
			if ((comp != null) && (comp instanceof ContactRow)) {
				ContactRow row = (ContactRow)comp;
				if (row.isChecked()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Has a side effect: each checked contact is added to or updated in the address book by email.
	 * The stored Project is then looked up again by that email, and a contact whose lookup returns
	 * null is left out.
	 */
	protected Vector getSelectedContacts() {
		Vector v = new Vector();
		for (int i = 0; i < getComponentCount(); i++) {
			Component comp = getComponent(i);
			if ((comp != null) && (comp instanceof ContactRow)) {
				ContactRow row = (ContactRow)comp;
				if (row.isChecked()) {
					Contact c = row.getContact();
					session.getPreferences().getAddressBook().updateOrAddEntry(c.getAddress(), c.getName());
					Project p =  session.getPreferences().getAddressBook().getByEmail(c.getAddress());
					if (p != null) {
						v.addElement(p);
					}
				}
			}
		}
		return v;
	}

	protected void notifyChanged() {
		owner.notifySelectionChanged();
	}

	/**
	 * Passes the current product to every row so each can show or clear its already-sent note.
	 */
	public void setAccount(Product f) {
		for (int i = 0; i < getComponentCount(); i++) {
			Component comp = getComponent(i);
			if ((comp != null) && (comp instanceof ContactRow)) {
				((ContactRow)comp).updateStatus(f);
			}
		}
	}
}
