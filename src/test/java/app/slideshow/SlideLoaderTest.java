package app.slideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.browser2.FullscreenFrame;
import app.browser2.ViewHost;
import app.support.AppDirectories;

/**
 * The playback rules the slideshow rests on: the shortest slide time, and the order in which
 * SlideLoader asks for the slides: a new show goes forward, then backward, from the start, and not paused.
 */
public class SlideLoaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aNewShowGoesForwardThenBackwardFromTheStartAndNotWhenPaused() throws Exception {
		System.setProperty("user.home", folder.getRoot().getPath());
		AppDirectories.getInstance().initialize("TestVendor", "TestProduct");
		PlaybackSettings settings = PlaybackSettings.getInstance();
		settings.setDelay(0);
		assertEquals("no slide is shown for less than half a second", 500, settings.getDelay());

		settings.setReverse(true); // as the last slideshow left them
		settings.setPaused(true);
		final JFrame owner = new JFrame();
		final ViewHost host = (ViewHost) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ViewHost.class },
				(proxy, method, args) -> "getFrame".equals(method.getName()) ? owner : null);
		final FullscreenFrame[] screen = new FullscreenFrame[1];
		final Slideshow[] show = new Slideshow[1];
		SwingUtilities.invokeAndWait(() -> show[0] = new Slideshow(screen[0] = new FullscreenFrame(host), null));
		Album album = new Album();
		SlideLoader loader = new SlideLoader(album, show[0]);

		for (int i = 0; i < 4; i++)
			next(loader);
		settings.setReverse(true);
		next(loader);
		next(loader);
		assertTrue("the album is told the way to preload", album.backward);
		settings.setRestart(true);
		SwingUtilities.invokeAndWait(() -> { loader.poll(); loader.poll(); });
		assertFalse("a restart is taken once", settings.isRestart());
		next(loader);
		settings.setPaused(true);
		next(loader);
		next(loader);

		assertEquals("[0, 1, 2, 0, 2, 1, 0, 2]", album.asked.toString());
		SwingUtilities.invokeAndWait(() -> screen[0].close());
	}

	/** Lets the shortest slide time pass, then polls twice: one slide is asked for and shown. */
	private static void next(final SlideLoader loader) throws Exception {
		Thread.sleep(600);
		SwingUtilities.invokeAndWait(() -> {
			loader.poll();
			loader.poll();
		});
	}

	/** An album of three photos that answers each slide at once (with no file to show). */
	static class Album implements PhotoSource {
		Vector asked = new Vector();
		boolean backward;

		public int getOrientation() {
			return 3;
		}

		public void setTransform(int index, boolean reverse, int timeout, SlideLoader loader) {
			asked.addElement(Integer.valueOf(index));
			loader.prepare(index, null, null, null, null);
		}

		public void setSelected(boolean reverse) {
			backward = reverse;
		}

		public void setOrientation(int width) {
		}

		public void setQuality(int height) {
		}

		public boolean isLocal() {
			return false;
		}

		public String getTitle() {
			return "";
		}

		public String getPath() {
			return "Album";
		}

		public InputStream openStream() {
			return null;
		}

		public void reset() {
		}
	}
}
