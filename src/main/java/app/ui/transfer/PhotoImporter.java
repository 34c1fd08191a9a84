package app.ui.transfer;

import java.io.File;
import java.util.Vector;

import app.core.PhotoItem;
import app.core.Product;
import app.files.FileClassifier;
import app.image.ImageFileInfo;

/**
 * A static helper to insert photos into products
 */
public class PhotoImporter {

	/**
	 * Inserts photos into a product
	 */
	public static void insertPhotos(Vector photos, Product product, int index,
			boolean copy) {
		// If destination product is RO
		if (product.isReadOnly()) {
			// A read-only destination drops the whole request silently. Nothing is copied, and no
			// source photo is removed.
			return;
		}

		// Split photos we're to copy from those we're to move
		// depending on whether we're in the same product
		Vector moveList = new Vector();
		Vector copyList = new Vector();
		Vector rejectList = new Vector();

		// Separate move/copy operations from each other
		for (int i = 0; i < photos.size(); i++) {
			PhotoItem srcPh = (PhotoItem) photos.elementAt(i);

			// If current starts from same product as destination
			if (srcPh.getWebspace() == product) {
				if (copy) // if a copy
				{
					copyList.addElement(srcPh);
				} else {
					moveList.addElement(srcPh);
				}
			} else {
				// A photo from another product is always copied. For a move, its source is also
				// queued in rejectList for removal afterwards.
				copyList.addElement(srcPh);
				if (!copy) // if a move
				{
					rejectList.addElement(srcPh);
				}
			}
		}

		// Move photos in the same album
		if (moveList.size() > 0) {
			// Moves are done first, so the copies land right after the moved block.
			product.movePhotos(moveList, index);
		}

		// Increase index
		index += moveList.size();

		// Copy photos from other products
		for (int j = 0; j < copyList.size(); j++) {
			PhotoItem ph = (PhotoItem) copyList.elementAt(j);

			// A failed copy is taken out of rejectList, so its source stays in its original
			// product.
			if (product.copyPhotoAt(ph, index++) == null) // if failed, keep the source
			{
				rejectList.removeElement(ph);
			}
		}

		// Remove source photos that have been correctly moved
		for (int j = 0; j < rejectList.size(); j++) {
			PhotoItem ph = (PhotoItem) rejectList.elementAt(j);
			// Only photos from another product whose copy succeeded get here.
			ph.getWebspace().removePhoto(ph);
		}
	}

	/**
	 * Imports a series of files
	 */
	public static void importFiles(Vector files, Product product, int index) {
		FileClassifier fc = FileClassifier.getInstance();

		// If destination product is writable
		if (product != null && !product.isReadOnly()) {
			for (int i = 0; i < files.size(); i++) {
				File f = (File) files.elementAt(i);

				// If file is importable
				if (isImportable(f)) {
					// The position uses i over all files, including skipped ones. For example,
					// index 4 with [JPEG, other, JPEG] gives positions 4 and 6.
					product.addFile(f, index + i);
				} else {
					// Otherwise queue files of type 20 for import
					if (fc.typeOf(f) == 20) {
						// Each such file is passed to setSoundtrack in list order.
						product.getInfo().setSoundtrack(f);
					}
				}
			}
		}
	}

	/**
	 * Imports a series of files
	 */
	public static void importFileList(Vector files, Product product) {
		FileClassifier fc = FileClassifier.getInstance();

		// If destination product is writable
		if (product != null && !product.isReadOnly()) {
			for (int i = 0; i < files.size(); i++) {
				File f = (File) files.elementAt(i);

				// If file is importable
				if (isImportable(f)) {
					// Same filtering as importFiles, but appended with no position.
					product.addFile(f);
				} else {
					// Otherwise queue files of type 20 for import
					if (fc.typeOf(f) == 20) {
						product.getInfo().setSoundtrack(f);
					}
				}
			}
		}
	}

	/**
	 * Returns TRUE if file is importable
	 */
	private static boolean isImportable(File f) {
		// If not of type 10
		if (FileClassifier.getInstance().typeOf(f) != 10) {
			// Other types are rejected without reading the image.
			return false;
		}

		// Read info
		ImageFileInfo fileInfo = new ImageFileInfo(f);

		// Only JPEG images below 20 million pixels are accepted
		return (fileInfo.isJpeg()
				&& fileInfo.getWidth() * fileInfo.getHeight() < 20000000);
	}

	/**
	 * Appends a vector of photos to a product, removing moved photos from
	 * their source product
	 */
	public static void appendPhotos(Vector photos, Product product, boolean copy) {
		// If destination product is RO
		if (product.isReadOnly()) {
			return;
		}

		// Move _OR_ copy photos
		for (int i = 0; i < photos.size(); i++) {
			PhotoItem srcPh = (PhotoItem) photos.elementAt(i);

			// If current starts from same product as destination
			if (srcPh.getWebspace() == product) {
				if (copy) // if not a move - copy instead
				{
					product.copyPhoto(srcPh);
				}

				// No else - no point doing a move inside the same product
			} else {
				// If photo copied - and a move op
				if (product.copyPhoto(srcPh) != null && !copy) {
					// The source is removed only after copyPhoto returns non-null.
					srcPh.getWebspace().removePhoto(srcPh);
				}
			}
		}
	}
}
