package ui.photoselect.cards;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import app.files.FileClassifier;
import app.support.Platform;

/**
 * Searches for memory cards on a separate thread
 */
public class CardSearchThread extends Thread {
	private CardSearchListener listener;
	private Vector foundCards;

	/**
	 * Constructor
	 */
	public CardSearchThread(CardSearchListener listener) {
		super("MemoryCardSearch");
		this.listener = listener;
		foundCards = new Vector();
	}

	/**
	 * Start the search
	 */
	public void start() {
		super.start();
	}

	/**
	 * Run the card search
	 */
	public void run() {
		try { Thread.sleep(1000); } catch (Throwable t) {}

		Vector top = new Vector();
		foundCards.clear();

		// Platform types 2 and 3 mount cards below a single folder; others expose drive roots
		if (Platform.getInstance().getType() != 2 &&
			Platform.getInstance().getType() != 3)
 		{
			File[] disks = File.listRoots();
			for (int n = disks.length - 1 ; n >= 0 ; n--) {
				if (!disks[n].getAbsolutePath().startsWith("C") && !disks[n].getAbsolutePath().startsWith("B") &&
					!disks[n].getAbsolutePath().startsWith("A"))
				{
					collectDcimFolders(disks[n], 3, top);
				}
			}
		}
		else {
			File folder = new File("/media");
			if (Platform.getInstance().getType() == 3) {
				folder = new File("/Volumes");
			}
			collectDcimFolders(folder, 3, top);
		}

		while (top.size() > 0) {
			File dcimFolder = (File)top.elementAt(0);
			top.removeElementAt(0);
			try {
				dcimFolder = dcimFolder.getCanonicalFile();
			}
			catch (IOException e) {}
			collectCards(dcimFolder, 1);
		}

		if (listener != null) {
			listener.onSearchComplete(this);
		}
	}

	/**
	 * Collect DCIM folders
	 *
	 * @param folder    the folder
	 * @param depth     the depth to recurse
	 * @param result    the vector to accumulate the result
	 */
	private void collectDcimFolders(File folder, int depth, Vector result) {
		if (folder.getName().startsWith("Macintosh") || folder.getName().toUpperCase().startsWith("WINDOWS")) {
			// Do not recurse into system directories
		}
		else if (folder.getName().equalsIgnoreCase("DCIM")) {
			result.addElement(folder);
		}
		else if (depth > 0) {
			File[] subfolders = folder.listFiles();
			if (subfolders != null) {
				for (int n = 0 ; n < subfolders.length ; n++) {
					if (subfolders[n].isDirectory()) {
						collectDcimFolders(subfolders[n], depth - 1, result);
					}
				}
			}
		}
	}

	/**
	 * Collect cameras or memory cards
	 *
	 * @param folder    the folder
	 * @param depth     the depth to recurse
	 */
	private void collectCards(File folder, int depth) {
		File[] files = folder.listFiles();
		if (files != null) {
			for (int n = 0 ; n < files.length ; n++) {
				if (hasPhotos(files[n])) {
					foundCards.addElement(new CardEntry(files[n]));
				}
				else if (files[n].isDirectory() && depth > 0) {
					collectCards(files[n], depth - 1);
				}
			}
		}
	}

	/**
	 * Determine if a given folder has photos
	 *
	 * @param folder   the folder to check
	 * @return <tt>true</tt> if it has photos, or <tt>false</tt> if not
	 */
	private boolean hasPhotos(File folder) {
		String[] names = folder.list();
		if (names != null) {
			FileClassifier classifier = FileClassifier.getInstance();
			for (int n = 0 ; n < names.length ; n++) {
				File file = new File(folder, names[n]);
				if (file.isFile() && classifier.typeOf(file) == 10) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Get the cards
	 */
	public Enumeration getCards() {
		return foundCards.elements();
	}

}
