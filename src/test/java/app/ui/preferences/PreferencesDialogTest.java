package app.ui.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.album.ClientRegistry;
import app.api.AccountInfoResult;
import app.api.GetUserRequest;
import app.config.Kernel2;
import app.core.Options;
import app.core.Session;
import app.service.ManagerRegistry;
import app.testing.Gui;
import app.testing.Program;
import ui.filechooser.FileTree;

/**
 * KoffeePhoto > Preferences as a user meets it, page by page; the dialog's button closes it.
 */
public class PreferencesDialogTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static JFrame frame;

	@BeforeClass
	public static void start() throws Exception {
		frame = Program.startAndLogIn(folder.getRoot());
	}

	@Test
	public void userPageSendsNameAndEmailAndNamesTheComputer() throws Exception {
		final Session session = Kernel2.getInstance().getCurrentProfile();
		final Options user = session.getUserInfo();
		Gui.waitFor(() -> user.getClientId().length() > 0 ? user : null, 30000);
		PreferencesDialog mistyped = open();
		Vector typed = new Vector();
		collect(mistyped, JTextField.class, typed);
		setText(typed, 0, "Ann Typo");
		setText(typed, 1, "ann.typo");
		Gui.click("Close");
		assertEquals("the name is kept beside a mistyped address", "Ann Typo", user.getFullName());

		PreferencesDialog dialog = open();
		assertNotNull("the button is the chapter's close button", Gui.find(dialog, JButton.class, "Close"));
		Vector fields = new Vector();
		collect(dialog, JTextField.class, fields);
		setText(fields, 0, "Ann Other");
		setText(fields, 1, "ann.other@example.org");
		setText(fields, 2, "Study desk");
		clickLater("Close");
		answer(JOptionPane.INFORMATION_MESSAGE, "OK");
		assertNotNull(Gui.waitFor(() -> dialog.isShowing() ? null : dialog, 10000));

		AccountInfoResult onService = Gui.waitFor(() -> {
			String token = ManagerRegistry.getInstance().getManager(session).fetchSessionToken();
			AccountInfoResult r = new GetUserRequest(user.getWebspaceId(), token).execute();
			return "Ann Other".equals(r.getFullName()) ? r : null;
		}, 30000);
		assertNotNull("the name reaches the service", onService);
		assertEquals("ann.other@example.org", onService.getEmail());
		assertEquals("Study desk", user.getClientName());
		assertEquals("Study desk", ClientRegistry.getInstance().getClient(user.getClientId()).getName());
	}

	@Test
	public void interfaceStorageAndAdvancedPages() throws Exception {
		// the library folder's name begins with the current one's, and is not inside it
		Kernel2.getInstance().getSettings().putString("kernel.storage.location", new File(folder.getRoot(), "lib/KoffeePhoto/dbc").getPath());
		PreferencesDialog dialog = open();
		final JList pages = Gui.find(dialog, JList.class, null);

		SwingUtilities.invokeAndWait(() -> pages.setSelectedIndex(1));
		Gui.click("Show the backup indicator");
		assertFalse(Kernel2.getInstance().getSettings().getBoolean("status.show_backup", true));

		SwingUtilities.invokeAndWait(() -> pages.setSelectedIndex(2));
		clickLater("Choose");
		final FileTree tree = Gui.waitFor(() -> Gui.find(FileTree.class, null), 20000);
		final File target = folder.newFolder("library");
		SwingUtilities.invokeAndWait(() -> tree.setSelectedFile(target));
		clickLater("OK");
		answer(JOptionPane.WARNING_MESSAGE, "OK");
		String moveTo = new File(target, "KoffeePhoto/dbc").getCanonicalPath();
		assertNotNull("the library moves there at the next start", Gui.waitFor(() -> moveTo.equals(
				Kernel2.getInstance().getSettings().getString("kernel.storage.new_location", "")) ? moveTo : null, 10000));
		assertNotNull("the window's close box quits, for the move at the next start",
				Gui.waitFor(() -> Kernel2.getInstance().exiting ? moveTo : null, 10000));

		SwingUtilities.invokeAndWait(() -> pages.setSelectedIndex(3));
		File shortcut = new File(System.getProperty("user.home"), "Desktop/KoffeePhoto.desktop");
		shortcut.getParentFile().mkdirs();
		Gui.click("Put a shortcut to KoffeePhoto on the desktop");
		Gui.click("Put a shortcut to KoffeePhoto on the desktop");
		assertNotNull("the desktop shortcut is made", Gui.waitFor(() -> shortcut.exists() ? shortcut : null, 10000));

		Gui.click("Close");
		assertNull(Gui.showing(PreferencesDialog.class));
	}

	private static PreferencesDialog open() throws Exception {
		JMenuItem item = Gui.menuItem(frame.getJMenuBar(), "Preferences");
		SwingUtilities.invokeLater(item::doClick);
		return Gui.waitFor(() -> Gui.showing(PreferencesDialog.class), 20000);
	}

	/** Clicks the button of the message of that kind that shows. */
	private static void answer(int kind, String button) throws Exception {
		JOptionPane pane = Gui.waitFor(() -> Gui.find(JOptionPane.class, null), 20000);
		assertNotNull("a message shows", pane);
		assertEquals(kind, pane.getMessageType());
		JButton b = Gui.find(pane, JButton.class, button);
		SwingUtilities.invokeAndWait(b::doClick);
	}

	private static void setText(final Vector fields, final int i, final String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> ((JTextField) fields.elementAt(i)).setText(text));
	}

	private static void collect(Container c, Class type, Vector found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && child.isShowing())
				found.addElement(child);
			else if (child instanceof Container)
				collect((Container) child, type, found);
		}
	}

	/** Clicks a button that opens a modal window, without waiting for that window to close. */
	private static void clickLater(String text) throws Exception {
		AbstractButton button = Gui.waitFor(() -> Gui.find(AbstractButton.class, text), 20000);
		SwingUtilities.invokeLater(button::doClick);
	}
}
