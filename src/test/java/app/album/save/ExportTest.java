package app.album.save;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.album.menu.AlbumMenu2;
import app.album.menu.MenuBase;
import app.album.menu.PhotoMenu;
import app.browser2.BrowserApplication;
import app.browser2.ViewHost;
import app.config.Kernel2;
import app.core.Product;
import app.core.Session;
import app.testing.Gui;
import app.testing.Program;

/**
 * Save as from the photo menu (a JPEG) and from the several-albums menu (one zip, a folder per album).
 */
public class ExportTest {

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
	public void aPhotoIsSavedAsItsJpeg() throws Exception {
		File original = jpeg("view.jpg");
		Product album = album("View", original);
		File target = new File(folder.getRoot(), "saved.jpg");
		save(new PhotoMenu(host, album.getPhoto(0)), "photo_save_as", target);
		assertArrayEquals(Files.readAllBytes(original.toPath()), Files.readAllBytes(target.toPath()));
	}

	@Test
	public void severalAlbumsAreSavedAsOneZipWithAFolderEach() throws Exception {
		Vector albums = new Vector();
		albums.addElement(album("Alps", jpeg("a1.jpg"), jpeg("a2.jpg")));
		albums.addElement(album("Coast", jpeg("c1.jpg")));
		File target = new File(folder.getRoot(), "albums.zip");
		save(new AlbumMenu2(host, albums), "album_save_as", target);

		List<String> names = Gui.waitFor(() -> {
			try (ZipFile zip = new ZipFile(target)) {
				return zip.stream().map(e -> e.getName()).sorted().collect(Collectors.toList());
			}
			catch (java.io.IOException notYet) {
				return null;
			}
		}, 20000);
		assertNotNull(names);
		assertEquals(3, names.size());
		assertEquals(2, Collections.frequency(names.stream().map(n -> n.substring(0, n.indexOf('/'))).collect(Collectors.toList()), "Alps"));
		assertEquals("Coast", names.get(2).substring(0, names.get(2).indexOf('/')));
	}

	/** Runs the menu's save item and answers its file chooser with the target. */
	static void save(MenuBase menu, String command, File target) throws Exception {
		SwingUtilities.invokeLater(() -> menu.performAction(command));
		JFileChooser chooser = Gui.waitFor(() -> Gui.find(JFileChooser.class, null), 20000);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(target);
			chooser.approveSelection();
		});
		assertNotNull(Gui.waitFor(() -> target.length() > 0 && Gui.find(JFileChooser.class, null) == null ? "" : null, 20000));
	}

	static File jpeg(String name) throws Exception {
		File file = folder.newFile(name);
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, name.hashCode() | 0xff000000);
		ImageIO.write(image, "jpg", file);
		return file;
	}

	static Product album(String title, File... photos) throws Exception {
		Product album = library.createAlbum();
		for (File photo : photos)
			album.addFile(photo);
		album.getInfo().setName(title);
		library.addAlbum(album);
		return album;
	}
}
