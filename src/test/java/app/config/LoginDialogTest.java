package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.api.UserCreateRequest;
import app.browser2.MainFrame;
import app.i18n.Localizer;
import app.testing.Gui;
import app.testing.ServiceFixture;
import app.ui.IconCache;
import app.ui.LinkLabel;
import app.ui.dialog2.InputPanel;
import app.ui.dialog2.LoginForm;
import app.ui.dialog2.ResultPanel;
import webservice.WebService;

/**
 * The login dialog's error messages and its password reminder, against an account of the service.
 * Each test starts and ends on the dialog's login card.
 */
public class LoginDialogTest {

	private static final String LOGIN = "carol@example.org";

	private static WebService service;

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startToTheLoginDialog() throws Exception {
		service = ServiceFixture.start(folder.getRoot());
		Locale.setDefault(Locale.US);
		assertEquals(0, new UserCreateRequest(LOGIN, "secret", "Carol Example").createUser().getCode());
		new Thread(() -> Launcher.main(new String[0])).start();
		Gui.click("I accept");
		assertNotNull(Gui.waitFor(() -> Gui.find(LoginForm.class, null), 20000));
	}

	@Test
	public void wrongPasswordAndUnknownEmailShowTheDialogsErrors() throws Exception {
		logIn(LOGIN, "wrong");
		assertEquals(Localizer.getInstance().getString("login.wrong_password_message"), dismissMessage());

		logIn("nobody@example.org", "secret");
		assertEquals(Localizer.getInstance().getString("login.wrong_login_message"), dismissMessage());
		assertNotNull("back on the login card", Gui.waitFor(() -> Gui.find(LoginForm.class, null), 5000));
	}

	@Test
	public void passwordReminderMailsANewPassword() throws Exception {
		LoginForm form = Gui.waitFor(() -> Gui.find(LoginForm.class, null), 5000);
		LinkLabel link = Gui.find(form, LinkLabel.class, null);
		SwingUtilities.invokeAndWait(() -> link.dispatchEvent(
			new MouseEvent(link, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 1, 1, 1, false)));
		InputPanel card = Gui.waitFor(() -> Gui.find(InputPanel.class, null), 5000);
		SwingUtilities.invokeAndWait(() -> Gui.find(card, JTextField.class, null).setText(LOGIN));
		Gui.click("OK");

		ResultPanel result = Gui.waitFor(() -> Gui.find(ResultPanel.class, null), 20000);
		assertNotNull("the result card shows", result);
		// the shown row of the result card carries the "sent" icon (the failed row has another)
		assertEquals(IconCache.getInstance().getIcon("check", 24), Gui.find(result, JLabel.class, null).getIcon());
		String mails = "";
		for (File mail : new File(folder.getRoot(), "service/mail").listFiles())
			mails += new String(Files.readAllBytes(mail.toPath()), StandardCharsets.UTF_8);
		assertTrue(mails, mails.matches("(?s).*To: " + LOGIN + "\\s.*Your new password: \\w+.*"));
		Gui.click("OK");
		assertNotNull("back on the login card", Gui.waitFor(() -> Gui.find(LoginForm.class, null), 5000));
	}

	@Test
	public void offlineAKnownUserNeedsTheRightPasswordWhateverTheLanguage() throws Exception {
		String login = "dave@example.org";
		assertEquals(0, new UserCreateRequest(login, "secret", "Dave Example").createUser().getCode());
		JCheckBox remember = Gui.waitFor(() -> Gui.find(JCheckBox.class, null), 5000);
		SwingUtilities.invokeAndWait(() -> remember.setSelected(false));
		logIn(login, "secret");
		MainFrame frame = Gui.waitFor(() -> {
			MainFrame shown = (MainFrame) Kernel2.getInstance().getGui().getFrame();
			return shown != null && shown.isShowing() ? shown : null;
		}, 30000);
		SwingUtilities.invokeLater(Gui.menuItem(frame.getJMenuBar(), Localizer.getInstance().getString("menu.item_change_user"))::doClick);
		assertNotNull("back on the login card", Gui.waitFor(() -> Gui.find(LoginForm.class, null), 20000));

		int port = service.getPort();
		service.stop();
		Locale.setDefault(Locale.FRANCE);
		try {
			logIn(login, "wrong");
			assertEquals(Localizer.getInstance().getString("login.wrong_password_message"), dismissMessage());
		} finally {
			Locale.setDefault(Locale.US);
			service = new WebService(port, new File(folder.getRoot(), "service"));
		}
	}

	private static void logIn(String user, String password) throws Exception {
		JComboBox box = Gui.waitFor(() -> Gui.find(JComboBox.class, null), 5000);
		JPasswordField field = Gui.find(JPasswordField.class, null);
		SwingUtilities.invokeAndWait(() -> {
			box.setSelectedItem(user);
			field.setText(password);
		});
		Gui.click("OK");
	}

	/** Waits for the dialog's error message, closes it as its OK button does and returns its text. */
	private static Object dismissMessage() throws Exception {
		JOptionPane pane = Gui.waitFor(() -> Gui.find(JOptionPane.class, null), 20000);
		assertNotNull("an error message shows", pane);
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
		Gui.waitFor(() -> pane.isShowing() ? null : pane, 5000);
		return pane.getMessage();
	}
}
