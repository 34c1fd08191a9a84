package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.config.ProductInfo;
import app.support.AppDirectories;
import app.testing.Gui;
import app.testing.Program;

/**
 * With the log.frame setting the program's log goes to a window of its own, one tab per category and
 * all of it in the first tab, as it is written.
 */
public class LogWindowTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void theLogFrameSettingShowsTheLogInAWindow() throws Exception {
		System.setProperty("user.home", new File(folder.getRoot(), "home").getPath());
		AppDirectories.getInstance().initialize(ProductInfo.getVendor(), ProductInfo.getProduct());
		AppDirectories.getInstance().getSettings().putBoolean("log.frame", true);

		JFrame frame = Program.startAndLogIn(folder.getRoot());
		LogWindow window = null;
		for (Window w : Window.getWindows())
			if (w instanceof LogWindow && w.isShowing())
				window = (LogWindow) w;
		assertNotNull("the log window shows", window);
		assertEquals(ProductInfo.getProduct() + ":Log", window.getTitle());
		final JTabbedPane tabs = Gui.find(window, JTabbedPane.class, null);
		final JTextArea all = (JTextArea) ((JScrollPane) tabs.getComponentAt(0)).getViewport().getView();
		assertTrue(all.getText(), all.getText().startsWith("System::http.maxConnections = 20"));

		SwingUtilities.invokeAndWait(Gui.menuItem(frame.getJMenuBar(), "KoffeePhoto website")::doClick);
		assertNotNull("a later line shows too", Gui.waitFor(() -> all.getText().contains("UrlOpener::http") ? all : null, 10000));
		assertEquals("UrlOpener", tabs.getTitleAt(tabs.getTabCount() - 1));
	}
}
