package app.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.i18n.Localizer;
import app.support.AppDirectories;
import app.testing.Gui;
import app.testing.ServiceFixture;

/**
 * What a start fetches from the service's files: the bundle of the forced locale (preference
 * "forcelocale", from locales.baseurl), loaded before the first dialog, and the update
 * (download.baseurl + win/classes.jar and its .sig), put in the data folder's lib/ 20 s after the start.
 */
public class DownloadsAtStartTest {

	private static final byte[] UPDATE = "the next classes.jar".getBytes(StandardCharsets.UTF_8);

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startWithAForcedLocale() throws Exception {
		ServiceFixture.start(folder.getRoot());
		File service = new File(folder.getRoot(), "service");
		new File(service, "locales").mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(service, "locales/resource_fr.properties.zip")))) {
			zip.putNextEntry(new ZipEntry("resource_fr.properties"));
			zip.write("login.welcome=Bienvenue dans %PRODUCT_NAME%\n".getBytes(StandardCharsets.ISO_8859_1));
		}
		new File(service, "download/win").mkdirs();
		Files.write(new File(service, "download/win/classes.jar").toPath(), UPDATE);
		Files.write(new File(service, "download/win/classes.jar.sig").toPath(), "signature".getBytes(StandardCharsets.UTF_8));
		Locale.setDefault(Locale.US);
		AppDirectories.getInstance().initialize(ProductInfo.getVendor(), ProductInfo.getProduct());
		AppDirectories.getInstance().getPreferences().put("forcelocale", "fr_FR");

		new Thread(() -> Launcher.main(new String[0])).start();
		assertNotNull("the licence shows", Gui.waitFor(() -> Gui.find(AbstractButton.class, "I accept"), 30000));
	}

	@Test
	public void forcedLocaleBundleIsFetchedAndLoaded() throws Exception {
		assertEquals(Locale.FRANCE, Locale.getDefault());
		assertEquals("Bienvenue dans " + ProductInfo.getProduct(), Localizer.getInstance().getString("login.welcome"));
		File bundle = new File(AppDirectories.getInstance().getDataDir(), "locales/resource_fr.properties");
		assertEquals("login.welcome=Bienvenue dans %PRODUCT_NAME%\n", new String(Files.readAllBytes(bundle.toPath()), StandardCharsets.ISO_8859_1));
	}

	@Test
	public void updateIsDownloadedBesideTheProgram() throws Exception {
		File lib = new File(AppDirectories.getInstance().getDataDir(), "lib");
		File signature = Gui.waitFor(() -> {
			File sig = new File(lib, "classes.jar.new.sig");
			return sig.length() > 0 ? sig : null;
		}, 60000);
		assertNotNull("the update's signature is fetched", signature);
		assertArrayEquals(UPDATE, Files.readAllBytes(new File(lib, "classes.jar.new").toPath()));
		assertEquals("signature", new String(Files.readAllBytes(signature.toPath()), StandardCharsets.UTF_8));
	}
}
