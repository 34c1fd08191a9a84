/*
 * Writes one album, or a list of albums, into a single zip archive the user picks, with one folder
 * per album and one jpg entry per photo. The constructor used decides which path export takes.
 * Each path asks for a target file and sets total to the number of photo slots. It then starts a
 * worker thread that runs run and shows a ProgressDialog that polls getProgress and isDone. The
 * worker advances the shared done counter as it goes and sets it to total when it ends, so the
 * dialog can finish either way.
 */
package app.album.save;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import app.browser2.ViewHost;
import app.core.PhotoItem;
import app.core.Product;
import app.download.DownloadDialog;
import app.files.TypeFileFilter;
import app.i18n.Localizer;
import app.support.FileNames;
import app.support.FileUtils;
import app.ui.dialog.ProgressDialog;
import app.ui.dialog.ProgressModel;
import app.ui.dialog.ProgressTask;

public class AlbumExport implements Runnable, ProgressModel, ProgressTask {
	private ViewHost parent;
	private Product album;
	private Vector albums;
	private File file;
	/**
	 * total is the number of photo slots to process and done is how many have been handled so far;
	 * the worker thread writes them and the progress dialog reads them.
	 */
	int total, done=0;
	
	public AlbumExport(ViewHost parent, Product album) {
		this.parent=parent;
		this.album=album;
	}

	public AlbumExport(ViewHost parent, Vector albums) {
		this.parent=parent;
		this.albums=albums;
	}

    /**
     * Only one of album and albums is set, depending on which constructor built this object.
     */
    public void export() {
        if(this.album!=null) exportAlbum();
        else exportAlbums();
    }

	public void exportAlbum() {
		//collect all photos in this album
		Vector photos=new Vector();
		for(int i=0; i<album.getPhotoCount(); i++) {
			PhotoItem photo=album.getPhoto(i);
			if(photo!=null) photos.addElement(photo);
		}
		//show download dialog; stop unless it was confirmed
		if(new DownloadDialog(parent, photos).showDialog()==false) return;
		
		JFileChooser chooser=new JFileChooser();
		chooser.setDialogType(JFileChooser.SAVE_DIALOG);
		chooser.setFileFilter(new TypeFileFilter(10));
		chooser.setSelectedFile(
				new File( ".", album.getInfo().getName()+".zip"));
		if(chooser.showSaveDialog(parent.getFrame())==JFileChooser.APPROVE_OPTION) {
			file=chooser.getSelectedFile();
			if(file!=null) {
				// Null photos are counted too, because writeAlbum increments done for every index,
				// so done reaches total exactly.
				total=album.getPhotoCount();
				done=0;
				//start a new thread
				new Thread(this, "AlbumSave").start();
				//show progress dialog
				(new ProgressDialog(parent.getFrame(), this, this)).setVisible(true);
			}
		}
	}

    public void exportAlbums() {
        JFileChooser chooser=new JFileChooser();
        chooser.setDialogType(JFileChooser.SAVE_DIALOG);
        chooser.setFileFilter(new TypeFileFilter(10));
        chooser.setSelectedFile(
                new File( ".", "albums.zip"));
        if(chooser.showSaveDialog(parent.getFrame())==JFileChooser.APPROVE_OPTION) {
            file=chooser.getSelectedFile();
            if(file!=null) {
                total=0;
                for(int i=0; i<albums.size(); i++) {
                    // Sums every album's slot count, so progress runs across the whole archive
                    // rather than restarting for each album.
                    total+=((Product)albums.elementAt(i)).getPhotoCount();
                }
                done=0;
                //start a new thread
                new Thread(this, "AlbumSave").start();
                //show progress dialog
                (new ProgressDialog(parent.getFrame(), this, this)).setVisible(true);
            }
        }
    }

	public int getProgress() {
		// Avoids division by zero for empty input; otherwise, for example, 3 done of 8 gives 300/8
		// = 37 percent.
		if(total==0) return 0;
		return (done*100)/total;
	}

	public String getMessage() {
		return Localizer.getInstance().getString("export.progress_label");
	}

	public String getTitle() {
		return Localizer.getInstance().getString("export.progress_label");
	}

	public boolean isDone() {
		// With total 0 this is true from the start.
		return done>=total;
	}
	
	public String getCancelLabel() { return null; }
	public Icon getCancelIcon() { return null; }
	/**
	 * No cancel button or ETA label is offered, so the export cannot be stopped once started.
	 */
	public boolean hasCancelButton() { return false; }
	public void cancel() {}
	public String getEtaLabel() { return null; }
	public boolean hasEtaLabel() { return false; }
	
	
	
	private void writeAlbum(String albumName, ZipOutputStream zos, Product album) {
        for(int i=0; i<album.getPhotoCount(); i++) {
            PhotoItem photo=album.getPhoto(i);
            if(photo!=null) {
                String name=FileNames.shortenName(
                        FileNames.sanitizeName(photo.getServerId()));
                // Prefixes the 1-based index, so the third photo becomes "3- name"; this keeps the
                // album order and separates photos whose shortened names are equal.
                name=(i+1)+"- "+name;
                
                // Each entry sits in a folder named after the album, for example "Trip/3-
                // name.jpg".
                String fileName=albumName+"/"+name+".jpg";
                
                try {
                    // Prefers the high-resolution file and falls back to the screen file; a photo
                    // with neither gets no entry but is still counted.
                    File localFile=photo.getHighResFile();
                    if(localFile==null) localFile=photo.getScreenFile();
                    if(localFile!=null) {
                        zos.putNextEntry(new ZipEntry(fileName));
                        zos.write(FileUtils.readFileBytes(localFile));
                        zos.closeEntry();
                    }
                } catch(Exception ioe) { }
            }
            done++;
        }
    }
	
	public void run() {
        // Holds the folder names already used in this archive, so two albums with the same
        // sanitized name don't share a folder.
        Hashtable knownNames=new Hashtable();
        try{
            FileOutputStream fos=new FileOutputStream(file);
            ZipOutputStream zos=new ZipOutputStream(fos);
            if(album!=null) {
                writeAlbum(FileNames.sanitizeName(album.getInfo().getName()), zos, album);
            } else {
                for(int i=0; i<albums.size(); i++) {
                    album=(Product)albums.elementAt(i);
                    String name=FileNames.sanitizeName(album.getInfo().getName());
                    // Duplicates get the lowest free suffix starting at 2: a second "Trip" becomes
                    // "Trip-2" and a third becomes "Trip-3".
                    if(knownNames.containsKey(name)) {
                        int j=2;
                        while(knownNames.containsKey(name+"-"+j)) j++;
                        name=name+"-"+j;
                    }
                    knownNames.put(name, name);
                    writeAlbum(name, zos, album);
                }
            }
            zos.close();
            fos.close();
        } catch(final Exception ex) {
            // run executes on the worker thread, so the error dialog is handed to the Swing event
            // thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JOptionPane.showMessageDialog(parent.getFrame(), ex.toString(),
                            getTitle(), JOptionPane.ERROR_MESSAGE);
                }
            });
        }
        // Set after both success and failure so that isDone turns true and the progress dialog can
        // close.
        done=total;
	}
	

}
