package app.prefs;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PrefStoreTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String nameIn(PrefStore store) {
		return store.getValue(store.getRoot().getChild("album"), "name");
	}

	@Test
	public void savedValuesComeBackAndABrokenFileFallsBackToThePreviousSave() throws Exception {
		File file = new File(tmp.getRoot(), "kdat/users");
		PrefStore store = new PrefStore(file);
		try {
			PrefNode album = store.getOrCreateNode(store.getRoot(), "album");
			store.setValue(album, "name", "Été <2009> & co");
			store.save();
			album.setValue("name", "second"); // set on the node: the store queues no save of its own
			store.save();
			assertEquals("second", nameIn(new PrefStore(file)));

			FileOutputStream out = new FileOutputStream(file);
			out.write("<element type=\"root\"><val".getBytes("UTF-8"));
			out.close();
			assertEquals("Été <2009> & co", nameIn(new PrefStore(file)));
		} finally {
			store.dispose();
		}
	}
}
