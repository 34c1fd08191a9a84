package ui.addphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.album.menu.AlbumMenu;
import app.api.WebspaceConfig;
import app.browser2.BrowserApplication;
import app.config.Kernel2;
import app.config.LocalizedProperties;
import app.core.Product;
import app.core.Session;
import app.gallery.photo.RemotePhoto;
import app.testing.Gui;
import app.testing.Program;
import ui.filechooser.FileTree;
import ui.photoselect.cards.CardEntry;
import ui.photoselect.cards.CardList;
import ui.photoselect.google.SearchBar;

/**
 * Album menu, Add photos: one photo from a local folder, one from a memory card (a DCIM folder under the
 * mount point the card search scans, where the test may write one), and one found by the image search,
 * which the service answers from the public photos it holds; OK adds them all to the album.
 */
public class AddPhotosDialogTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void photosFromTheThreeSourcesAreAdded() throws Exception {
		Program.startAndLogIn(folder.getRoot());
		Session library = Kernel2.getInstance().getCurrentProfile();
		File local = folder.newFolder("local");
		jpeg(new File(local, "harbour.jpg"));

		// a public album of the user's, held by the service, that the image search finds
		Product coast = library.createAlbum();
		coast.addFile(jpeg(folder.newFile("l.jpg"))).setName("Lighthouse");
		coast.getInfo().setName("Coast");
		coast.getInfo().setWebShared(true);
		library.addAlbum(coast);
		String search = LocalizedProperties.getInstance().getProperty("imagesearch.url") + "&q=lighthouse&start=0";
		assertNotNull(Gui.waitFor(() -> read(search).contains("imageId") ? "" : null, 60000));

		Product trip = library.createAlbum();
		trip.getInfo().setName("Trip");
		library.addAlbum(trip);
		SwingUtilities.invokeAndWait(() -> new AlbumMenu(BrowserApplication.getInstance(), trip).performAction("album_add"));

		FileTree tree = Gui.waitFor(() -> Gui.find(FileTree.class, null), 20000);
		SwingUtilities.invokeAndWait(() -> tree.setSelectedFile(local));
		clickWhenEnabled("Select all");
		int expected = 2;

		File mount = new File("/media");
		File card = new File(mount, "photo-test-card-" + System.nanoTime());
		if (mount.canWrite()) {
			File dcim = new File(card, "DCIM/100TEST");
			dcim.mkdirs();
			jpeg(new File(dcim, "IMG_0001.jpg"));
			Gui.click("Cameras");
			CardList cards = Gui.waitFor(() -> Gui.find(CardList.class, null), 20000);
			Integer index = Gui.waitFor(() -> {
				ListModel model = cards.getModel();
				for (int i = 0; i < model.getSize(); i++)
					if (((CardEntry) model.getElementAt(i)).getFile().getCanonicalPath().startsWith(card.getCanonicalPath()))
						return i;
				return null;
			}, 20000);
			SwingUtilities.invokeAndWait(() -> cards.setSelectedIndex(index));
			clickWhenEnabled("Select all");
			expected++;
		}

		Gui.click("Image search");
		SearchBar bar = Gui.waitFor(() -> Gui.find(SearchBar.class, null), 10000);
		JTextField query = Gui.find(bar, JTextField.class, null);
		SwingUtilities.invokeAndWait(() -> {
			query.setText("lighthouse");
			query.postActionEvent();
		});
		clickWhenEnabled("Select all");
		Gui.click("OK");

		try {
			final int count = expected;
			assertNotNull(Gui.waitFor(() -> trip.getPhotoCount() == count ? "" : null, 30000));
			Vector names = new Vector();
			for (int i = 0; i < count; i++)
				names.addElement(trip.getPhoto(i).getName());
			assertEquals("harbour.jpg", names.elementAt(0));
			if (count == 3)
				assertEquals("IMG_0001.jpg", names.elementAt(1));
		}
		finally {
			new File(card, "DCIM/100TEST/IMG_0001.jpg").delete();
			new File(card, "DCIM/100TEST").delete();
			new File(card, "DCIM").delete();
			card.delete();
		}

		// a found photo whose image can't be fetched is left out, not waited for
		RemotePhoto lost = new RemotePhoto(BrowserApplication.getInstance(), "", "", "lost", "", WebspaceConfig.apiBaseUrl + "originals/0/0.jpg",
			WebspaceConfig.apiBaseUrl + "thumbnails/0/thumbnails/128/0/", 320, 240, 1, 0L, new File(folder.getRoot(), "lost.jpg"));
		Thread adding = new Thread(lost::waitUntilReady);
		adding.start();
		adding.join(20000);
		assertFalse("the wait for it ends", adding.isAlive());
	}

	static File jpeg(File file) throws Exception {
		BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		image.getGraphics().fillRect(0, 0, 100, 100);
		ImageIO.write(image, "jpg", file);
		return file;
	}

	static String read(String address) throws Exception {
		try (InputStream in = new URL(address).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	static void clickWhenEnabled(String text) throws Exception {
		// first let the event thread run what the last step queued: a panel just shown still has its Select all enabled until then
		SwingUtilities.invokeAndWait(() -> {});
		AbstractButton button = Gui.waitFor(() -> {
			AbstractButton b = Gui.find(AbstractButton.class, text);
			return b != null && b.isEnabled() ? b : null;
		}, 20000);
		SwingUtilities.invokeAndWait(button::doClick);
	}
}
