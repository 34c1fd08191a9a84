/*
 * Ensures a photo item has a thumbnail. It prefers to shrink the existing screen image, and
 * otherwise builds both the screen image and the thumbnail from the high-resolution file. Deleted
 * items and items that already have a thumbnail are skipped, and a non-empty source triggers a
 * PhotoImport first. Errors are swallowed, and execute always returns true.
 */
package app.photo.task;

import java.io.File;

import app.core.PhotoItem;
import app.image.scaling.ImageResizer;
import app.imaging.batch.ImageOperations;

/**
 * Builds photo screenshot and thumbnail images
 */
public class ThumbnailTask extends PhotoTask
{
    public ThumbnailTask(PhotoItem p)
    {
        super(p,1);
    }

    public boolean execute()
    {
        if (this.source.isDeleted())
        {
            return true;
        }

        if (this.source.hasThumb())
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
            long id = this.source.getHrChecksum();
            File file = this.source.getScreenFile();
            if (file != null &&
                this.source.hasScreen())
            {
                if (file != null)
                {
                    // Builds the thumbnail as JPEG bytes from the screen image, with 256 and 256
                    // as size arguments and no temporary file. A null result leaves the thumbnail
                    // unset.
                    byte[] th = new ImageResizer(file).toJpegBytes(256, 256, null);
                    if (th != null)
                    {
                        this.source.setThumbBytes(th, id);
                    }
                }
            }
            else
            {
                // This fallback runs when no screen image is available, so the screen image is
                // rebuilt along with the thumbnail.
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
                    scr.delete();
                    th.delete();
                }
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
