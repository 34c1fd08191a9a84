package app.browser2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;

import javax.swing.JLabel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.core.Product;
import app.i18n.Localizer;
import app.service.ManagerRegistry;
import app.support.Formats;
import app.testing.Gui;
import app.testing.Program;

/**
 * The status bar under an album (photo count, size) and the status panel of the toolbar
 * (synchronization state) following the album and its sync.
 */
public class StatusBarTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void statusShowsTheAlbumsCountAndSizeAndTheSyncState() throws Exception {
		Program.startAndLogIn(folder.getRoot());
		File pics = folder.newFolder("pics");
		Product album = ViewsFixture.album("Garden", "Lyon", System.currentTimeMillis(),
				ViewsFixture.jpeg(pics, "rose", 320, 240, Color.pink), ViewsFixture.jpeg(pics, "tulip", 320, 240, Color.orange));
		ViewsFixture.onEdt(() -> {
			ViewsFixture.host().show(album);
			return null;
		});
		assertNotNull(label(Localizer.getInstance().getString("statusbar.album_nb_photos") + " 2"));

		ViewsFixture.onEdt(() -> album.addFile(ViewsFixture.jpeg(pics, "lily", 320, 240, Color.white)));
		assertNotNull("the count follows the album", label(Localizer.getInstance().getString("statusbar.album_nb_photos") + " 3"));
		assertNotNull(label(Localizer.getInstance().getString("statusbar.album_photos_size") + " " + Formats.formatSize(album.getTotalSize())));

		ManagerRegistry.getInstance().getManager(ViewsFixture.session()).scheduleImmediateRun();
		assertNotNull("the sync shows while it runs", label(Localizer.getInstance().getString("welcome.sync_syncing")));
		assertTrue(ViewsFixture.serviceHolds(folder.getRoot(), "photos\\|\\w+/2\\|photoid="));
		assertNotNull("the sync state shows", Gui.waitFor(() -> ManagerRegistry.getInstance().getManager(ViewsFixture.session()).getState() == 2
				? label(Localizer.getInstance().getString("welcome.sync_synced")) : null, 30000));
	}

	private static JLabel label(String text) throws Exception {
		return Gui.waitFor(() -> ViewsFixture.find(JLabel.class, l -> text.equals(l.getText())), 10000);
	}
}
