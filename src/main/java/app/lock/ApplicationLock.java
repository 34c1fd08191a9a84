package app.lock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;

import app.support.AppDirectories;
import app.support.StringTokens;
import app.log.Logger;
import app.poll.Pollable;
import app.poll.SlowPoller;

/**
 * Used to guarantee that only one instance of the application is running and,
 * depending on the mode, ask the other running instance to exit or to wake up.
 */
public class ApplicationLock implements Pollable {
	private int mode;

	private File lockFile;

	private File exitFile;

	private File wakeupFile;

	private File argvFile;

	private File exitAckFile;

	private File wakeupAckFile;

	private ApplicationHandler handler;

	/**
	 * Creates a new ApplicationLock with a negotiation mode: 1 asks the other
	 * instance to exit, 2 asks it to wake up.
	 */
	public ApplicationLock(ApplicationHandler handler, int mode) {
		this.mode = mode;
		this.handler = handler;

		File dataHome = AppDirectories.getInstance().getDataHome();
		File lockDir = new File(dataHome, "applock");
		lockDir.mkdirs();

		lockFile = new File(lockDir, "lock");
		exitFile = new File(lockDir, "exit");
		exitAckFile = new File(lockDir, "exit_ok");

		wakeupFile = new File(lockDir, "wakeup");
		argvFile = new File(lockDir, "argv");
		wakeupAckFile = new File(lockDir, "wakeup_ok");
	}

	/**
	 * Makes the current instance selected as the one holding the lock. Returns
	 * status: 0 if no other instance was negotiated with, 1 if the other
	 * instance exited, 2 if it woke up, 3 if the negotiation failed.
	 */
	public int release(String argv[]) {
		int status = 0;

		if (lockFile.exists()) {
			status = negotiate(argv);
		}

		touch(lockFile);
		exitFile.delete();
		wakeupFile.delete();

		SlowPoller.getInstance().addTask(this);

		return (status);
	}

	//
	// Attempts to negotiate with the running instance of the application
	// in order to decide a winner.
	//
	private int negotiate(String argv[]) {

		switch (mode) {
		case 2:
			// Wakeup request
			wakeupAckFile.delete();
			writeArgs(argv);
			touch(wakeupFile);

			awaitExists(wakeupAckFile, 5);
			if (wakeupAckFile.exists() == false) {
				wakeupFile.delete();
				argvFile.delete();

				return (3);
			}

			wakeupAckFile.delete();
			awaitDeleted(wakeupFile, 20);

			if (wakeupFile.exists()) {
				Logger.getInstance().log("ApplicationLock", "The other application instance did not wake up.");
				wakeupFile.delete();
				argvFile.delete();
				return (3);
			}

			return (2);

		case 1:
			// Exit request
			exitAckFile.delete();
			touch(exitFile);

			awaitExists(exitAckFile, 5);
			if (exitAckFile.exists() == false) {
				// The other instance did not acknowledge the request.
				return (3);
			}

			exitAckFile.delete();
			awaitDeleted(exitFile, 20);

			if (exitFile.exists()) {
				Logger.getInstance().log("ApplicationLock", "The other application instance did not "
						+ "quit following our request.");
				return (3);
			}

			return (1);

		default:
			break;
		}

		return (0);
	}

	/**
	 * Should be called before System.exit(0) on shutdown.
	 */
	public void cleanup() {
		lockFile.delete();
		exitFile.delete();
		wakeupFile.delete();
	}

	/**
	 * Polls the exit and wakeup locks.
	 */
	public void poll() {
		if (exitFile.exists()) {
			touch(exitAckFile);
			Logger.getInstance().log("ApplicationLock", "Received application exit request.");
			if (handler.canQuit()) {
				exitFile.delete();
			}
		} else if (wakeupFile.exists()) {
			touch(wakeupAckFile);
			Logger.getInstance().log("ApplicationLock", "Received application wakeup request.");

			String argv[] = readArgs();
			boolean ok = handler.handleWakeup(argv);
			if (ok) {
				wakeupFile.delete();
				argvFile.delete();
			}
		}
	}

	/**
	 * Creates the file with empty contents just to signal a handshake.
	 */
	private void touch(File f) {
		try {
			FileOutputStream s = new FileOutputStream(f);
			s.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Saves the application arguments delimited by newlines.
	 */
	private void writeArgs(String argv[]) {
		try {
			FileOutputStream s = new FileOutputStream(argvFile);
			for (int i = 0; i < argv.length; i++) {
				if (i < (argv.length - 1)) {
					s.write((argv[i] + "\n").getBytes("UTF-16BE"));
				} else {
					s.write(argv[i].getBytes("UTF-16BE"));
				}
			}
			s.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Loads the application argv from the saved file.
	 */
	private String[] readArgs() {
		try {
			FileInputStream input = new FileInputStream(argvFile);
			ByteArrayOutputStream output = new ByteArrayOutputStream();

			int r = 0;
			byte b[] = new byte[1024];
			do {
				r = input.read(b);
				if (r > 0) {
					output.write(b, 0, r);
				}
			} while (r >= 0);

			input.close();
			output.close();

			String contents = new String(output.toByteArray(), "UTF-16BE");
			Vector parts = StringTokens.split(contents, '\n');

			String argv[] = new String[parts.size()];
			for (int i = 0; i < parts.size(); i++) {
				argv[i] = parts.elementAt(i).toString();
			}

			return (argv);
		} catch (Exception e) {
		}
		return (new String[0]);
	}

	/**
	 * Waits until the specified file exists or seconds elapse.
	 */
	private void awaitExists(File file, int seconds) {
		int checks = seconds * 2;
		for (int i = 0; i < checks; i++) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			if (file.exists()) {
				break;
			}
		}
	}

	/**
	 * Waits until the specified file no longer exists or seconds elapse.
	 */
	private void awaitDeleted(File file, int seconds) {
		int checks = seconds * 2;

		for (int i = 0; i < checks; i++) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			if (file.exists() == false) {
				break;
			}
		}
	}
}
