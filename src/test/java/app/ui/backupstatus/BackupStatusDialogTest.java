package app.ui.backupstatus;

import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.config.Kernel2;
import app.core.Product;
import app.core.Session;
import app.service.ManagerRegistry;
import app.testing.Gui;
import app.testing.Program;
import app.ui.IconCache;

/**
 * Tools > Backup status for a library synced with the service: this computer and the servers keep the
 * album, which gives three stars; the album's details tell each copy's percentage.
 */
public class BackupStatusDialogTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void showsTheComputersTheStarsAndEachAlbumsCopies() throws Exception {
		JFrame frame = Program.startAndLogIn(folder.getRoot());
		final Session session = Kernel2.getInstance().getCurrentProfile();
		final Product album = session.createAlbum();
		for (int i = 0; i < 2; i++) {
			File photo = new File(folder.getRoot(), "garden" + i + ".jpg");
			ImageIO.write(new BufferedImage(64 + i, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
			album.addFile(photo);
		}
		album.getInfo().setName("Garden");
		session.addAlbum(album);
		ManagerRegistry.getInstance().getManager(session).scheduleImmediateRun();
		assertNotNull("the service tells which computers keep the album", Gui.waitFor(
				() -> album.getCopies().getCopies().hasMoreElements() && album.getSyncedPercent() == 100 ? album : null, 60000));
		assertNotNull("three stars", Gui.waitFor(() -> session.getAverageScore() == 3 ? session : null, 20000));

		SwingUtilities.invokeLater(Gui.menuItem(frame.getJMenuBar(), "Backup status")::doClick);
		BackupStatusDialog dialog = Gui.waitFor(() -> Gui.showing(BackupStatusDialog.class), 20000);
		assertNotNull("the computer is shown", label(dialog, session.getUserInfo().getClientName()));
		assertNotNull("the servers are shown", label(dialog, "KoffeePhoto servers"));
		assertNotNull("three stars", icon(dialog, IconCache.getInstance().getIcon("3stars.png")));
		assertNotNull(label(dialog, "Garden"));

		final ExpandToggle toggle = Gui.find(dialog, ExpandToggle.class, null);
		SwingUtilities.invokeAndWait(() -> toggle.dispatchEvent(
				new MouseEvent(toggle, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false)));
		assertNotNull("this computer's copy is whole", Gui.waitFor(() -> label(dialog, "100%"), 5000));
		Gui.click("Close");
	}

	private static JLabel label(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof JLabel && child.isShowing() && text.equals(((JLabel) child).getText()))
				return (JLabel) child;
			if (child instanceof Container) {
				JLabel found = label((Container) child, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static JLabel icon(Container c, Object icon) {
		for (Component child : c.getComponents()) {
			if (child instanceof JLabel && child.isShowing() && ((JLabel) child).getIcon() == icon)
				return (JLabel) child;
			if (child instanceof Container) {
				JLabel found = icon((Container) child, icon);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
