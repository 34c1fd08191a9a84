package app.browser2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;

import javax.swing.JTextArea;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.core.Product;
import app.i18n.Localizer;
import app.testing.Gui;
import app.testing.Program;
import app.ui.thumbs.BlogEntryPanel;

/**
 * The comments view of an album: a photo's comment added and deleted there reach the service through sync.
 */
public class BlogViewTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void commentAddedAndDeletedInTheCommentsViewReachTheService() throws Exception {
		Program.startAndLogIn(folder.getRoot());
		Product album = ViewsFixture.album("Trip", "Nice", System.currentTimeMillis(),
				ViewsFixture.jpeg(folder.newFolder("pics"), "sea", 320, 240, Color.blue));
		ViewsFixture.onEdt(() -> {
			ViewsFixture.host().show(album);
			return null;
		});
		Gui.click(Localizer.getInstance().getString("statusbar.album_button_view_comments"));
		ViewsFixture.clickLater(Localizer.getInstance().getString("blogview.add_comment_to_photo"));
		JTextArea text = Gui.waitFor(() -> Gui.find(JTextArea.class, null), 5000);
		ViewsFixture.onEdt(() -> {
			text.setText("What a sea");
			return null;
		});
		Gui.click(Localizer.getInstance().getString("blogview.add_button"));

		assertNotNull("the comment is listed", Gui.waitFor(() -> Gui.find(BlogEntryPanel.class, null), 5000));
		assertTrue(ViewsFixture.serviceHolds(folder.getRoot(), "comments\\|\\w+\\|text=What a sea"));

		ViewsFixture.clickLater(Localizer.getInstance().getString("koffeeware.delete"));
		Gui.click("Yes");
		assertTrue(ViewsFixture.serviceHolds(folder.getRoot(), "comments\\|\\w+\\|deleted=1"));
	}
}
