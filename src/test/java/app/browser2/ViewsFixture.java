package app.browser2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import app.api.AlbumCreateRequest;
import app.api.ContactCreateRequest;
import app.api.Credentials;
import app.api.LoginRequest;
import app.api.LoginRequest2;
import app.api.TokenResponse;
import app.api.UserCreateRequest;
import app.api.WebspaceConfig;
import app.config.Kernel2;
import app.core.Product;
import app.core.Session;
import app.http.HttpRequest;
import app.service.ManagerRegistry;
import app.support.Signer;
import app.testing.Gui;
import app.testing.Program;

/**
 * What the tests of the main window's views share: albums made as the New album wizard makes them,
 * a friend's album shared with the user on the service, the service's stored data, mouse clicks.
 */
public class ViewsFixture {

	public static Session session() {
		return Kernel2.getInstance().getCurrentProfile();
	}

	public static ViewHost host() {
		return BrowserApplication.getInstance();
	}

	/** A JPEG of the size given, in one colour. */
	public static File jpeg(File dir, String name, int width, int height, Color color) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, width, height);
		g.setColor(Color.white);
		g.fillRect(0, 0, width / 4, height / 4);
		g.dispose();
		dir.mkdirs();
		File file = new File(dir, name + ".jpg");
		ImageIO.write(image, "jpg", file);
		return file;
	}

	/** An own album of the photos given, as AlbumCreatorThread makes it. */
	public static Product album(final String name, final String place, final long date, final File... photos) throws Exception {
		return onEdt(() -> {
			Product album = session().createAlbum();
			for (int i = 0; i < photos.length; i++)
				album.addFile(photos[i]).setName(photos[i].getName().replace(".jpg", ""));
			album.getInfo().setDate(date);
			album.getInfo().setName(name);
			album.getInfo().setPlace(place);
			session().addAlbum(album);
			return album;
		});
	}

	/** Bob's album, shared with the user on the service (his contact, subscribed), brought in by a sync. */
	public static Product friendAlbum(String title, long date) throws Exception {
		shareFriendsAlbum(title, date);
		ManagerRegistry.getInstance().getManager(session()).scheduleImmediateRun();
		return Gui.waitFor(() -> {
			Enumeration albums = session().getAlbums();
			while (albums.hasMoreElements()) {
				Product album = (Product) albums.nextElement();
				if (title.equals(album.getInfo().getName()))
					return album;
			}
			return null;
		}, 30000);
	}

	/** On the service only: Bob's album, shared, the user subscribed to it and Bob in the user's contacts. */
	public static void shareFriendsAlbum(String title, long date) throws Exception {
		new UserCreateRequest("bob@example.org", "secret", "Bob Friend").createUser();
		String[] bob = logIn("bob@example.org");
		String[] ann = logIn(Program.LOGIN);
		String albumId = new AlbumCreateRequest(title, "", date, "", "", true, true, 0, 0, bob[0]).createAlbum().getAlbumId();
		new HttpRequest(WebspaceConfig.apiBaseUrl + "api/albums/" + albumId + "/subscribers/?token=" + ann[0], 1).execute();
		new ContactCreateRequest(bob[1], "Bob Friend", "bob@example.org", ann[0]).createContact();
	}

	private static String[] logIn(String login) {
		Credentials c = new LoginRequest(login).login();
		String hashed = Signer.sign(c.getSalt() + Program.PASSWORD, c.getAlgorithm());
		TokenResponse r = new LoginRequest2(login, c.getToken(), Signer.sign(c.getToken() + hashed, c.getAlgorithm())).execute();
		return new String[] { r.getToken(), r.getUserId() };
	}

	/** The records the stand-in service keeps (see ServiceFixture: <folder>/service). */
	public static String serviceData(File folder) throws Exception {
		File db = new File(folder, "service/db.properties");
		return db.exists() ? new String(Files.readAllBytes(db.toPath()), "UTF-8") : "";
	}

	/** Waits for the program's sync to leave the service holding a record line that matches. */
	public static boolean serviceHolds(File folder, String regex) throws Exception {
		Pattern line = Pattern.compile(regex);
		return Gui.waitFor(() -> line.matcher(serviceData(folder)).find() ? Boolean.TRUE : null, 30000) != null;
	}

	public static <T> T onEdt(Callable<T> call) throws Exception {
		Object[] result = new Object[1];
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = call.call();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null)
			throw failure[0];
		return (T) result[0];
	}

	/** Clicks the button with that text without waiting for what it opens (a modal dialog). */
	public static void clickLater(String text) throws Exception {
		AbstractButton button = Gui.waitFor(() -> Gui.find(AbstractButton.class, text), 20000);
		if (button == null)
			throw new AssertionError("no button \"" + text + "\" is showing");
		SwingUtilities.invokeLater(button::doClick);
	}

	/** Presses the mouse on the component without waiting for what it opens (a modal dialog). */
	public static void pressLater(final Component c) {
		SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), 0, c.getWidth() / 2, c.getHeight() / 2, 1, false, MouseEvent.BUTTON1)));
	}

	/** The first showing component of the type, in any window, that the test accepts. */
	public static <T extends Component> T find(Class<T> type, Predicate<T> test) {
		for (Window w : Window.getWindows())
			if (w.isShowing()) {
				T found = find(w, type, test);
				if (found != null)
					return found;
			}
		return null;
	}

	private static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && c.isShowing() && test.test(type.cast(c)))
				return type.cast(c);
			if (c instanceof Container) {
				T found = find((Container) c, type, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** A click on the component as the mouse gives it: press, release, click (with the modifiers and count given). */
	public static void click(final Component c, final int x, final int y, final int modifiers, final int count) throws Exception {
		onEdt(() -> {
			long now = System.currentTimeMillis();
			boolean popup = (modifiers & MouseEvent.BUTTON3_DOWN_MASK) != 0;
			int button = popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, now, modifiers, x, y, count, popup, button));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, now, modifiers, x, y, count, false, button));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, now, modifiers, x, y, count, false, button));
			return null;
		});
	}
}
