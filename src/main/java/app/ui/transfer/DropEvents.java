/*
 * Turns the payload of a drag-and-drop drop event into a Vector of files or of photo items,
 * returning null when nothing usable can be read. hasFileData tells a caller whether extractFiles
 * has a flavour to try. extractFiles prefers a native file list and falls back to text lines that
 * begin with "file:". extractPhotos reads the application's own single-photo or multi-photo
 * flavour and normalises either into a Vector. The methods are static and keep no state.
 */
package app.ui.transfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import app.core.PhotoItem;
import app.support.StringTokens;

/**
 * A static helper to extract photos/files from drop events
 */
public class DropEvents {

	/**
	 * Checks flavours to see if we have any meaningful data
	 */
	public static boolean hasFileData(DropTargetDropEvent event) {
		return event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
				|| event.isDataFlavorSupported(DataFlavor.stringFlavor);
	}

	/**
	 * Extracts a list of files
	 */
	public static Vector extractFiles(DropTargetDropEvent event) {
		// The file-list flavour is tried first, so a text payload is only read when no file list
		// is offered.
		if (event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			Transferable t = event.getTransferable();

			try {
				Object o = t.getTransferData(DataFlavor.javaFileListFlavor);

				// Not a file list
				if (!(o instanceof List)) {
					return null;
				}

				// Grab it
				Iterator it = ((List) o).iterator();
				Vector v = new Vector();

				while (it.hasNext()) {
					// Each element is cast to File; a non-File element throws, and the catch below
					// turns the whole drop into null.
					v.addElement((File) it.next());
				}

				return v;
			} catch (Exception e) {
				// Any failure while reading the payload gives null rather than a partial list.
				return null;
			}
		} else {
			if (event.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				Transferable t = event.getTransferable();

				try {
					Vector lines = StringTokens.split(t.getTransferData(
							DataFlavor.stringFlavor).toString(), '\n');

					// Grab it
					Vector v = new Vector();

					for (int i = 0; i < lines.size(); i++) {
						String s = (String) lines.elementAt(i);

						// Lines without the prefix are skipped, so the result can be an empty
						// Vector rather than null; for example "file:/tmp/a.jpg" loses its five
						// prefix characters and becomes the File "/tmp/a.jpg".
						if (s.startsWith("file:")) {
							s = s.substring(5, s.length());
							v.addElement(new File(s));
						}
					}

					return v;
				} catch (Exception e) {
					return null;
				}
			} else {
				return null;
			}
		}
	}

	/**
	 * Extracts a list of photos
	 */
	public static Vector extractPhotos(DropTargetDropEvent event) {
		Object o = null;
		Transferable t = event.getTransferable();

		// The single-photo flavour wins when both are offered; read errors are swallowed and leave
		// o null.
		if (t.isDataFlavorSupported(PhotoTransferable.photoFlavor)) {
			try {
				o = t.getTransferData(PhotoTransferable.photoFlavor);
			} catch (Throwable e) {
			}
		} else {
			if (t.isDataFlavorSupported(PhotosTransferable.photosFlavor)) {
				try {
					o = t.getTransferData(PhotosTransferable.photosFlavor);
				} catch (Throwable e) {
				}
			}
		}

		Vector v = null;

		// A Vector payload is returned as the same object, a lone PhotoItem is wrapped in a
		// one-element Vector, and anything else, null included, yields null.
		if (o instanceof Vector) {
			v = (Vector) o;
		} else if (o instanceof PhotoItem) {
			v = new Vector();
			v.addElement(o);
		}

		return v;
	}
}
