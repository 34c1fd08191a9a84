package app.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.api.ContactListResult;
import app.api.GetContactsRequest;
import app.config.Kernel2;
import app.core.Session;
import app.service.ManagerRegistry;
import app.testing.Gui;
import app.testing.Program;

/**
 * Tools > Contacts as a user meets it: a contact added, edited and deleted in the dialog reaches the
 * service; once the dialog is closed its list no longer follows the address book.
 */
public class ContactsDialogTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void addEditAndDeleteReachTheServiceAndAClosedListStopsListening() throws Exception {
		JFrame frame = Program.startAndLogIn(folder.getRoot());
		final Session session = Kernel2.getInstance().getCurrentProfile();
		SwingUtilities.invokeLater(menuItem(frame, "Contacts")::doClick);
		ContactsDialog dialog = Gui.waitFor(() -> Gui.showing(ContactsDialog.class), 20000);

		clickLater("New contact");
		type(Gui.waitFor(() -> Gui.showing(ContactDialog.class), 20000), "Bob Builder", "bob@example.org");
		Gui.click("OK");
		ContactListResult.ContactEntry added = Gui.waitFor(() -> onService(session, "Bob Builder", false), 30000);
		assertNotNull("the new contact reaches the service", added);
		assertEquals("bob@example.org", added.getEmail());

		final ContactRow row = Gui.waitFor(() -> Gui.find(dialog, ContactRow.class, null), 20000);
		SwingUtilities.invokeAndWait(() -> row.dispatchEvent(
				new MouseEvent(row, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false)));
		clickLater("Edit contact");
		type(Gui.waitFor(() -> Gui.showing(ContactDialog.class), 20000), "Robert Builder", "robert@example.org");
		Gui.click("OK");
		ContactListResult.ContactEntry edited = Gui.waitFor(() -> onService(session, "Robert Builder", false), 30000);
		assertNotNull("the edit reaches the service", edited);
		assertEquals(added.getContactId(), edited.getContactId());

		clickLater("Delete");
		Gui.click("Yes");
		assertNotNull("the deletion reaches the service", Gui.waitFor(() -> onService(session, "Robert Builder", true), 30000));

		clickLater("New contact");
		type(Gui.waitFor(() -> Gui.showing(ContactDialog.class), 20000), "Bob Again", "bob@example.org");
		Gui.click("OK");
		assertNotNull("the edited contact's former address makes a new contact",
				Gui.waitFor(() -> onService(session, "Bob Again", false), 30000));

		ContactList list = Gui.find(dialog, ContactList.class, null);
		Gui.click("Close");
		JPanel rows = (JPanel) list.getViewport().getView();
		int shown = rows.getComponentCount();
		session.getAddressBook().addEmailEntry("Carl", "carl@example.org");
		assertEquals("a closed dialog's list is no longer told of the address book", shown, rows.getComponentCount());
	}

	/** The service's contact of that name, deleted or not as asked. */
	private static ContactListResult.ContactEntry onService(Session session, String name, boolean deleted) {
		String token = ManagerRegistry.getInstance().getManager(session).fetchSessionToken();
		ContactListResult result = new GetContactsRequest(session.getUserInfo().getWebspaceId(), token).execute();
		for (Enumeration e = result.getContacts().elements(); e.hasMoreElements();) {
			ContactListResult.ContactEntry entry = (ContactListResult.ContactEntry) e.nextElement();
			if (name.equals(entry.getFullName()) && entry.isDeleted() == deleted)
				return entry;
		}
		return null;
	}

	private static void type(Container form, final String name, final String email) throws Exception {
		final Vector fields = new Vector();
		collect(form, fields);
		SwingUtilities.invokeAndWait(() -> {
			((JTextField) fields.elementAt(0)).setText(name);
			((JTextField) fields.elementAt(1)).setText(email);
		});
	}

	private static void collect(Container c, Vector fields) {
		for (Component child : c.getComponents()) {
			if (child instanceof JTextField)
				fields.addElement(child);
			else if (child instanceof Container)
				collect((Container) child, fields);
		}
	}

	/** Clicks a button that opens a modal window, without waiting for that window to close. */
	private static void clickLater(String text) throws Exception {
		AbstractButton button = Gui.waitFor(() -> Gui.find(AbstractButton.class, text), 20000);
		SwingUtilities.invokeLater(button::doClick);
	}

	private static JMenuItem menuItem(JFrame frame, String text) {
		JMenuItem item = Gui.menuItem(frame.getJMenuBar(), text);
		if (item == null)
			throw new AssertionError("no menu item " + text);
		return item;
	}
}
