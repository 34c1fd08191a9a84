/*
 * Exports a single photo by copying its local file to a chosen path, or a list of photos into one
 * zip archive. The single-photo path does its copy on the calling thread. The list path starts a
 * worker thread that runs run and shows a ProgressDialog that polls getProgress and isDone. run
 * writes one jpg entry for each non-null photo, named by its sanitized server id with a numeric
 * suffix added for repeated names. It also advances done after each list element.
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
import app.download.DownloadDialog;
import app.files.TypeFileFilter;
import app.i18n.Localizer;
import app.support.FileNames;
import app.support.FileUtils;
import app.ui.dialog.ProgressDialog;
import app.ui.dialog.ProgressModel;
import app.ui.dialog.ProgressTask;

public class PhotoExport implements Runnable, ProgressTask, ProgressModel {
    private ViewHost parent;
    private PhotoItem photo;
    private Vector photos;
    private File file;
    /**
     * total is the list size and done is the number of list elements handled; the worker writes
     * them while the dialog reads them.
     */
    private int total, done;

    public PhotoExport(ViewHost parent, PhotoItem photo) {
        this.parent=parent;
        this.photo=photo;
    }

    public PhotoExport(ViewHost parent, Vector photos) {
        this.parent=parent;
        this.photos=photos;
    }

    public void export() {
        if(this.photo!=null) exportPhoto();
        else exportPhotos();
    }

    public void exportPhoto() {
        // Nothing is written unless the download dialog returns true.
        if(new DownloadDialog(parent, photo).showDialog()==false) return;

        JFileChooser chooser=new JFileChooser();
        chooser.setDialogType(JFileChooser.SAVE_DIALOG);
        chooser.setFileFilter(new TypeFileFilter(10));
        // The suggested file name is the photo's server id plus ".jpg".
        chooser.setSelectedFile(new File(".", photo.getServerId()+".jpg"));
        if(chooser.showSaveDialog(parent.getFrame())==JFileChooser.APPROVE_OPTION) {
            File f=chooser.getSelectedFile();
            if(f!=null) {
                try {
                    File localFile=photo.getHighResFile();
                    // The high-resolution file is used when present, otherwise the screen-size
                    // file.
                    if(localFile==null) localFile=photo.getScreenFile();
                    FileUtils.copyFile(localFile, f);
                } catch(Exception ex) {
                    // The error is shown directly, without invokeLater, because this path runs on
                    // the caller's thread rather than a worker.
                    JOptionPane.showMessageDialog(parent.getFrame(), ex.toString(), getTitle(), JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    public void exportPhotos() {
        // The list export shows the download dialog for the whole list before asking for a target
        // file.
        if(new DownloadDialog(parent, photos).showDialog()==false) return;

        JFileChooser chooser=new JFileChooser();
        chooser.setDialogType(JFileChooser.SAVE_DIALOG);
        chooser.setFileFilter(new TypeFileFilter(10));
        chooser.setSelectedFile(new File(".", "photos.zip"));
        if(chooser.showSaveDialog(parent.getFrame())==JFileChooser.APPROVE_OPTION) {
            file=chooser.getSelectedFile();
            if(file!=null) {
                // Null elements count toward total, matching run, which sets done to i+1 for every
                // index.
                total=photos.size();
                done=0;
                //start a new thread
                new Thread(this, "Photo List Save").start();
                //show progress dialog
                (new ProgressDialog(parent.getFrame(), this, this)).setVisible(true);
            }
        }
    }


    public String getCancelLabel() { return null; }
    public Icon getCancelIcon() { return null; }
    public boolean hasCancelButton() { return false; }
    public void cancel() {}
    public String getEtaLabel() { return null; }
    public boolean hasEtaLabel() { return false; }

    public int getProgress() {
        // For example, 5 done of 20 gives 500/20 = 25 percent; an empty list reports 0.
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
        // True at once for an empty list.
        return done>=total;
    }

    public void run() {
        // Holds the entry names already written, so repeated server ids don't give duplicate zip
        // entries.
        Hashtable knownNames=new Hashtable();
        try{
            FileOutputStream fos=new FileOutputStream(file);
            ZipOutputStream zos=new ZipOutputStream(fos);
            for(int i=0; i<photos.size(); i++) {
                PhotoItem photo=(PhotoItem)photos.elementAt(i);
                if(photo!=null) {
                    String name=FileNames.sanitizeName(photo.getServerId());
                    // The first free suffix from 2 upward is used: a second "abc" becomes "abc-2"
                    // and a third becomes "abc-3".
                    if(knownNames.containsKey(name)) {
                        int j=2;
                        while(knownNames.containsKey(name+"-"+j)) j++;
                        name=name+"-"+j;
                    }
                    knownNames.put(name, name);
                    String fileName=name+".jpg";
                    try {
                        File localFile=photo.getHighResFile();
                        if(localFile==null) localFile=photo.getScreenFile();
                        // A photo with no local file gets no entry but still advances done below.
                        if(localFile!=null) {
                            zos.putNextEntry(new ZipEntry(fileName));
                            zos.write(FileUtils.readFileBytes(localFile));
                            zos.closeEntry();
                        }
                    } catch(Exception ioe) { }
                }
                // Set from the loop index, so after the last element done equals total.
                done=i+1;
            }
            zos.close();
            fos.close();
        } catch(final Exception ioe) {
            // The failure is reported on the Swing event thread, since this code runs on the
            // worker.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JOptionPane.showMessageDialog(parent.getFrame(), ioe.toString(), getTitle(), JOptionPane.ERROR_MESSAGE);
                }
            });
        }
        // Forces completion after success or failure so that isDone lets the progress dialog
        // close.
        done=total;
    }
}
