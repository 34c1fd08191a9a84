package app.testing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

/**
 * Finds the program's components in its showing windows and drives them as a user would.
 */
public class Gui {

	/** Waits up to the time given for the call to answer something else than null. */
	public static <T> T waitFor(Callable<T> call, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			T value = call.call();
			if (value != null || System.currentTimeMillis() > end)
				return value;
			Thread.sleep(100);
		}
	}

	/** The first showing component of the type, in any window, whose text (for a button) is the one given. */
	public static <T extends Component> T find(Class<T> type, String text) {
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) {
			if (windows[i].isShowing()) {
				T found = find(windows[i], type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	public static <T extends Component> T find(Container root, Class<T> type, String text) {
		Component[] children = root.getComponents();
		for (int i = 0; i < children.length; i++) {
			Component c = children[i];
			if (type.isInstance(c) && c.isShowing()
					&& (text == null || (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))))
				return type.cast(c);
			if (c instanceof Container) {
				T found = find((Container) c, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Waits for the button with that text and clicks it on the event thread. */
	public static void click(final String text) throws Exception {
		final AbstractButton button = waitFor(() -> find(AbstractButton.class, text), 20000);
		if (button == null)
			throw new AssertionError("no button \"" + text + "\" is showing");
		SwingUtilities.invokeAndWait(button::doClick);
	}

	/** The first showing window of the type. */
	public static <T extends Window> T showing(Class<T> type) {
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && w.isShowing())
				return type.cast(w);
		return null;
	}

	/** The menu item with that text, anywhere below the menu bar or menu given. */
	public static JMenuItem menuItem(MenuElement menu, String text) {
		for (MenuElement e : menu.getSubElements()) {
			if (e instanceof JMenuItem && text.equals(((JMenuItem) e).getText()))
				return (JMenuItem) e;
			JMenuItem found = menuItem(e, text);
			if (found != null)
				return found;
		}
		return null;
	}
}
