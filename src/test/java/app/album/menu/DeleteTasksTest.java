package app.album.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.api.AlbumListRequest;
import app.api.AlbumListResponse;
import app.api.PhotoListRequest;
import app.api.PhotoListResult;
import app.browser2.BrowserApplication;
import app.browser2.ViewHost;
import app.config.Kernel2;
import app.core.PhotoItem;
import app.core.Product;
import app.core.Session;
import app.service.ManagerRegistry;
import app.testing.Gui;
import app.testing.Program;

/**
 * Delete from the photo, several-photos, album and several-albums menus: each asks first, then the photos or
 * albums leave the library, and the service marks them deleted.
 */
public class DeleteTasksTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	static ViewHost host;
	static Session library;

	@BeforeClass
	public static void start() throws Exception {
		Program.startAndLogIn(folder.getRoot());
		host = BrowserApplication.getInstance();
		library = Kernel2.getInstance().getCurrentProfile();
	}

	@Test
	public void onePhotoThenSeveralPhotosAreDeleted() throws Exception {
		Product album = album("Garden", 3);
		PhotoItem first = album.getPhoto(0);
		SwingUtilities.invokeLater(() -> new PhotoMenu(host, first).performAction("photo_delete"));
		Gui.click("Yes");
		assertNotNull(Gui.waitFor(() -> album.getPhotoCount() == 2 ? "" : null, 10000));

		Vector rest = new Vector();
		rest.addElement(album.getPhoto(0));
		rest.addElement(album.getPhoto(1));
		SwingUtilities.invokeLater(() -> new MultiPhotoMenu(host, rest).performAction("photo_delete"));
		Gui.click("Yes");
		assertNotNull(Gui.waitFor(() -> album.getPhotoCount() == 0 ? "" : null, 20000));

		assertNotNull("the service marks the three deleted", Gui.waitFor(() -> {
			PhotoListResult list = new PhotoListRequest(album.getInfo().getWebspaceId(), true).listPhotos();
			int deleted = 0;
			for (Enumeration e = list.getPhotos(); e.hasMoreElements();)
				deleted += ((PhotoListResult.PhotoInfo) e.nextElement()).isDeleted() ? 1 : 0;
			return deleted == 3 ? "" : null;
		}, 30000));
	}

	@Test
	public void oneAlbumThenSeveralAlbumsAreDeleted() throws Exception {
		Product one = album("One", 1);
		Product two = album("Two", 1);
		Product three = album("Three", 1);
		SwingUtilities.invokeLater(() -> new AlbumMenu(host, one).performAction("album_delete"));
		Gui.click("Yes");

		Vector both = new Vector();
		both.addElement(two);
		both.addElement(three);
		AlbumMenu2 menu = new AlbumMenu2(host, both);
		assertEquals("Delete albums", menu.getItem(1).getText());
		SwingUtilities.invokeLater(() -> menu.performAction("album_delete"));
		Gui.click("Yes");

		assertNotNull(Gui.waitFor(() -> inLibrary("One") || inLibrary("Two") || inLibrary("Three") ? null : "", 20000));
		assertNotNull("the service marks the three deleted", Gui.waitFor(() -> {
			String token = ManagerRegistry.getInstance().getManager(library).fetchSessionToken();
			AlbumListResponse list = new AlbumListRequest(library.getUserInfo().getWebspaceId(), token).listAlbums();
			for (Product p : new Product[] { one, two, three }) {
				AlbumListResponse.AlbumEntry e = (AlbumListResponse.AlbumEntry) list.getAlbums().get(p.getInfo().getWebspaceId());
				if (e == null || !e.isDeleted())
					return null;
			}
			return "";
		}, 30000));
	}

	/** An album of the library with its photos, once the service holds it. */
	static Product album(String title, int photos) throws Exception {
		Product album = library.createAlbum();
		for (int i = 0; i < photos; i++) {
			File file = folder.newFile(title + i + ".jpg");
			ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
			album.addFile(file);
		}
		album.getInfo().setName(title);
		library.addAlbum(album);
		assertNotNull(Gui.waitFor(() -> {
			String id = album.getInfo().getWebspaceId();
			if (id.length() == 0)
				return null;
			PhotoListResult list = new PhotoListRequest(id, true).listPhotos();
			int count = 0;
			for (Enumeration e = list.getPhotos(); e.hasMoreElements(); e.nextElement())
				count++;
			return count == photos ? "" : null;
		}, 30000));
		return album;
	}

	static boolean inLibrary(String title) {
		for (Enumeration e = library.getAlbums(); e.hasMoreElements();)
			if (title.equals(((Product) e.nextElement()).getInfo().getName()))
				return true;
		return false;
	}
}
