package app.slideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import javazoom.jl.player.AudioDevice;
import javazoom.jl.player.AudioDeviceBase;
import javazoom.jl.player.AudioDeviceFactory;
import javazoom.jl.player.FactoryRegistry;
import javazoom.jl.player.JavaSoundAudioDeviceFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.browser2.MainWindow;
import app.config.Kernel2;
import app.core.PhotoItem;
import app.core.Product;
import app.core.Session;
import app.testing.Jpeg;
import app.testing.Gui;
import app.testing.Program;

/**
 * The slideshow as a user starts it from the toolbar: the start dialog, the album full screen with its
 * description bubble and its soundtrack decoded by JLayer, Space to pause and Esc to close.
 */
public class SlideshowTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void albumPlaysFullScreenWithItsSoundtrackUntilEscape() throws Exception {
		// No sound line is needed: JLayer hands the decoded music to this device instead.
		final Sound sound = new Sound();
		FactoryRegistry.systemRegistry().removeFactoryType(JavaSoundAudioDeviceFactory.class);
		FactoryRegistry.systemRegistry().addFactory(sound);

		Program.startAndLogIn(folder.getRoot());
		final MainWindow gui = Kernel2.getInstance().getGui();
		Session user = Kernel2.getInstance().getCurrentProfile();
		final Product album = user.createAlbum();
		user.addAlbum(album);
		album.getInfo().setName("Holiday");
		album.addFile(Jpeg.write(folder.getRoot(), "a.jpg", Color.red)).setComment("Sunset at the beach");
		album.addFile(Jpeg.write(folder.getRoot(), "b.jpg", Color.green));
		album.addFile(Jpeg.write(folder.getRoot(), "c.jpg", Color.blue));
		album.getInfo().setSoundtrack(mp3("tune.mp3"));
		assertNotNull("the screen files are made", Gui.waitFor(() -> screensMade(album), 30000));
		PlaybackSettings.getInstance().setDelay(500);

		SwingUtilities.invokeLater(() -> {
			gui.openAlbum(album);
			gui.reloadAlbums();
		});
		Gui.click("Start");

		assertNotNull("the first photo's description shows", Gui.waitFor(() -> Gui.find(CaptionPanel2.class, null), 10000));
		assertNotNull("the music is named", label("Music: tune", 5000));
		assertTrue("the soundtrack plays", Gui.waitFor(() -> sound.samples > 0 ? Boolean.TRUE : null, 10000) != null);
		assertNotNull("the slides go on", label("Holiday (2/3)", 10000));

		Robot robot = new Robot();
		robot.keyPress(KeyEvent.VK_SPACE);
		robot.keyRelease(KeyEvent.VK_SPACE);
		assertNotNull("Space pauses", Gui.waitFor(() -> PlaybackSettings.getInstance().isPaused() ? Boolean.TRUE : null, 5000));
		String shown = label("Holiday (", 0).getText();
		Thread.sleep(1500);
		assertEquals("a paused show stays on its slide", shown, label("Holiday (", 0).getText());

		robot.keyPress(KeyEvent.VK_ESCAPE);
		robot.keyRelease(KeyEvent.VK_ESCAPE);
		assertNotNull("Esc closes the slideshow", Gui.waitFor(() -> Gui.find(PlayerPanel.class, null) == null ? Boolean.TRUE : null, 10000));
		assertTrue("the music stops with it", Gui.waitFor(() -> sound.closed ? Boolean.TRUE : null, 5000) != null);
	}

	private static Boolean screensMade(Product album) {
		for (Enumeration e = album.getPhotos(); e.hasMoreElements();)
			if (((PhotoItem) e.nextElement()).getScreenFile() == null)
				return null;
		return Boolean.TRUE;
	}

	/** Waits for a showing label whose text starts with the one given. */
	private static JLabel label(final String start, long millis) throws Exception {
		return Gui.waitFor(() -> {
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++) {
				JLabel found = windows[i].isShowing() ? find(windows[i], start) : null;
				if (found != null)
					return found;
			}
			return null;
		}, millis);
	}

	private static JLabel find(Container root, String start) {
		Component[] children = root.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof JLabel && children[i].isShowing() && ((JLabel) children[i]).getText() != null
					&& ((JLabel) children[i]).getText().startsWith(start))
				return (JLabel) children[i];
			if (children[i] instanceof Container) {
				JLabel found = find((Container) children[i], start);
				if (found != null)
					return found;
			}
		}
		return null;
	}


	/** A few seconds of silence: MPEG-1 layer III frames (128 kbit/s, 44.1 kHz) with empty side info. */
	private File mp3(String name) throws Exception {
		byte[] frame = new byte[417];
		frame[0] = (byte) 0xFF;
		frame[1] = (byte) 0xFB;
		frame[2] = (byte) 0x90;
		File file = new File(folder.getRoot(), name);
		FileOutputStream out = new FileOutputStream(file);
		for (int i = 0; i < 100; i++)
			out.write(frame);
		out.close();
		return file;
	}

	/** Counts what JLayer plays, and sees it closed. */
	static class Sound extends AudioDeviceFactory {
		volatile int samples;
		volatile boolean closed;

		public AudioDevice createAudioDevice() {
			return new AudioDeviceBase() {
				protected void writeImpl(short[] buffer, int offset, int length) {
					samples += length;
				}

				protected void closeImpl() {
					closed = true;
				}

				public int getPosition() {
					return 0;
				}
			};
		}
	}
}
