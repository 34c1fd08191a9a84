package app.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.browser2.BrowserApplication;
import app.browser2.ViewHost;
import app.core.Product;
import app.core.Session;
import app.service.ManagerRegistry;
import app.support.AppDirectories;
import app.testing.Gui;
import app.testing.Program;
import app.wizard.order.AlbumComboBox;

/**
 * The print order as the album menu opens it: the album's photos and those of another album picked in
 * the wizard, their originals on the service, then the order to the service and the page of the print
 * lab of the locale's country (US: Digibug).
 */
public class UploadFlowTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void ordersPhotosOfTwoAlbumsAtTheCountrysLab() throws Exception {
		Program.startAndLogIn(folder.getRoot());
		final ViewHost host = BrowserApplication.getInstance();
		Session session = host.getPreferences();
		final Product trip = syncedAlbum(session, "trip", 2);
		final Product beach = syncedAlbum(session, "beach", 1);

		SwingUtilities.invokeLater(() -> host.notifyAlbumChange(trip, 1));
		final UploadFlow flow = Gui.waitFor(() -> Gui.showing(UploadFlow.class), 20000);
		assertEquals(2, flow.getSelection().countItems());
		SwingUtilities.invokeAndWait(() -> Gui.find(flow, AlbumComboBox.class, null).setSelectedItem(beach));
		Gui.click("Add all");
		assertEquals(3, flow.getSelection().countItems());
		Gui.click("Next");
		Gui.click("Finish");

		File outbox = new File(folder.getRoot(), "service/mail");
		String order = Gui.waitFor(() -> {
			File[] mails = outbox.listFiles();
			for (int i = 0; mails != null && i < mails.length; i++) {
				String text = new String(Files.readAllBytes(mails[i].toPath()), "UTF-8");
				if (text.contains("To: printorder"))
					return text;
			}
			return null;
		}, 20000);
		assertNotNull("the order reaches the service", order);
		assertTrue(order, order.contains("service_name=Digibug") && order.contains("nb_uploaded_photos=3")
				&& order.contains("username=" + Program.LOGIN));
		assertEquals(2, new File(folder.getRoot(), "service/files/originals/" + trip.getInfo().getWebspaceId()).list().length);
		File log = new File(AppDirectories.getInstance().getLogDir(), "log.txt");
		assertNotNull("the lab's page is asked for", Gui.waitFor(() -> new String(Files.readAllBytes(log.toPath()), "UTF-8")
				.contains("UrlOpener::http://print.lumenprint.example/upload/digibug2.php") ? log : null, 10000));
	}

	/** An album of photos, made as the new-album wizard makes it, once the service knows it. */
	private static Product syncedAlbum(Session session, String title, int photos) throws Exception {
		Product album = session.createAlbum();
		for (int i = 0; i < photos; i++) {
			File photo = new File(System.getProperty("user.home"), title + i + ".jpg");
			ImageIO.write(new BufferedImage(64 + i, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
			album.addFile(photo);
		}
		album.getInfo().setName(title);
		session.addAlbum(album);
		ManagerRegistry.getInstance().getManager(session).scheduleImmediateRun();
		if (Gui.waitFor(() -> album.getInfo().getWebspaceId().length() > 0 ? album : null, 30000) == null)
			throw new AssertionError("the album never reached the service");
		return album;
	}
}
