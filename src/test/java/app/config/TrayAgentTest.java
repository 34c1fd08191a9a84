package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.CheckboxMenuItem;
import java.awt.MenuItem;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.api.UserCreateRequest;
import app.testing.Gui;
import app.testing.Program;
import app.testing.ServiceFixture;

/**
 * Agent mode and the tray icon, with a tray program running on the display (Debian's trayer; the test is
 * skipped where there is none): the agent starts with no window, the tray menu opens it, closing the window
 * hides it to the tray, and the menu's box keeps "run at startup" in step with the preference.
 */
public class TrayAgentTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void agentStartsInTheTrayWhoseMenuOpensTheWindowThatHidesToItOnClosing() throws Exception {
		Assume.assumeTrue("trayer gives Xvfb a system tray", new File("/usr/bin/trayer").canExecute());
		Process trayer = new ProcessBuilder("/usr/bin/trayer").redirectErrorStream(true)
			.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		try {
			ServiceFixture.start(folder.getRoot());
			Locale.setDefault(Locale.US);
			assertEquals(0, new UserCreateRequest(Program.LOGIN, Program.PASSWORD, "Ann Example").createUser().getCode());
			assertTrue("the tray is there", Gui.waitFor(() -> SystemTray.isSupported() ? true : null, 10000) != null);

			new Thread(() -> Launcher.main(new String[] { "-open", "agent" })).start();
			TrayIcon icon = Gui.waitFor(() -> {
				TrayIcon[] icons = SystemTray.getSystemTray().getTrayIcons();
				return icons.length > 0 && icons[0].getPopupMenu() != null ? icons[0] : null;
			}, 30000);
			assertNotNull("the agent puts its icon in the tray", icon);
			assertEquals("Open, a separator, run at startup, Exit", 4, icon.getPopupMenu().getItemCount());
			// a right click (its release is no popup trigger on Linux) opens nothing
			SwingUtilities.invokeLater(() -> {
				for (MouseListener l : icon.getMouseListeners())
					l.mouseReleased(new MouseEvent(new Canvas(), MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON3));
			});
			Thread.sleep(1000);
			assertFalse("no window in agent mode", Kernel2.getInstance().getGui().getJFrame().isShowing());
			assertNull("nor the licence", Gui.find(AbstractButton.class, "I accept"));

			// Open: the licence and the login, then the main window, whose tray menu is Quit alone
			MenuItem open = icon.getPopupMenu().getItem(0);
			SwingUtilities.invokeLater(() -> open.getActionListeners()[0].actionPerformed(
				new ActionEvent(open, ActionEvent.ACTION_PERFORMED, open.getActionCommand())));
			Gui.click("I accept");
			JComboBox user = Gui.waitFor(() -> Gui.find(JComboBox.class, null), 20000);
			JPasswordField password = Gui.find(JPasswordField.class, null);
			SwingUtilities.invokeAndWait(() -> {
				user.setSelectedItem(Program.LOGIN);
				password.setText(Program.PASSWORD);
			});
			Gui.click("OK");
			JFrame frame = Gui.waitFor(() -> {
				JFrame shown = Kernel2.getInstance().getGui().getJFrame();
				return shown.isShowing() ? shown : null;
			}, 30000);
			assertNotNull("the tray menu opens the main window", frame);
			assertEquals(1, icon.getPopupMenu().getItemCount());

			// closing the window hides it to the tray, the agent menu comes back
			SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
			assertFalse("the window is hidden", frame.isVisible());
			assertEquals(4, icon.getPopupMenu().getItemCount());

			// the box sets run at startup; a change made in the preferences shows in the box
			CheckboxMenuItem box = (CheckboxMenuItem) icon.getPopupMenu().getItem(2);
			box.setState(true);
			box.getItemListeners()[0].itemStateChanged(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, ItemEvent.SELECTED));
			assertTrue(Kernel2.getInstance().getSettings().getBoolean("agent.run_at_startup", false));
			Kernel2.getInstance().getSettings().putBoolean("agent.run_at_startup", false);
			assertFalse("the box follows the preference", box.getState());
		} finally {
			trayer.destroy();
		}
	}
}
