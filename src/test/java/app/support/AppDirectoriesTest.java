package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AppDirectoriesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void foldersAreMadeUnderUserHome() throws Exception {
		String oldHome = System.getProperty("user.home");
		File home = tmp.newFolder("home");
		System.setProperty("user.home", home.getAbsolutePath());
		try {
			AppDirectories dirs = AppDirectories.getInstance();
			dirs.initialize("TestVendor", "TestProduct");

			File product = new File(new File(home, ".TestVendor"), "TestProduct").getCanonicalFile();
			assertEquals(product, dirs.getDataHome().getCanonicalFile());
			File[] made = { dirs.getDataDir(), dirs.getCacheDir(), dirs.getLogDir(),
					new File(dirs.getTempDir()), new File(dirs.getDownloadDir()) };
			for (int i = 0; i < made.length; i++) {
				assertTrue(made[i] + " is a folder", made[i].isDirectory());
				assertTrue(made[i] + " is under " + product,
						made[i].getCanonicalPath().startsWith(product.getPath() + File.separator));
			}
			assertEquals(dirs.getDataDir(), dirs.getDataDirectory());
			assertEquals(dirs.getPreferences(), dirs.getSettings());
		} finally {
			System.setProperty("user.home", oldHome);
		}
	}
}
