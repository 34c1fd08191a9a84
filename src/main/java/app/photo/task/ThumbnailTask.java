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

        if (this.source.hasThumbnail())
        {
            return true;
        }

        if (this.source.getImportPath().length() > 0)
        {
            new PhotoImport(this.source).run();
        }

        // Generate the images
        long t1 = System.currentTimeMillis();
        try
        {
            long id = this.source.getId();
            File file = this.source.getScreenshotFile();
            if (file != null &&
                this.source.hasScreenshot())
            {
                if (file != null)
                {
                    byte[] th = new ImageResizer(file).toJpegBytes(256, 256, null);
                    if (th != null)
                    {
                        this.source.setThumbnailData(th, id);
                    }
                }
            }
            else
            {
                File src = this.source.getSourceFile();
                if (src != null)
                {
                    File scr = File.createTempFile("scr", ".jpg");
                    File th = File.createTempFile("thumb", ".jpg");
                    if (ImageOperations.applyBorder(src, scr, th))
                    {
                        this.source.setScreenshot(scr, id);
                        this.source.setThumbnail(th, id);
                    }
                    scr.delete();
                    th.delete();
                }
            }
        }
        catch (Exception x)
        {
        }

        long elapsed = System.currentTimeMillis() - t1;

        return true;
    }

    public void cancel()
    {
    }
}
