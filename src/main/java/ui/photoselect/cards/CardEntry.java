package ui.photoselect.cards;

import java.io.File;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

/**
 * A data set for a possible memory card, as found by this package
 */
public class CardEntry {
	private String name;
	private File file;
	private Icon icon;

	/**
	 * Constructor
	 */
	public CardEntry(File folder) {
		name = folder.getName();
		file = folder;

		try {
			icon = FileSystemView.getFileSystemView().getSystemIcon(folder);
		}
		catch (Throwable t) {}

		// Prefix the name with the display name of the topmost folder below the mount point
		folder = folder.getParentFile();
		while (folder != null && !"Volumes".equals(folder.getName()) && !"media".equals(folder.getName())) {
			String label = FileSystemView.getFileSystemView().getSystemDisplayName(folder) + " - " + name;
			try {
				icon = FileSystemView.getFileSystemView().getSystemIcon(folder);
			}
			catch (Throwable t) {}
			folder = folder.getParentFile();
			if (folder == null || "Volumes".equals(folder.getName()) || "media".equals(folder.getName())) {
				name = label;
			}
		}
	}

	/**
	 * Get the file this entry represents
	 *
	 * @return the file
	 */
	public File getFile() {
		return file;
	}

	/**
	 * Get the icon for this entry
	 *
	 * @return the icon
	 */
	public Icon getIcon() {
		return icon;
	}

	/**
	 * Get the string representation of this entry
	 *
	 * @return the string
	 */
	public String toString() {
		return name;
	}

}
