/*
 * Linear undo and redo history for a photo being edited, kept as numbered copies of its high-res,
 * screen and thumbnail files in the fix temp directory. push takes a snapshot of the current
 * files, and undo and redo point the photo at an earlier or later snapshot. labels[k] names the
 * edit that produced snapshot k.
 */
package app.valnozo;

import java.io.File;
import java.util.Vector;

import app.support.AppDirectories;
import app.support.FileUtils;
import app.core.PhotoItem;
import app.album.Photo;

public class UndoHistory {

    private File dir;
    /**
     * index is the number of snapshots up to and including the current state, and size is how many
     * are valid for redo; after the constructor both are 1.
     */
    private int index = 0, size = 0;
    private Vector labels;

    private PhotoItem photo;
	
    public UndoHistory (PhotoItem photo) {
		
	this.photo = photo;
	labels = new Vector();

	dir = new File (AppDirectories.getInstance().getDataDir(),"tmp");
	dir = new File (dir,"fix");
	dir.mkdirs();
	FileUtils.deleteContents (dir);

	// Snapshot 0 is the unedited state, which is why canUndo needs index above 1.
	push (""); // reference frame
		
    }

    public void push (String tag) {
		
	// need to wait for all pending updates before reading
	while (photo.isRegistered()) 

	    try { Thread.sleep (100); } catch (InterruptedException ex) { }	

	try {
	
	    FileUtils.copyFile (photo.getHighResFile(), new File (dir, index + ".jpg"));
	    FileUtils.copyFile (photo.getScreenFile(), new File (dir, "s" + index + ".jpg"));
	    FileUtils.copyFile (photo.getThumbnailFile(), new File (dir, "t" + index + ".jpg"));

	} catch (Throwable t) { 

	}

	index++;
	size = index;

	// Truncation drops the redo branch. With labels ["", "A", "B"] after one undo (index 2),
	// push("C") writes snapshot 2, sets size to 3 and turns the labels into ["", "A", "C"].
	while (labels.size() > size-1)
	    labels.removeElementAt (size-1);
	labels.addElement (tag);
		
    }

    public boolean canUndo() {
	return (index > 1);
    }

    public String undoLabel() {
	return labels.elementAt (index-1).toString();
    }

    public boolean canRedo() {
	return (index < size);
    }

    public String redoLabel() {
	return labels.elementAt (index).toString();
    }

    public void clear() {
	FileUtils.deleteContents (dir);
    }

    public void undo() {
		
	// Undo from index n restores snapshot n-2, the state before the current one; index only drops
	// if all three setters succeed.
	if (index > 1) {
			
	    try {
				
		// point the photo at the saved copies
		((Photo)photo).setHighResFile (new File (dir, (index-2) + ".jpg"));
		((Photo)photo).setThumbFile (new File (dir, "t" + (index-2) + ".jpg"), photo.getHrChecksum());
		((Photo)photo).setScreenFile (new File (dir, "s" + (index-2) + ".jpg"), photo.getHrChecksum());
		
		index--;

	    } catch (Throwable t) { }
	
	}
		
    }

    public void redo() {
		
	if (index < size) {
	
	    try {
			
		// point the photo at the saved copies
		((Photo)photo).setHighResFile (new File (dir, index + ".jpg"));
		((Photo)photo).setThumbFile (new File (dir, "t" + index + ".jpg"), photo.getHrChecksum());
		((Photo)photo).setScreenFile (new File (dir, "s" + index + ".jpg"), photo.getHrChecksum());

		index++;

	    } catch (Throwable t) { }
	
	}
		
    }

}
