package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.api.LoginRequest;
import app.api.UserCreateRequest;
import app.browser2.MainFrame;
import app.i18n.Localizer;
import app.testing.Gui;
import app.testing.ServiceFixture;
import app.ui.dialog2.CreateLoginForm;
import app.ui.dialog3.MessageDialog;

/**
 * The login dialog's "Create an account" card: the form's own check, an e-mail the service already
 * holds, then a new account that opens the main window.
 */
public class AccountCreationTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void createAccountCardChecksTheFormRefusesATakenEmailAndMakesTheAccount() throws Exception {
		ServiceFixture.start(folder.getRoot());
		Locale.setDefault(Locale.US);
		assertEquals(0, new UserCreateRequest("ann@example.org", "secret", "Ann Example").createUser().getCode());
		new Thread(() -> Launcher.main(new String[0])).start();
		Gui.click("I accept");
		Gui.click(Localizer.getInstance().getString("login.create_account"));
		CreateLoginForm form = Gui.waitFor(() -> Gui.find(CreateLoginForm.class, null), 10000);

		// empty fields: the form's own check shows its message and asks nothing of the service
		create(form);
		MessageDialog check = Gui.waitFor(() -> Gui.showing(MessageDialog.class), 10000);
		assertNotNull("the form's check shows a message", check);
		SwingUtilities.invokeAndWait(() -> check.dispatchEvent(new WindowEvent(check, WindowEvent.WINDOW_CLOSING)));

		// an e-mail that the service holds: the dialog's message
		fill(form, "ann@example.org", "secret2", "Ann Again");
		create(form);
		JOptionPane refused = Gui.waitFor(() -> Gui.find(JOptionPane.class, null), 20000);
		assertEquals(Localizer.getInstance().getString("login.email_already_exists_message"), refused.getMessage());
		SwingUtilities.invokeAndWait(() -> refused.setValue(JOptionPane.OK_OPTION));

		// a new e-mail: the account is made on the service and the main window opens for it
		Gui.click(Localizer.getInstance().getString("login.create_account"));
		fill(form, "bob@example.org", "secret3", "Bob Example");
		create(form);
		MainFrame frame = Gui.waitFor(() -> {
			MainFrame shown = (MainFrame) Kernel2.getInstance().getGui().getFrame();
			return shown.isShowing() ? shown : null;
		}, 30000);
		assertNotNull("the main window shows after the account is made", frame);
		assertEquals("Bob Example", Kernel2.getInstance().getCurrentProfile().getUserInfo().getFullName());
		assertEquals(0, new LoginRequest("bob@example.org").login().getCode());
		assertNull("no account for the refused form", Kernel2.getInstance().getStorage().findUser("ann@example.org"));
	}

	/** Clicks the card's Create button as a user does; a modal message may follow, so it is not waited for. */
	private static void create(CreateLoginForm form) {
		AbstractButton button = Gui.find(form, AbstractButton.class, Localizer.getInstance().getString("koffeeware.create"));
		SwingUtilities.invokeLater(button::doClick);
	}

	/** E-mail, password, its confirmation and the full name, in the order the card shows them. */
	private static void fill(CreateLoginForm form, String email, String password, String name) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			String[] values = { email, password, password, name };
			int i = 0;
			for (JTextField field : fields(form, new ArrayList<JTextField>()))
				field.setText(values[i++]);
		});
	}

	private static List<JTextField> fields(Container root, List<JTextField> found) {
		for (Component c : root.getComponents()) {
			if (c instanceof JTextField)
				found.add((JTextField) c);
			else if (c instanceof Container)
				fields((Container) c, found);
		}
		return found;
	}
}
