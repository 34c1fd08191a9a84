package app.album.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.api.AlbumInfoResponse;
import app.api.AlbumRequest;
import app.config.Kernel2;
import app.core.Product;
import app.testing.Gui;
import app.testing.Program;
import app.ui.LabeledField;
import ui.filechooser.FileTree;

/**
 * The New album wizard as a user runs it from the toolbar: its own check when no photo is chosen, then photos
 * from a folder, a title, public sharing and a recipient; Finish leaves the album with its photos in the library,
 * public on the service, and the recipient mailed through the service.
 */
public class NewAlbumWizardTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void wizardMakesThePublicAlbumWithItsPhotosAndMailsTheRecipient() throws Exception {
		Program.startAndLogIn(folder.getRoot());
		File photos = folder.newFolder("seaside");
		jpeg(new File(photos, "a.jpg"));
		jpeg(new File(photos, "b.jpg"));

		Gui.click("New album");
		final FileTree tree = Gui.waitFor(() -> Gui.find(FileTree.class, null), 20000);
		AlbumWizardPanel wizard = Gui.find(AlbumWizardPanel.class, null);

		// no photo chosen: the wizard asks, "No" keeps the user on the photos page
		clickLater("Next");
		Gui.click("No");
		assertEquals(0, wizard.getNavigator().getCurrentPage());

		SwingUtilities.invokeAndWait(() -> tree.setSelectedFile(photos));
		clickWhenEnabled("Select all");
		Gui.click("Next");
		assertNotNull(Gui.waitFor(() -> wizard.getNavigator().getCurrentPage() == 1 ? "" : null, 30000));
		JTextField title = Gui.find(wizard, JTextField.class, null);
		SwingUtilities.invokeAndWait(() -> title.setText("Seaside"));
		Gui.click("Next");
		Gui.click("Next");
		Gui.click("Public: everyone can see it");
		LabeledField name = Gui.find(wizard, LabeledField.class, null);
		SwingUtilities.invokeAndWait(() -> {
			Container form = name.getParent();
			name.setText("Bob Friend");
			((LabeledField) form.getComponent(form.getComponentZOrder(name) + 2)).setText("bob@example.org");
		});
		clickWhenEnabled("Add");

		Product album = Gui.waitFor(() -> album("Seaside"), 10000);
		assertEquals(2, album.getPhotoCount());
		// the mail goes to the album's address on the service: the album is there first
		assertNotNull(Gui.waitFor(() -> album.getInfo().getWebspaceId().length() > 0 ? "" : null, 30000));
		Gui.click("Next");
		Gui.click("Finish");

		assertTrue(album.getInfo().isWebShared());
		File mail = new File(folder.getRoot(), "service/mail");
		assertNotNull("the recipient is mailed", Gui.waitFor(() -> mailTo(mail, "bob@example.org"), 30000));
		AlbumInfoResponse remote = Gui.waitFor(() -> {
			AlbumInfoResponse r = new AlbumRequest(album.getInfo().getWebspaceId(), null).fetchAlbum();
			return r.isShared() && "Seaside".equals(r.getTitle()) ? r : null;
		}, 30000);
		assertNotNull("the service holds the public album", remote);
		for (Window w : Window.getWindows())
			assertTrue("the wizard is closed", !(w instanceof NewAlbumDialog) || !w.isShowing());
	}

	static void jpeg(File file) throws Exception {
		BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		image.getGraphics().fillRect(0, 0, 100, 100);
		ImageIO.write(image, "jpg", file);
	}

	static Product album(String title) {
		for (Enumeration e = Kernel2.getInstance().getCurrentProfile().getAlbums(); e.hasMoreElements();) {
			Product p = (Product) e.nextElement();
			if (title.equals(p.getInfo().getName()))
				return p;
		}
		return null;
	}

	static String mailTo(File dir, String address) throws Exception {
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			String text = new String(Files.readAllBytes(files[i].toPath()), "UTF-8");
			if (text.contains("<" + address + ">"))
				return text;
		}
		return null;
	}

	/** Clicks without waiting for the click to end, for a button that opens a modal dialog. */
	static void clickLater(String text) throws Exception {
		AbstractButton button = Gui.waitFor(() -> Gui.find(AbstractButton.class, text), 20000);
		SwingUtilities.invokeLater(button::doClick);
	}

	static void clickWhenEnabled(String text) throws Exception {
		AbstractButton button = Gui.waitFor(() -> {
			AbstractButton b = Gui.find(AbstractButton.class, text);
			return b != null && b.isEnabled() ? b : null;
		}, 20000);
		SwingUtilities.invokeAndWait(button::doClick);
	}
}
