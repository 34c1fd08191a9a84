/*
 * Rotates a photo a quarter turn left or right and replaces its high-resolution, screen and
 * thumbnail images with the rotated results. The constructor opens a progress dialog on the
 * application frame, and execute closes it when the work finishes or fails. The high-resolution
 * file is the preferred input, and the screen file is used when it is missing.
 */
package app.photo.task;

import java.io.File;

import app.browser2.BrowserApplication;
import app.core.PhotoItem;
import app.imaging.batch.ImageOperations;

public class RotateTask extends PhotoTask
{
    private int rotation;

    public RotateTask(PhotoItem p, int rot) {
        super(p, 1);
        this.rotation = rot;
        RotateProgressDialog.show(BrowserApplication.getInstance().getFrame());
    }


    public boolean execute() {
        try {
            File source = this.source.getHighResFile();
            if (source == null) {
                source = this.source.getScreenFile();
            }
            if (source != null) {
                File dest = File.createTempFile("rotate", ".jpg");
                File scr = File.createTempFile("rotatescr", ".jpg");
                File th = File.createTempFile("rotateth", ".jpg");
                boolean success = false;
                // Only 1 (left) and 2 (right) are acted on. Any other value leaves success false,
                // so the photo stays as it was.
                if (rotation == 1) {
                    success = ImageOperations.rotateLeft(source, dest, scr, th);
                } else if (rotation == 2) {
                    success = ImageOperations.rotateRight(source, dest, scr, th);
                }
                if (success) {
                    this.source.setHighResFile(dest);
                    this.source.setThumbFile(th, this.source.getHrChecksum());
                    this.source.setScreenFile(scr, this.source.getHrChecksum());
                    // The temporary outputs are deleted only after a successful rotation.
                    dest.delete();
                    th.delete();
                    scr.delete();
                }
            }
        } catch (Throwable t) {
        }
        // This line is reached even when an error was swallowed above, so the dialog opened in the
        // constructor is closed and the result is true in every case.
        RotateProgressDialog.finish();
        return true;
    }

    public void cancel() {
    }
}
