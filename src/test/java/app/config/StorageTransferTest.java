package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.support.AppDirectories;
import app.testing.Gui;
import app.testing.Program;
import app.ui.dialog.ProgressDialog;

/**
 * The storage move that the Preferences' storage page asks for, as the next start makes it: the
 * library folder is moved with its progress dialog, and the library opens from the new place.
 */
public class StorageTransferTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void theNextStartMovesTheLibraryAndOpensItThere() throws Exception {
		// what the previous run left: a library folder, and the new place chosen on the storage page
		System.setProperty("user.home", new File(folder.getRoot(), "home").getPath());
		AppDirectories.getInstance().initialize(ProductInfo.getVendor(), ProductInfo.getProduct());
		File before = new File(AppDirectories.getInstance().getDataDir(), "kdat");
		new File(before, "albums").mkdirs();
		Files.write(new File(before, "albums/kept.txt").toPath(), "kept".getBytes());
		File place = new File(folder.getRoot(), "library/KoffeePhoto");
		AppDirectories.getInstance().getSettings().put("kernel.storage.new_location", new File(place, "dbc").getPath());

		Program.startAndLogIn(folder.getRoot());

		File after = new File(place, "kdat");
		assertEquals("kept", new String(Files.readAllBytes(new File(after, "albums/kept.txt").toPath())));
		assertFalse("the former folder is gone", before.exists());
		assertEquals(new File(place, "dbc").getPath(), Kernel2.getInstance().getSettings().getString("kernel.storage.location", ""));
		assertEquals("", Kernel2.getInstance().getSettings().getString("kernel.storage.new_location", ""));
		assertTrue("the account's library is made in the new place", new File(after, "users").isDirectory());
		assertNotNull("the progress dialog closes", Gui.waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof ProgressDialog && w.isShowing())
					return null;
			return after;
		}, 10000));
	}
}
