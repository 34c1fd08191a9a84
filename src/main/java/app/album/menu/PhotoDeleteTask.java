/*
 * Removes a list of photos from their web space on a worker thread while a progress dialog polls
 * this object; unlike AlbumDeleteTask, it asks for no confirmation and does no view refresh.
 * deletePhotos sets total and done, starts the worker, and opens the dialog with this object as
 * both its model and its task handler.
 */
package app.album.menu;

import java.util.Vector;

import javax.swing.Icon;

import app.browser2.ViewHost;
import app.core.PhotoItem;
import app.i18n.Localizer;
import app.ui.dialog.ProgressDialog;
import app.ui.dialog.ProgressModel;
import app.ui.dialog.ProgressTask;

public class PhotoDeleteTask implements ProgressModel, ProgressTask
{
	private ViewHost frame;
	private Vector photos;
	int total = 0;
	int done = 0;


	public PhotoDeleteTask(ViewHost frame, Vector photos)
	{
		this.frame = frame;
		this.photos = photos;
	}


	public void deletePhotos()
	{
		total = photos.size();
		done = 0;

		Thread t = new Thread("PhotoListDeleteOperation")
		{
			public void run()
			{
				try { Thread.sleep(500); } catch(InterruptedException x) {}
				
				for(int i=0; i<photos.size(); i++)
				{
					PhotoItem photo = (PhotoItem)photos.elementAt(i);
					// Read-only photos are skipped without advancing done: for writable,
					// read-only, writable, done goes 1, stays 1, then becomes 3.
					if(!photo.isReadOnly())
					{
						photo.getWebspace().removePhoto(photo);
						done = i+1;
					}
				}
				
				// This covers a trailing run of read-only photos, so isDone turns true.
				done = total;
			}
		};
		t.start();

		ProgressDialog x = new ProgressDialog(frame.getFrame(), this, this);
		x.setVisible(true);
	}


	// PROGRESS MODEL IMPLEMENTATION ------------------------------------------------------------

	public int getProgress()
	{
		// This is an integer percentage, and it is 0 while total is 0.
		if(total > 0)
			return done * 100 / total;
		
		return 0;
	}


	public String getMessage()
	{
		return Localizer.getInstance().getString("photos.delete_progress");
	}


	public String getTitle()
	{
		return Localizer.getInstance().getString("photos.delete_progress");
	}


	public boolean isDone()
	{
		return done >= total;
	}


	// PROGRESS TASK HANDLER IMPLEMENTATION -----------------------------------------------------

	public boolean hasCancelButton()
	{
		return false;
	}


	public boolean hasEtaLabel()
	{
		return false;
	}


	public String getEtaLabel()
	{
		return null;
	}


	public Icon getCancelIcon()
	{
		return null;
	}


	public String getCancelLabel()
	{
		return null;
	}


	public void cancel()
	{
	}

}
