package app.ui.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.album.menu.AlbumMenu;
import app.album.menu.MenuBase;
import app.album.menu.MultiPhotoMenu;
import app.album.menu.PhotoMenu;
import app.api.AlbumInfoResponse;
import app.api.AlbumRequest;
import app.browser2.BrowserApplication;
import app.browser2.ViewHost;
import app.config.Kernel2;
import app.core.Product;
import app.core.Session;
import app.lib.widgets.DatePicker;
import app.testing.Gui;
import app.testing.Program;

/**
 * The album's and photos' properties and web links, opened from the album and photo menus of an album
 * the service holds.
 */
public class AlbumPropertiesTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	static ViewHost host;
	static Product album;

	@BeforeClass
	public static void anAlbumOfThreePhotos() throws Exception {
		Program.startAndLogIn(folder.getRoot());
		host = BrowserApplication.getInstance();
		Session library = Kernel2.getInstance().getCurrentProfile();
		album = library.createAlbum();
		for (int i = 0; i < 3; i++) {
			File file = folder.newFile("p" + i + ".jpg");
			ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
			album.addFile(file).setName("p" + i);
		}
		album.getInfo().setName("Walks");
		library.addAlbum(album);
		assertNotNull(Gui.waitFor(() -> album.getInfo().getWebspaceId().length() > 0 ? "" : null, 30000));
	}

	@Test
	public void albumPropertiesAreSavedAndReachTheService() throws Exception {
		Window dialog = open(new AlbumMenu(host, album), "album_edit_info", AlbumPropertiesDialog.class);
		JTextField title = Gui.find(dialog, JTextField.class, null);
		SwingUtilities.invokeAndWait(() -> {
			title.setText("Hill walks");
			Gui.find(dialog, JTabbedPane.class, null).setSelectedIndex(1);
		});
		Gui.click("Public album");
		Gui.click("Close");

		assertEquals("Hill walks", album.getInfo().getName());
		assertTrue(album.getInfo().isWebShared());
		assertNotNull(Gui.waitFor(() -> {
			AlbumInfoResponse r = new AlbumRequest(album.getInfo().getWebspaceId(), null).fetchAlbum();
			return r.isShared() && "Hill walks".equals(r.getTitle()) ? r : null;
		}, 30000));
	}

	@Test
	public void nextShowsAndEditsTheFollowingPhoto() throws Exception {
		Window dialog = open(new PhotoMenu(host, album.getPhoto(0)), "photo_edit_info", PhotoPropertiesDialog.class);
		SwingUtilities.invokeAndWait(() -> byCommand(dialog, "next").doClick());
		JTextField title = Gui.find(dialog, JTextField.class, null);
		assertEquals("p1", title.getText());
		SwingUtilities.invokeAndWait(() -> title.setText("Bridge"));
		Gui.click("Close");

		assertEquals("p0", album.getPhoto(0).getName());
		assertEquals("Bridge", album.getPhoto(1).getName());
		assertEquals("p2", album.getPhoto(2).getName());
	}

	@Test
	public void severalPhotosTakeTheDateTogether() throws Exception {
		Vector photos = new Vector();
		photos.addElement(album.getPhoto(1));
		photos.addElement(album.getPhoto(2));
		Window dialog = open(new MultiPhotoMenu(host, photos), "photo_edit_info", PhotoPropertiesDialog2.class);
		Calendar day = Calendar.getInstance();
		day.set(2024, Calendar.MAY, 1, 12, 0, 0);
		SwingUtilities.invokeAndWait(() -> Gui.find(dialog, DatePicker.class, null).setDate(day.getTime()));
		Gui.click("OK");

		assertEquals(day.getTimeInMillis() / 1000, album.getPhoto(1).getDate() / 1000);
		assertEquals(day.getTimeInMillis() / 1000, album.getPhoto(2).getDate() / 1000);
	}

	@Test
	public void webLinksOfTheAlbumAndAPhotoAreCopied() throws Exception {
		open(new AlbumMenu(host, album), "album_webpublish", PropertiesDialog.class);
		Gui.click("Copy");
		Gui.click("Close");
		assertEquals(album.getInfo().getAlbumUrl(), clipboard());
		assertTrue(clipboard().endsWith("/album/" + album.getInfo().getWebspaceId() + "/"));

		open(new PhotoMenu(host, album.getPhoto(2)), "web_publish", PropertiesDialog.class);
		Gui.click("Copy");
		Gui.click("Close");
		assertEquals(album.getPhoto(2).getUrl(), clipboard());
	}

	/** Runs the menu item as the menu does (the dialog is modal) and waits for the dialog. */
	static Window open(MenuBase menu, String command, Class<? extends Window> type) throws Exception {
		SwingUtilities.invokeLater(() -> menu.performAction(command));
		return Gui.waitFor(() -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return w;
			return null;
		}, 20000);
	}

	static AbstractButton byCommand(Container root, String command) {
		for (Component c : root.getComponents()) {
			if (c instanceof AbstractButton && command.equals(((AbstractButton) c).getActionCommand()))
				return (AbstractButton) c;
			if (c instanceof Container) {
				AbstractButton found = byCommand((Container) c, command);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static String clipboard() throws Exception {
		return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
	}
}
