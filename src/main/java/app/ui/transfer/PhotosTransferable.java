package app.ui.transfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import app.browser2.ViewHost;
import app.core.PhotoItem;
import app.support.AppDirectories;
import app.support.FileUtils;

/**
 * Photos transferable
 */
public class PhotosTransferable implements Transferable {

	/**
	 * Data flavor
	 */
	public static final DataFlavor photosFlavor = new DataFlavor(
			"application/x-java-jvm-local-objectref", "Photos");

	/**
	 * Flavors
	 */
	private DataFlavor[] flavors;

	/**
	 * Host view
	 */
	private ViewHost owner;

	/**
	 * Photos being transferred
	 */
	private Vector photos;

	/**
	 * Exported files
	 */
	private Vector tempFiles;

	/**
	 * Already used names
	 */
	private Hashtable usedNames;

	/**
	 * Constructor
	 */
	public PhotosTransferable(ViewHost owner, Vector photos) {
		super();
		this.owner = owner;
		this.photos = photos;

		// Unlike the single-photo case, there is no plain-text flavor.
		flavors = new DataFlavor[3];

		flavors[0] = DataFlavor.javaFileListFlavor;
		try {
			flavors[1] = new DataFlavor("text/uri-list;class=java.lang.String");
		} catch (Exception e) {
			e.printStackTrace();
		}
		flavors[2] = photosFlavor;
	}

	/**
	 * Returns a name not used before, adding a " (n)" suffix if needed
	 */
	private String uniqueName(String name) {
		if (usedNames == null) {
			usedNames = new Hashtable();
		}

		// Names are unique only within this transferable. The first "X" stays "X", the second
		// becomes "X (2)", and the third "X (3)".
		if (usedNames.containsKey(name)) {
			int nr = 2;
			while (usedNames.containsKey(name + " (" + nr + ")")) {
				nr++;
			}

			name = name + " (" + nr + ")";
		}

		usedNames.put(name, name);
		return name;
	}

	/**
	 * Returns temporary files
	 */
	private Vector prepareTempFiles() {
		// Files are exported once. Later requests reuse the same list.
		if (tempFiles == null) {
			tempFiles = new Vector();

			// Copy all selected photos
			for (int i = 0; i < photos.size(); i++) {
				// The try is per photo, so one failure skips that photo and the rest still export.
				try {
					PhotoItem photo = (PhotoItem) photos.elementAt(i);

					// Each photo gets its own unique directory under the cache's tmp folder.
					File tempFile = new File(AppDirectories.getInstance()
							.getCacheDir(), "tmp");

					// Create the temporary directory if needed
					tempFile.mkdirs();

					// Generate unique name
					tempFile = File.createTempFile("photo", ".exp", tempFile);

					// Clean up mess
					tempFile.delete();

					// Make directory
					tempFile.mkdir();

					// Get destination file
					tempFile = new File(tempFile, uniqueName(photo
							.getName())
							+ ".jpg");

					// Retrieve source file
					File sourceFile = photo.getHighResFile();

					if (sourceFile != null)
					{
						// Do the export
						FileUtils.copyFile(sourceFile, tempFile);
						// Only photos that have a high-res file are listed.
						tempFiles.addElement(tempFile);

						// If product is not readonly
						if (!photo.getWebspace().isReadOnly()) {
							// Add mapping for the file in the image cache
							owner.getImageCache().watch(tempFile, photo);
						}
					}
				} catch (Exception e) {
				}
			}
		}

		return tempFiles;
	}

	/**
	 * Retrieves a transfer data for the given data flavor
	 */
	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
		if (photosFlavor.equals(flavor)) {
			return photos;
		}

		if (flavor.equals(DataFlavor.javaFileListFlavor)) {
			// Make sure the temporary files are present
			return prepareTempFiles();
		}

		if (flavor.equals(flavors[1])) {
			try {
				Vector tempFiles = prepareTempFiles();
				StringBuffer buffer = new StringBuffer();

				for (int i = 0; i < tempFiles.size(); i++) {
					buffer.append(((File) tempFiles.elementAt(i))
							.toURI().toString());
					if (i < tempFiles.size() - 1) {
						// text/uri-list entries are separated by CRLF, with no separator after the
						// last entry.
						buffer.append("\r\n");
					}
				}

				return buffer.toString();
			} catch (Exception e) {
				// Any failure while building the list yields null.
				return null;
			}
		}

		return null;
	}

	/**
	 * Returns a list of supported data flavors
	 */
	public DataFlavor[] getTransferDataFlavors() {
		return flavors;
	}

	/**
	 * Returns TRUE if the requested flavor is supported
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		for (int i = 0; i < flavors.length; i++) {
			if (flavors[i].equals(flavor)) {
				return true;
			}
		}

		return false;
	}
}
