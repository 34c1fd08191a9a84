package app.ui.transfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import app.browser2.ViewHost;
import app.core.PhotoItem;
import app.support.AppDirectories;
import app.support.FileUtils;

/**
 * Photo transferable
 */
public class PhotoTransferable implements Transferable {

	/**
	 * Data flavor
	 */
	public static final DataFlavor photoFlavor = new DataFlavor(
			"application/x-java-jvm-local-objectref", "Photo");

	/**
	 * Flavors
	 */
	private DataFlavor[] flavors;

	/**
	 * Host view
	 */
	private ViewHost owner;

	/**
	 * Photo being transferred
	 */
	private PhotoItem photo;

	/**
	 * Exported file
	 */
	private File tempFile;

	/**
	 * Constructor
	 */
	public PhotoTransferable(ViewHost owner, PhotoItem photo) {
		super();
		this.owner = owner;
		this.photo = photo;

		// Four flavors, including plain text. flavors[1] is looked up again in getTransferData for
		// the URI case.
		flavors = new DataFlavor[4];

		flavors[0] = DataFlavor.javaFileListFlavor;
		try {
			flavors[1] = new DataFlavor("text/uri-list;class=java.lang.String");
		} catch (Exception e) {
			e.printStackTrace();
		}
		flavors[2] = photoFlavor;
		flavors[3] = DataFlavor.stringFlavor;
	}

	/**
	 * Returns temporary file
	 */
	private File getTempFile() {
		if (tempFile == null) {
			try {
				// The export runs once and is cached in tempFile. A unique temp name is reserved,
				// deleted and recreated as a directory, so the exported file can keep the photo's
				// own name.
				tempFile = new File(AppDirectories.getInstance()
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
				tempFile = new File(tempFile, photo.getName() + ".jpg");

				// Retrieve source file
				File sourceFile = photo.getHighResFile();

				if (sourceFile != null)
				{
					// Do the export
					FileUtils.copyFile(sourceFile, tempFile);

					// Canonize path name if possible
					try {
						// If canonicalisation fails, the path built above is kept.
						tempFile = tempFile.getCanonicalFile();
					} catch (java.io.IOException e) {
					}

					// If product is not readonly
					if (!photo.getWebspace().isReadOnly()) {
						// Add mapping for the file in the image cache
						owner.getImageCache().watch(tempFile, photo);
					}
				}
			} catch (Exception e) {
			}
		}

		return tempFile;
	}

	/**
	 * Retrieves a transfer data for the given data flavor
	 */
	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
		// Within the JVM the PhotoItem itself is handed over and no file is exported.
		if (photoFlavor.equals(flavor)) {
			return photo;
		}

		// File-based flavors trigger the export lazily, only when requested.
		if (flavor.equals(DataFlavor.javaFileListFlavor)) {
			// Make sure a temporary file is present
			getTempFile();

			// Return data
			Vector v = new Vector();

			// With no exported file, the list is empty.
			if (tempFile != null) {
				v.addElement(tempFile);
			}

			return v;
		}

		if (flavor.equals(DataFlavor.stringFlavor)) {
			getTempFile();

			if (tempFile != null) {
				return tempFile.getAbsolutePath();
			} else {
				return null;
			}
		}

		if (flavor.equals(flavors[1])) {
			getTempFile();

			if (tempFile != null) {
				return tempFile.toURI().toString();
			} else {
				return null;
			}
		}

		// An unknown flavor returns null instead of throwing UnsupportedFlavorException.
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
