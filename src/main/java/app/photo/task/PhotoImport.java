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

        if (context.getImportPath().length() > 0)
        {
            File localFile = new File(context.getImportPath());
            if (localFile.exists())
            {
				context.setFile(localFile);
                context.setImportPath("");
            }
            else
            {
                context.getOwner().fetchFile(context);
            }
        }
    }
}
