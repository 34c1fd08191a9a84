package app.testing;

import java.io.File;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import app.api.UserCreateRequest;
import app.browser2.MainFrame;
import app.config.Kernel2;
import app.config.Launcher;

/**
 * Starts the whole program as a user does, against the stand-in service of {@link ServiceFixture}:
 * Launcher.main, the licence accepted, a login with an account made on the service, the main window.
 */
public class Program {

	public static final String LOGIN = "ann@example.org";
	public static final String PASSWORD = "secret";

	public static MainFrame startAndLogIn(File folder) throws Exception {
		ServiceFixture.start(folder);
		Locale.setDefault(Locale.US);
		if (new UserCreateRequest(LOGIN, PASSWORD, "Ann Example").createUser().getCode() != 0)
			throw new AssertionError("the service made no account");

		new Thread(() -> Launcher.main(new String[0])).start();

		Gui.click("I accept");
		final JComboBox user = Gui.waitFor(() -> Gui.find(JComboBox.class, null), 20000);
		final JPasswordField password = Gui.find(JPasswordField.class, null);
		SwingUtilities.invokeAndWait(() -> {
			user.setSelectedItem(LOGIN);
			password.setText(PASSWORD);
		});
		Gui.click("OK");

		return Gui.waitFor(() -> {
			MainFrame shown = (MainFrame) Kernel2.getInstance().getGui().getFrame();
			return shown.isShowing() ? shown : null;
		}, 30000);
	}
}
