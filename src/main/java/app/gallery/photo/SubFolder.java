/*
 * Folder node backed by a directory on disk. The first load() lists the directory once, adding
 * each non-empty file the classifier marks as type 10 as a FilePhoto and each subdirectory as a
 * nested SubFolder, which reads its own directory only when its children are asked for.
 */
package app.gallery.photo;

import java.io.File;

import app.browser2.ViewHost;
import app.files.FileClassifier;

/**
 * FileFolder node
 */
public class SubFolder extends FolderNode
{
	private boolean loaded;
	private File directory;
	private ViewHost service;

	public SubFolder(ViewHost service, File dir)
	{
		super(dir.getName());
		this.service = service;
		this.directory = dir;
	}
	public File getDirectory()
	{
		return directory;
	}
	public void load()
	{
		synchronized (this)
		{
			if (loaded)
				return;
			
			// The flag is set under the lock before listing, so repeated or concurrent calls
			// return early and the directory is read at most once.
			loaded = true;
			// listFiles returns null when the directory cannot be read, leaving the node empty.
			File[] files = directory.listFiles();
			if (files != null)
			{
				for (int i = 0; i < files.length; i++)
				{
					// type 10 marks files shown as photos
					if (FileClassifier.getInstance().typeOf(files[i]) == 10
							&& files[i].length() > 0)
					{
						addPhoto(new FilePhoto(service, files[i]));
					}
					else if (files[i].isDirectory())
					{
						addChild(new SubFolder(service, files[i]));
					}
				}
			}
		}
		// Runs outside the lock and only after the first listing, since later calls return above.
		notifyListeners();
	}
}
