package app.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileClassifierTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void photosAreJpegAndMusicIsMp3() throws Exception {
		FileClassifier fc = FileClassifier.getInstance();
		assertEquals(10, fc.typeOf(new File("holiday.jpg")));
		assertEquals(10, fc.typeOf(new File("IMG_0001.JPEG")));
		assertEquals(20, fc.typeOf(new File("song.Mp3")));
		assertEquals(0, fc.typeOf(new File("notes.txt")));
		assertEquals(0, fc.typeOf(new File("jpg")));
		assertEquals(0, fc.typeOf(tmp.newFolder("trip.jpg")));

		assertEquals("holiday.2009", fc.stripExtension(new File("holiday.2009.jpg")));

		TypeFileFilter music = new TypeFileFilter(20);
		assertTrue(music.accept(new File("song.mp3")));
		assertFalse(music.accept(new File("holiday.jpg")));
	}
}
