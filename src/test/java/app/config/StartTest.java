package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.browser2.MainFrame;
import app.support.AppDirectories;
import app.testing.Program;

/**
 * The program's start as a user meets it: the licence, then the login dialog, then the main window.
 */
public class StartTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void licenceThenLoginOpensTheMainWindow() throws Exception {
		MainFrame frame = Program.startAndLogIn(folder.getRoot());

		assertNotNull("the main window shows after the login", frame);
		assertEquals("1.2", AppDirectories.getInstance().getPreferences().get("license.accepted", ""));
		assertEquals(Program.LOGIN, Kernel2.getInstance().getCurrentProfile().getUserInfo().getLogin());
		assertTrue(frame.getJMenuBar().getMenuCount() > 0);
	}
}
