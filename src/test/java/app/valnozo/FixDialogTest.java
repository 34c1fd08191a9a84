package app.valnozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.album.menu.PhotoMenu;
import app.config.Kernel2;
import app.core.PhotoItem;
import app.core.Product;
import app.core.Session;
import app.download.DownloadDialog;
import app.image.ImageDecoder;
import app.service.ManagerRegistry;
import app.service.ScheduleManager;
import app.testing.Gui;
import app.testing.Program;

/**
 * The photo menu's Fix as a user meets it: a tool with its live preview, Apply writing a new original,
 * screen and thumbnail that the service then gets, undo and redo.
 */
public class FixDialogTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void warmerPhotoIsAppliedSyncedUndoneAndRedone() throws Exception {
		Program.startAndLogIn(folder.getRoot());

		// a photo in an album of the signed-in user, made as the album wizard makes it
		File file = new File(folder.getRoot(), "beach.jpg");
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(110, 140, 190));
		g.fillRect(0, 0, 400, 150);
		g.setColor(new Color(200, 180, 120));
		g.fillRect(0, 150, 400, 150);
		g.dispose();
		assertTrue(ImageIO.write(image, "jpg", file));
		Session user = Kernel2.getInstance().getCurrentProfile();
		Product album = user.createAlbum();
		final PhotoItem photo = album.addFile(file);
		user.addAlbum(album);
		assertNotNull(Gui.waitFor(() -> photo.hasScreen() && photo.hasThumb() && !photo.isRegistered() ? photo : null, 30000));
		long original = photo.getHrChecksum();
		final File originals = new File(folder.getRoot(), "service/files/originals");
		final String uploaded = photo.getHrMd5();
		assertNotNull("the photo is synced first", Gui.waitFor(() -> stored(originals, uploaded), 60000));
		double warmthBefore = warmth(photo.getScreenFile());

		SwingUtilities.invokeLater(() -> new PhotoMenu(Kernel2.getInstance().getGui(), photo).performAction("photo_fix"));
		Gui.click("Color temperature");
		final FixDialog dialog = Gui.waitFor(FixDialogTest::showingDialog, 10000);
		final JSlider slider = Gui.waitFor(() -> Gui.find(dialog, JSlider.class, null), 10000);
		final ImagePanel preview = Gui.find(dialog, ImagePanel.class, null);
		final double previewBefore = warmth(preview);
		SwingUtilities.invokeAndWait(() -> slider.setValue(80));
		assertNotNull("the preview turns warmer", Gui.waitFor(() -> warmth(preview) > previewBefore + 30 ? preview : null, 10000));
		assertEquals("nothing is written before Apply", original, photo.getHrChecksum());

		Gui.click("Apply");
		assertNotNull(Gui.waitFor(() -> Gui.find(JButton.class, "Undo Color temperature"), 30000));
		long edited = photo.getHrChecksum();
		assertTrue("a new original", edited != original);
		assertTrue("the original is warmer", warmth(photo.getHighResFile()) > warmthBefore + 30);
		assertTrue("the screen image is warmer", warmth(photo.getScreenFile()) > warmthBefore + 30);
		assertTrue("the thumbnail is warmer", warmth(photo.getThumbnailFile()) > warmthBefore + 30);

		final String md5 = photo.getHrMd5();
		assertNotNull("the service gets the new original", Gui.waitFor(() -> stored(originals, md5), 60000));

		Gui.click("Undo Color temperature");
		assertEquals(original, photo.getHrChecksum());
		assertEquals(warmthBefore, warmth(photo.getScreenFile()), 0.5);
		Gui.click("Redo Color temperature");
		assertEquals(edited, photo.getHrChecksum());

		// with the original neither here nor on the service, Apply asks for it; cancelled, undo is at hand again
		final ScheduleManager sync = ManagerRegistry.getInstance().getManager(user);
		assertNotNull(Gui.waitFor(() -> sync.getState() == 2 ? stored(originals, md5) : null, 60000));
		assertTrue(stored(originals, md5).delete());
		photo.deleteHighRes();
		Gui.click("Color temperature");
		final JSlider again = Gui.waitFor(() -> Gui.find(dialog, JSlider.class, null), 10000);
		SwingUtilities.invokeAndWait(() -> again.setValue(20));
		SwingUtilities.invokeLater(Gui.find(dialog, JButton.class, "Apply")::doClick);
		final DownloadDialog download = Gui.waitFor(() -> Gui.showing(DownloadDialog.class), 10000);
		assertNotNull(Gui.waitFor(() -> {
			JButton cancel = Gui.find(download, JButton.class, "Cancel");
			if (cancel != null)
				SwingUtilities.invokeAndWait(cancel::doClick);
			return download.isShowing() ? null : download;
		}, 20000));
		assertNotNull(Gui.waitFor(() -> {
			JButton undo = Gui.find(dialog, JButton.class, "Undo Color temperature");
			return undo != null && undo.isEnabled() ? undo : null;
		}, 10000));
		Gui.click("Close");
	}

	private static FixDialog showingDialog() {
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++)
			if (windows[i] instanceof FixDialog && windows[i].isShowing())
				return (FixDialog) windows[i];
		return null;
	}

	/** Mean red minus mean blue of the image in the file, as the program decodes it. */
	private static double warmth(File file) {
		return warmth(ImageDecoder.decodeFile(file));
	}

	private static double warmth(final ImagePanel panel) throws Exception {
		final BufferedImage shown = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> {
			Graphics2D g = shown.createGraphics();
			panel.paint(g);
			g.dispose();
		});
		return warmth(shown);
	}

	private static double warmth(BufferedImage image) {
		double sum = 0;
		int n = 0;
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++) {
				int p = image.getRGB(x, y);
				if ((p & 0xffffff) != 0) { // not the black frame around the photo
					sum += ((p >> 16) & 0xff) - (p & 0xff);
					n++;
				}
			}
		return sum / n;
	}

	/** A file the service keeps with that MD5, or null. */
	private static File stored(File dir, String md5) throws Exception {
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			File found = files[i].isDirectory() ? stored(files[i], md5) : null;
			if (found == null && files[i].isFile()) {
				StringBuffer hex = new StringBuffer();
				byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(files[i].toPath()));
				for (int j = 0; j < digest.length; j++)
					hex.append(String.format("%02x", digest[j] & 0xff));
				if (hex.toString().equals(md5))
					found = files[i];
			}
			if (found != null)
				return found;
		}
		return null;
	}
}
