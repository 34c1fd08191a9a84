/*
 * Turns a photo item's source path into its image file. A path naming an existing local file
 * becomes the high-res file and the source is cleared; any other non-empty path is handed to the
 * item's webspace to fetch.
 */
package app.photo.task;

import java.io.File;

import app.core.PhotoItem;

public class PhotoImport
{
    private PhotoItem context;


    public PhotoImport(PhotoItem p)
    {
        this.context = p;
    }

    public void run()
    {
        normalImport();
    }

    public void normalImport()
    {
		System.out.println("Entering PhotoSourceImport.normalImport()");

        // An empty source means there is nothing to import.
        if (context.getSource().length() > 0)
        {
            File localFile = new File(context.getSource());
            if (localFile.exists())
            {
				context.setHighResFile(localFile);
                // Clearing the source makes a later run skip the item through the length check
                // above.
                context.setSource("");
            }
            else
            {
                context.getWebspace().fetchFile(context);
            }
        }
    }
}
