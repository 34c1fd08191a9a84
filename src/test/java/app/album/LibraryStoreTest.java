package app.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.Vector;


import app.testing.Jpeg;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.core.PhotoItem;
import app.core.Product;
import app.core.ProductListener;
import app.core.Session;
import app.prefs.DataModelSaver;

public class LibraryStoreTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void albumAndPhotosAreFoundAgainOnDisk() throws Exception {
		String oldHome = System.getProperty("user.home");
		System.setProperty("user.home", tmp.newFolder("home").getAbsolutePath());
		try {
			File kdat = tmp.newFolder("kdat");
			UserStore users = Reader.open(kdat);
			Session user = users.addUser("ann@example.org", "hash", "MD5", "salt", "u1", "p1", "Ann", "ann@example.org");
			assertNotNull(users.findUser("ann@example.org"));

			Product album = user.createAlbum();
			user.addAlbum(album);
			final Vector heard = new Vector();
			album.addListener(new ProductListener() {
				public void productChanged(Product product, int change) {
					heard.addElement(Integer.valueOf(change));
				}
			});

			PhotoItem first = album.addFile(Jpeg.write(tmp.getRoot(), "first.jpg", Color.red));
			PhotoItem second = album.addFile(Jpeg.write(tmp.getRoot(), "second.jpg", Color.blue));
			assertNotNull(first);
			assertNotNull(second);
			assertEquals(2, album.getPhotoCount());
			assertTrue("adding photos is heard", heard.contains(Integer.valueOf(10)));

			album.getInfo().setName("Holiday");
			second.setName("Beach");
			assertTrue("the title change is heard", heard.contains(Integer.valueOf(1)));

			// let the thumbnail work finish, then write every store to disk
			for (int i = 0; i < 200 && (first.isRegistered() || second.isRegistered()); i++) {
				Thread.sleep(100);
			}
			DataModelSaver.getInstance().halt();
			DataModelSaver.getInstance().awaitHalt();

			assertEquals("Ann|Holiday|2|first|Beach|" + second.getUid(), reopen(kdat));
		} finally {
			System.setProperty("user.home", oldHome);
		}
	}


	/** Opens the store in a class loader of its own, so nothing is shared with this one. */
	private String reopen(File kdat) throws Exception {
		Vector urls = new Vector();
		String[] entries = System.getProperty("java.class.path").split(File.pathSeparator);
		for (int i = 0; i < entries.length; i++) {
			urls.addElement(new File(entries[i]).toURI().toURL());
		}
		urls.addElement(LibraryStoreTest.class.getProtectionDomain().getCodeSource().getLocation());
		urls.addElement(UserStore.class.getProtectionDomain().getCodeSource().getLocation());
		URLClassLoader loader = new URLClassLoader((URL[]) urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
		try {
			Class reader = Class.forName(Reader.class.getName(), true, loader);
			return (String) reader.getMethod("describe", new Class[] { File.class }).invoke(null, new Object[] { kdat });
		} finally {
			loader.close();
		}
	}

	public static class Reader {

		/** The start order of Kernel2.initStorage. */
		static UserStore open(File kdat) {
			SoundtrackStore.getInstance().load(new File(kdat, "soundtracks"));
			UserRegistry.getInstance().load(new File(kdat, "knownusers"));
			ClientRegistry.getInstance().open(new File(kdat, "knownclients"));
			return new UserStore(kdat);
		}

		public static String describe(File kdat) {
			Session user = open(kdat).findUser("ann@example.org");
			StringBuffer out = new StringBuffer(user.getUserInfo().getFullName());
			for (Enumeration e = user.getAlbums(); e.hasMoreElements();) {
				Product album = (Product) e.nextElement();
				out.append('|').append(album.getInfo().getName()).append('|').append(album.getPhotoCount());
				for (int i = 0; i < album.getPhotoCount(); i++) {
					out.append('|').append(album.getPhoto(i).getName());
				}
				out.append('|').append(album.getPhoto(1).getUid());
			}
			DataModelSaver.getInstance().halt();
			DataModelSaver.getInstance().awaitHalt();
			return out.toString();
		}
	}
}
