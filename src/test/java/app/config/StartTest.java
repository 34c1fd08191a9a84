package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.api.UserCreateRequest;
import app.browser2.MainFrame;
import app.support.AppDirectories;
import app.testing.Gui;
import app.testing.ServiceFixture;

/**
 * The program's start as a user meets it: the licence, then the login dialog, then the main window.
 */
public class StartTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void licenceThenLoginOpensTheMainWindow() throws Exception {
		ServiceFixture.start(folder.getRoot());
		Locale.setDefault(Locale.US);
		assertEquals(0, new UserCreateRequest("ann@example.org", "secret", "Ann Example").createUser().getCode());

		new Thread(() -> Launcher.main(new String[0])).start();

		Gui.click("I accept");
		final JComboBox user = Gui.waitFor(() -> Gui.find(JComboBox.class, null), 20000);
		final JPasswordField password = Gui.find(JPasswordField.class, null);
		assertNotNull(user);
		assertEquals("1.2", AppDirectories.getInstance().getPreferences().get("license.accepted", ""));
		SwingUtilities.invokeAndWait(() -> {
			user.setSelectedItem("ann@example.org");
			password.setText("secret");
		});
		Gui.click("OK");

		MainFrame frame = Gui.waitFor(() -> {
			MainFrame shown = (MainFrame) Kernel2.getInstance().getGui().getFrame();
			return shown.isShowing() ? shown : null;
		}, 30000);
		assertNotNull("the main window shows after the login", frame);
		assertTrue(frame.getJMenuBar().getMenuCount() > 0);
	}
}
