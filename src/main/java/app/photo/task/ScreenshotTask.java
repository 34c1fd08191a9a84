/*
 * Ensures a photo item has screen and thumbnail images by generating both from its high-resolution
 * file. Deleted items and items that already have a screen image are skipped. A non-empty source
 * first triggers a PhotoImport run. Any exception during generation is swallowed, and execute
 * reports true regardless.
 */
package app.photo.task;

import java.io.File;

import app.core.PhotoItem;
import app.imaging.batch.ImageOperations;

/**
 * Builds photo screenshot and thumbnail images
 */
public class ScreenshotTask extends PhotoTask
{
    public ScreenshotTask(PhotoItem p)
    {
        super(p,2);
    }

    public boolean execute()
    {
        if (this.source.isDeleted())
        {
            return true;
        }

        if (this.source.hasScreen())
        {
            return true;
        }

        if (this.source.getSource().length() > 0)
        {
            new PhotoImport(this.source).run();
        }

        // Generate the images
        try
        {
            // The checksum is read once and passed to both setters, so both images are tagged with
            // the same value.
            long id = this.source.getHrChecksum();
            File src = this.source.getHighResFile();
            if (src != null)
            {
                File scr = File.createTempFile("scr", ".jpg");
                File th = File.createTempFile("thumb", ".jpg");
                if (ImageOperations.saveScreenAndThumbnail(src, scr, th))
                {
                    this.source.setScreenFile(scr, id);
                    this.source.setThumbFile(th, id);
                }
                // The temporary files are removed whether or not generation succeeded.
                scr.delete();
                th.delete();
            }
        }
        catch (Exception x)
        {
        }

        return true;
    }

    public void cancel()
    {
    }
}
