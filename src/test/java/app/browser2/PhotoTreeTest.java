package app.browser2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.core.Product;
import app.i18n.Localizer;
import app.testing.Gui;
import app.testing.Program;

/**
 * The album tree on the left of the main window: the user's and the friends' albums, grouped as the
 * tree options say, and an album opened in the content view by a click.
 */
public class PhotoTreeTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void treeGroupsTheAlbumsAsItsOptionsSayAndAClickOpensOne() throws Exception {
		MainFrame frame = Program.startAndLogIn(folder.getRoot());
		File pics = folder.newFolder("pics");
		Product summer = ViewsFixture.album("Summer", "Paris", year(2024),
				ViewsFixture.jpeg(pics, "a", 320, 240, Color.red), ViewsFixture.jpeg(pics, "b", 320, 240, Color.blue));
		ViewsFixture.album("Winter", "Oslo", year(2023), ViewsFixture.jpeg(pics, "c", 320, 240, Color.gray));
		ViewsFixture.friendAlbum("Mountains", year(2021));
		PhotoTree tree = Gui.find(PhotoTree.class, null);

		assertEquals(List.of("Ann Example", "Bob Friend"), groups(tree, List.of("Ann Example", "Bob Friend")));

		// sorted by year in the options panel; the setting is read back as when the profile is loaded (event 30)
		Gui.click(Localizer.getInstance().getString("browser.options_button"));
		JComboBox firstLevel = Gui.waitFor(() -> Gui.find(JComboBox.class, null), 5000);
		ViewsFixture.onEdt(() -> {
			firstLevel.setSelectedIndex(2);
			return null;
		});
		ViewsFixture.host().postMessage(new AppEvent(30));
		assertEquals(List.of("2024", "2023", "2021"), groups(tree, List.of("2024", "2023", "2021")));

		// an album whose info is edited stays in its group
		ViewsFixture.onEdt(() -> {
			summer.getInfo().setName("Summer days");
			return null;
		});
		TreePath path = ViewsFixture.host().getMenu().getSourcePath(summer);
		assertEquals("[" + Localizer.getInstance().getString("tree.my_photo_library") + ", 2024, Summer days]", path.toString());
		Rectangle row = ViewsFixture.onEdt(() -> {
			tree.scrollPathToVisible(path);
			return tree.getPathBounds(path);
		});
		ViewsFixture.click(tree, row.x + 5, row.y + row.height / 2, 0, 1);

		NormalView view = Gui.waitFor(() -> Gui.find(NormalView.class, null), 5000);
		assertNotNull("the album opens in the content view", view);
		assertEquals(2, view.getComponentCount());
		for (Window w : Window.getWindows())
			assertFalse("no slideshow starts", w != frame && w.isShowing());
	}

	/** The tree's first level, once it is the one expected (the tree follows the sync on its own thread). */
	private static List<String> groups(PhotoTree tree, List<String> expected) throws Exception {
		Gui.waitFor(() -> expected.equals(groups(tree)) ? expected : null, 10000);
		return groups(tree);
	}

	private static List<String> groups(PhotoTree tree) throws Exception {
		return ViewsFixture.onEdt(() -> {
			TreeNode root = (TreeNode) tree.getModel().getRoot();
			List<String> labels = new ArrayList<>();
			for (int i = 0; i < root.getChildCount(); i++)
				labels.add(root.getChildAt(i).toString());
			return labels;
		});
	}

	private static long year(int year) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.set(year, 5, 15, 12, 0, 0);
		return c.getTimeInMillis();
	}
}
