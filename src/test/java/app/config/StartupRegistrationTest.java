package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.support.AppDirectories;
import app.support.Platform;
import ca.beq.util.win32.registry.RegistryKey;
import ca.beq.util.win32.registry.RegistryValue;
import ca.beq.util.win32.registry.RootKey;

/**
 * "Run at startup" on Windows (on Linux the registry code returns early, by design): the preference, set
 * from the tray menu or the Advanced page, writes and removes the Run value that starts the agent.
 */
public class StartupRegistrationTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void runAtStartupPreferenceWritesAndRemovesTheRunValue() throws Exception {
		System.setProperty("user.home", folder.getRoot().getPath());
		AppDirectories.getInstance().initialize(ProductInfo.getVendor(), ProductInfo.getProduct());
		String os = System.getProperty("os.name");
		System.setProperty("os.name", "Windows 10"); // read once, by Platform; this test class has its JVM
		assertEquals(Platform.WINDOWS, Platform.getInstance().getType());
		System.setProperty("os.name", os);
		// what the installer writes
		new RegistryKey(RootKey.HKEY_LOCAL_MACHINE, "SOFTWARE\\" + ProductInfo.getVendor() + "\\" + ProductInfo.getProduct())
			.setValue(new RegistryValue("exepath", "C:\\Program Files\\KoffeePhoto\\KoffeePhoto.exe"));
		RegistryKey run = new RegistryKey(RootKey.HKEY_CURRENT_USER, "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Run");

		AppPreferences prefs = new AppPreferences();
		new StartupRegistration(prefs, false);
		prefs.putBoolean("agent.run_at_startup", true);
		assertEquals("C:\\Program Files\\KoffeePhoto\\KoffeePhoto.exe --l4j-no-splash -agent",
			run.getValue(ProductInfo.getProduct()).getStringValue());

		prefs.putBoolean("agent.run_at_startup", false);
		try {
			run.getValue(ProductInfo.getProduct());
			fail("the Run value is removed");
		} catch (IllegalStateException removed) {
		}
	}
}
