package app.lock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.poll.SlowPoller;
import app.support.AppDirectories;

public class ApplicationLockTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void secondStartHandsItsArgumentsToTheRunningCopy() throws Exception {
		String oldHome = System.getProperty("user.home");
		System.setProperty("user.home", tmp.newFolder("home").getAbsolutePath());
		final String[][] received = new String[1][];
		ApplicationLock running = null;
		try {
			AppDirectories.getInstance().initialize("TestVendor", "TestProduct");
			running = new ApplicationLock(new ApplicationHandler() {
				public boolean canQuit() {
					return false;
				}

				public boolean handleWakeup(String[] argv) {
					received[0] = argv;
					return true;
				}
			}, 2);
			assertEquals(0, running.release(new String[0]));
			SlowPoller.getInstance().start();

			String[] args = { "-open", "/photos/été 2009.jpg" };
			ApplicationLock second = new ApplicationLock(null, 2);
			assertEquals(2, second.release(args));
			assertArrayEquals(args, received[0]);
			File lockDir = new File(AppDirectories.getInstance().getDataHome(), "applock");
			assertEquals(false, new File(lockDir, "wakeup").exists());
		} finally {
			SlowPoller.getInstance().stop();
			if (running != null)
				running.cleanup();
			System.setProperty("user.home", oldHome);
		}
	}
}
