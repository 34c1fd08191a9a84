/*
 * Applies an edit to a photo by running a filter on its high-resolution file, or on its
 * screen-size file when there is none. The filter writes three new images, which become the item's
 * high-res, screen and thumbnail files. The task is queued at priority 1.
 */
package app.photo.task;

import java.io.File;

import app.core.PhotoItem;
import app.image.ImageItem;
import app.imaging.batch.ImageOperations;

public class EditTask extends PhotoTask
{
    private ImageItem editParams;

    public EditTask(PhotoItem p, ImageItem edit) {
        super(p, 1);
        this.editParams = edit;
    }


    public boolean execute() {
        try {
            File source = this.source.getHighResFile();
            if (source == null) {
                source = this.source.getScreenFile();
            }
            if (source != null) {
                // Three temporary JPEG files receive the filter's full-size, screen-size and
                // thumbnail outputs.
                File dest = File.createTempFile("edit", ".jpg");
                File scr = File.createTempFile("editscr", ".jpg");
                File th = File.createTempFile("editth", ".jpg");
                // The item's files are replaced only when the filter reports success; the screen
                // and thumbnail files are tagged with the checksum read after the new high-res
                // file is set.
                if (ImageOperations.applyFilter(source, dest, scr, th, editParams))
                {
                    this.source.setHighResFile(dest);
                    this.source.setScreenFile(scr, this.source.getHrChecksum());
                    this.source.setThumbFile(th, this.source.getHrChecksum());
                }
                dest.delete();
                scr.delete();
                th.delete();
            }
        } catch (Throwable t) {
        }
        // Returns true on every path, including when the filter fails or an exception is thrown.
        return true;
    }

    public void cancel() {
    }
}
