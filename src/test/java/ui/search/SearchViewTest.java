package ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.browser2.ItemSelectionPanel;
import app.browser2.MainFrame;
import app.browser2.PhotoInfoPanel2;
import app.browser2.PhotoPanel;
import app.browser2.ViewsFixture;
import app.core.Product;
import app.i18n.Localizer;
import app.testing.Gui;
import app.testing.Program;
import ui.selection.SelectionManager;

/**
 * Tools > Search: the search view finds albums and photos by their fields, and says when nothing matches.
 * The query is typed as keys with a photo selected: the Photo menu's one-letter shortcuts stay out of it.
 */
public class SearchViewTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void toolsSearchFindsPhotosAndAlbumsAndSaysWhenNothingMatches() throws Exception {
		MainFrame frame = Program.startAndLogIn(folder.getRoot());
		File pics = folder.newFolder("pics");
		Product album = ViewsFixture.album("Holidays", "Paris", System.currentTimeMillis(),
				ViewsFixture.jpeg(pics, "one", 320, 240, Color.blue), ViewsFixture.jpeg(pics, "two", 320, 240, Color.red));
		ViewsFixture.onEdt(() -> {
			album.getPhoto(1).setComment("a clear sky over the sea");
			SelectionManager.getInstance().addItem(album.getPhoto(0));
			JMenuBar bar = frame.getJMenuBar();
			for (int i = 0; i < bar.getMenuCount(); i++) {
				JMenu menu = bar.getMenu(i);
				if (Localizer.getInstance().getString("menu.tools").equals(menu.getText()))
					for (Component item : menu.getMenuComponents())
						if (item instanceof JMenuItem && Localizer.getInstance().getString("koffeeware.search").equals(((JMenuItem) item).getText()))
							((JMenuItem) item).doClick();
			}
			return null;
		});
		assertNotNull("the search view shows", Gui.waitFor(() -> Gui.find(SearchView.class, null), 5000));

		assertEquals(album.getPhoto(1), ((PhotoPanel) search("sky").getComponent(0)).getPhoto());
		assertEquals(album, ((PhotoInfoPanel2) search("paris").getComponent(0)).getPhoto());
		assertEquals(0, search("zebra").getComponentCount());
		assertNotNull(ViewsFixture.find(JLabel.class, l -> Localizer.getInstance().getString("statusbar.search_photos")
				.replaceAll("%1", "0").equals(l.getText())));
		assertNotNull(ViewsFixture.find(JLabel.class, l -> Localizer.getInstance().getString("statusbar.search_albums")
				.replaceAll("%1", "0").equals(l.getText())));
		assertNull("no menu command ran", Gui.showing(Dialog.class));
	}

	/** Types the words as keys and presses Return; answers the results grid once the search is finished. */
	private static ItemSelectionPanel search(String words) throws Exception {
		JTextField field = Gui.find(JTextField.class, null);
		ViewsFixture.onEdt(() -> {
			field.setText("");
			field.requestFocusInWindow();
			return null;
		});
		Gui.waitFor(() -> field.isFocusOwner() ? Boolean.TRUE : null, 5000);
		Robot robot = new Robot();
		for (char c : words.toCharArray()) {
			// released at once: where the display is slow to sync, a wait between the two repeats the key
			robot.keyPress(KeyEvent.getExtendedKeyCodeForChar(c));
			robot.keyRelease(KeyEvent.getExtendedKeyCodeForChar(c));
			robot.waitForIdle();
		}
		assertEquals("the keys go into the field", words, field.getText());
		robot.keyPress(KeyEvent.VK_ENTER);
		robot.keyRelease(KeyEvent.VK_ENTER);
		robot.waitForIdle();
		Gui.waitFor(() -> ViewsFixture.find(JLabel.class,
				l -> Localizer.getInstance().getString("statusbar.search_finished").equals(l.getText())), 10000);
		return Gui.find(ItemSelectionPanel.class, null);
	}
}
