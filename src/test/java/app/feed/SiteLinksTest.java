package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.browser2.BrowserApplication;
import app.config.Kernel2;
import app.core.Product;
import app.core.Session;
import app.service.ManagerRegistry;
import app.support.AppDirectories;
import app.testing.Gui;
import app.testing.Program;
import app.ui.LinkLabel;

/**
 * The web links as a user follows them: Help's site and support pages, the user's page of the home page
 * and the Album menu's album on the web, the last two through the service's auto-login. With no browser
 * here, the address that the program asks for (its log tells it) is the result.
 */
public class SiteLinksTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void linksAskForTheSiteWithTheAutoLoginToken() throws Exception {
		final JFrame frame = Program.startAndLogIn(folder.getRoot());
		Session session = Kernel2.getInstance().getCurrentProfile();
		String root = session.getUserInfo().getWebRootUrl();
		SwingUtilities.invokeAndWait(Gui.menuItem(frame.getJMenuBar(), "KoffeePhoto website")::doClick);
		SwingUtilities.invokeAndWait(Gui.menuItem(frame.getJMenuBar(), "Support")::doClick);
		assertEquals(root, asked(0));
		assertEquals(root + "fr/support/", asked(1));

		String token = ManagerRegistry.getInstance().getManager(session).fetchSessionToken();
		String autoLogin = root + "autologin/?token=" + token + "&persistent=" + session.getUserInfo().isPasswordSaved() + "&redir=";
		final LinkLabel userPage = Gui.waitFor(() -> link(frame, "My public page"), 20000);
		SwingUtilities.invokeAndWait(() -> userPage.dispatchEvent(
				new MouseEvent(userPage, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false)));
		assertEquals(autoLogin + URLEncoder.encode(root + "user/" + session.getUserInfo().getWebspaceId() + "/", "UTF-8"), asked(2));

		final Product album = session.createAlbum();
		File photo = new File(folder.getRoot(), "garden.jpg");
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		album.addFile(photo);
		session.addAlbum(album);
		ManagerRegistry.getInstance().getManager(session).scheduleImmediateRun();
		assertNotNull(Gui.waitFor(() -> album.getInfo().getWebspaceId().length() > 0 ? album : null, 30000));
		SwingUtilities.invokeAndWait(() -> BrowserApplication.getInstance().openAlbum(album));
		JMenuItem webView = Gui.waitFor(() -> Gui.menuItem(frame.getJMenuBar(), "View on the web"), 10000);
		SwingUtilities.invokeAndWait(webView::doClick);
		assertEquals(autoLogin + URLEncoder.encode(root + "album/" + album.getInfo().getWebspaceId() + "/", "UTF-8"), asked(3));
	}

	/** The n-th address that the program asked a browser to open, as its log tells it. */
	private static String asked(final int n) throws Exception {
		final File log = new File(AppDirectories.getInstance().getLogDir(), "log.txt");
		return Gui.waitFor(() -> {
			List<String> asked = new Vector<String>();
			for (String line : Files.readAllLines(log.toPath()))
				if (line.startsWith("UrlOpener::"))
					asked.add(line.substring("UrlOpener::".length()));
			return asked.size() > n ? asked.get(n) : null;
		}, 10000);
	}

	private static LinkLabel link(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof LinkLabel && child.isShowing() && text.equals(((LinkLabel) child).getText()))
				return (LinkLabel) child;
			if (child instanceof Container) {
				LinkLabel found = link((Container) child, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
