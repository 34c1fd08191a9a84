package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.browser2.MainFrame;
import app.i18n.Localizer;
import app.testing.Gui;
import app.testing.Program;
import app.testing.ServiceFixture;
import app.ui.dialog2.LoginForm;

/**
 * Starts of the program one after the other on one home, each in a JVM of its own (the program ends with
 * System.exit), with no system tray: the window's close box quits, "remember" logs in by itself at the next
 * start, Change user goes back to the login dialog, a second start wakes the running one, Quit ends it.
 * The children run {@link #main} and tell their steps on their standard output.
 */
public class SessionTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final List<Process> children = new ArrayList<Process>();

	@After
	public void endChildren() {
		for (Process child : children)
			child.destroyForcibly();
	}

	@Test
	public void rememberedLoginChangeUserSecondStartAndQuit() throws Exception {
		File home = new File(folder.getRoot(), "home");
		new File(home, "Desktop").mkdirs();

		Process first = child(SessionTest.class.getName(), "first");
		assertTrue("closing the window ends the program", first.waitFor(90, TimeUnit.SECONDS));
		assertEquals(0, first.exitValue());
		String shortcut = new String(Files.readAllBytes(new File(home, "Desktop/KoffeePhoto.desktop").toPath()));
		assertTrue(shortcut, shortcut.contains("Exec=") && shortcut.contains("Icon="));

		Process again = child(SessionTest.class.getName(), "again");
		BufferedReader steps = new BufferedReader(new InputStreamReader(again.getInputStream()));
		assertEquals("logged in with no dialog", steps.readLine());
		assertEquals("login dialog", steps.readLine());
		Process second = child(Launcher.class.getName());
		assertTrue("the second start hands over and ends", second.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, second.exitValue());
		assertEquals("window shown", steps.readLine());
		assertTrue("Quit ends the program", again.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, again.exitValue());
	}

	private Process child(String... mainAndArgs) throws Exception {
		String[] command = new String[5 + mainAndArgs.length];
		command[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
		command[1] = "-Duser.home=" + new File(folder.getRoot(), "home");
		command[2] = "-Dfolder=" + folder.getRoot();
		command[3] = "-cp";
		command[4] = System.getProperty("java.class.path");
		System.arraycopy(mainAndArgs, 0, command, 5, mainAndArgs.length);
		children.add(new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start());
		return children.get(children.size() - 1);
	}

	/** A start of the program in a child JVM; a step that doesn't come ends it with status 1. */
	public static void main(String[] args) throws Exception {
		PrintStream out = System.out; // the program sends System.out to its data folder
		File folder = new File(System.getProperty("folder"));
		Thread watchdog = new Thread(() -> {
			try {
				Thread.sleep(120000);
			} catch (InterruptedException e) {
			}
			Runtime.getRuntime().halt(1);
		});
		watchdog.setDaemon(true);
		watchdog.start();
		if ("first".equals(args[0])) {
			JFrame frame = Program.startAndLogIn(folder);
			SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
			return;
		}
		ServiceFixture.start(folder);
		new Thread(() -> Launcher.main(new String[0])).start();
		MainFrame frame = Gui.waitFor(SessionTest::shownFrame, 30000);
		if (frame == null || Gui.find(LoginForm.class, null) != null)
			Runtime.getRuntime().halt(1);
		out.println("logged in with no dialog");
		out.flush();
		SwingUtilities.invokeLater(menuItem(frame, "menu.item_change_user")::doClick);
		if (Gui.waitFor(() -> Gui.find(LoginForm.class, null), 20000) == null || frame.isShowing())
			Runtime.getRuntime().halt(1);
		out.println("login dialog");
		out.flush();
		if (Gui.waitFor(SessionTest::shownFrame, 60000) == null)
			Runtime.getRuntime().halt(1);
		out.println("window shown");
		out.flush();
		SwingUtilities.invokeLater(menuItem(frame, "menu.item_quit")::doClick);
	}

	private static MainFrame shownFrame() {
		for (Frame f : Frame.getFrames())
			if (f instanceof MainFrame && f.isShowing())
				return (MainFrame) f;
		return null;
	}

	private static JMenuItem menuItem(JFrame frame, String key) {
		String text = Localizer.getInstance().getString(key);
		for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
			JMenu menu = frame.getJMenuBar().getMenu(i);
			for (Component item : menu.getMenuComponents())
				if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText()))
					return (JMenuItem) item;
		}
		throw new AssertionError("no menu item " + text);
	}
}
