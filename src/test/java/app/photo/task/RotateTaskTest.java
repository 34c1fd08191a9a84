package app.photo.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.album.menu.PhotoMenu;
import app.api.PhotoListRequest;
import app.api.PhotoListResult;
import app.browser2.BrowserApplication;
import app.config.Kernel2;
import app.core.PhotoItem;
import app.core.Product;
import app.core.Session;
import app.testing.Gui;
import app.testing.Program;

/**
 * Rotate left and right from the photo menu: the original, screen copy and thumbnail are turned the
 * right way, and the service gets the turned photo.
 */
public class RotateTaskTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void photosTurnLeftAndRightHereAndOnTheService() throws Exception {
		Program.startAndLogIn(folder.getRoot());
		Session library = Kernel2.getInstance().getCurrentProfile();
		Product album = library.createAlbum();
		for (int i = 0; i < 2; i++) {
			// 80 x 60, its left half red
			BufferedImage image = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
			Graphics g = image.getGraphics();
			g.setColor(Color.red);
			g.fillRect(0, 0, 40, 60);
			File file = folder.newFile(i + ".jpg");
			ImageIO.write(image, "jpg", file);
			album.addFile(file);
		}
		album.getInfo().setName("Turns");
		library.addAlbum(album);
		PhotoItem left = album.getPhoto(0);
		PhotoItem right = album.getPhoto(1);
		assertNotNull(Gui.waitFor(() -> uploaded(album, left) && uploaded(album, right) ? "" : null, 30000));

		SwingUtilities.invokeLater(() -> new PhotoMenu(BrowserApplication.getInstance(), left).performAction("photo_rotate_left"));
		SwingUtilities.invokeLater(() -> new PhotoMenu(BrowserApplication.getInstance(), right).performAction("photo_rotate_right"));
		assertNotNull(Gui.waitFor(() -> left.getWidth() == 60 && right.getWidth() == 60 ? "" : null, 30000));
		assertNotNull("the progress closes", Gui.waitFor(() -> Gui.showing(RotateProgressDialog.class) == null ? "" : null, 10000));

		// turned left, the red half is at the bottom; turned right, at the top
		assertTrue(red(ImageIO.read(left.getHighResFile()), 30, 70));
		assertTrue(red(ImageIO.read(right.getHighResFile()), 30, 10));
		BufferedImage screen = ImageIO.read(left.getScreenFile());
		assertTrue(red(screen, screen.getWidth() / 2, screen.getHeight() * 7 / 8));
		BufferedImage thumb = ImageIO.read(right.getThumbnailFile());
		assertEquals(thumb.getWidth() * 4, thumb.getHeight() * 3, 4);

		assertNotNull("the service has the turned photos", Gui.waitFor(() -> {
			PhotoListResult list = new PhotoListRequest(album.getInfo().getWebspaceId(), true).listPhotos();
			PhotoListResult.PhotoInfo a = list.getPhoto(left.getServerId());
			PhotoListResult.PhotoInfo b = list.getPhoto(right.getServerId());
			return a.getWidth() == 60 && a.getHeight() == 80 && a.getDataChecksum() == left.getHrChecksum()
				&& b.getWidth() == 60 && b.getDataChecksum() == right.getHrChecksum() ? "" : null;
		}, 30000));
	}

	static boolean uploaded(Product album, PhotoItem photo) {
		if (photo.getServerId().length() == 0)
			return false;
		PhotoListResult.PhotoInfo info = new PhotoListRequest(album.getInfo().getWebspaceId(), true).listPhotos()
			.getPhoto(photo.getServerId());
		return info != null && info.getDataChecksum() == photo.getHrChecksum();
	}

	static boolean red(BufferedImage image, int x, int y) {
		Color c = new Color(image.getRGB(x, y));
		return c.getRed() > 200 && c.getGreen() < 60 && c.getBlue() < 60;
	}
}
