package app.share.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.browser2.BrowserApplication;
import app.browser2.ViewHost;
import app.core.Product;
import app.core.Session;
import app.service.ManagerRegistry;
import app.testing.Gui;
import app.testing.Program;
import app.ui.LabeledField;

/**
 * The share wizard as the album menu opens it: a known contact and one added in the wizard get the
 * album, the sender a copy, and the album keeps the shares it sent.
 */
public class ShareDialogTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void sharesTheAlbumWithAKnownAndAnAddedContact() throws Exception {
		Program.startAndLogIn(folder.getRoot());
		final ViewHost host = BrowserApplication.getInstance();
		Session session = host.getPreferences();
		final Product album = syncedAlbum(session, "trip");
		session.getAddressBook().addEmailEntry("Bob Known", "bob@example.net");

		SwingUtilities.invokeLater(() -> host.setAlbumState(album, false));
		final ShareDialog dialog = Gui.waitFor(() -> Gui.showing(ShareDialog.class), 20000);
		final List<LabeledField> fields = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> collect(dialog, fields));
		final LabeledField name = fields.get(0);
		final LabeledField email = fields.get(1);
		JButton add = Gui.find(dialog, JButton.class, "Add");

		// the wizard's own check refuses the address: no Add, and Enter adds nothing
		SwingUtilities.invokeAndWait(() -> {
			name.setText("Carol Added");
			email.setText("carol@bad");
			Gui.find(email, JTextField.class, null).postActionEvent();
		});
		assertFalse(add.isEnabled());
		assertNull(session.getAddressBook().getByEmail("carol@bad"));

		SwingUtilities.invokeAndWait(() -> email.setText("carol@example.org"));
		assertTrue(add.isEnabled());
		Gui.click("Add");
		Gui.click("Bob Known");
		Gui.click("Next");
		SwingUtilities.invokeAndWait(() -> Gui.find(dialog, JTextArea.class, null).setText("Look at our trip"));
		Gui.click("Send");

		File outbox = new File(folder.getRoot(), "service/mail");
		String mail = Gui.waitFor(() -> {
			String all = read(outbox);
			return all.contains("Subject: You have shared") ? all : null;
		}, 20000);
		assertNotNull("the mails reach the service's outbox", mail);
		assertTrue(mail, mail.contains("To: Bob Known <bob@example.net>"));
		assertTrue(mail, mail.contains("To: Carol Added <carol@example.org>"));
		assertTrue(mail, mail.contains("To: Ann Example <" + Program.LOGIN + ">"));
		assertEquals("one mail per recipient and a copy", 3, mail.split("From: " + Program.LOGIN).length - 1);
		assertTrue(album.getRecipients().hasRecipient("bob@example.net"));
		assertTrue(album.getRecipients().hasRecipient("carol@example.org"));
	}

	/** An album of one photo, made as the new-album wizard makes it, once the service knows it. */
	private static Product syncedAlbum(Session session, String title) throws Exception {
		File photo = new File(System.getProperty("user.home"), title + ".jpg");
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		Product album = session.createAlbum();
		album.addFile(photo);
		album.getInfo().setName(title);
		session.addAlbum(album);
		ManagerRegistry.getInstance().getManager(session).scheduleImmediateRun();
		if (Gui.waitFor(() -> album.getInfo().getWebspaceId().length() > 0 ? album : null, 30000) == null)
			throw new AssertionError("the album never reached the service");
		return album;
	}

	private static void collect(java.awt.Container root, List<LabeledField> into) {
		for (java.awt.Component c : root.getComponents()) {
			if (c instanceof LabeledField && c.isShowing())
				into.add((LabeledField) c);
			else if (c instanceof java.awt.Container)
				collect((java.awt.Container) c, into);
		}
	}

	private static String read(File dir) throws Exception {
		StringBuilder all = new StringBuilder();
		File[] files = dir.listFiles();
		if (files != null)
			for (File f : files)
				all.append(new String(Files.readAllBytes(f.toPath()), "UTF-8")).append('\n');
		return all.toString();
	}
}
