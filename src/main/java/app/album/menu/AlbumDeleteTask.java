/*
 * Hides a list of albums from their owners on a worker thread while a progress dialog polls this
 * object for its state. deleteAlbums first asks the user to confirm, then sets total and done,
 * starts the worker, and opens the dialog with this object as both its model and its task handler.
 * The worker writes done as it goes, and the dialog reads it through getProgress and isDone.
 */
package app.album.menu;

import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JOptionPane;

import app.core.Product;
import app.browser2.ViewHost;
import app.i18n.Localizer;
import app.ui.dialog.ProgressDialog;
import app.ui.dialog.ProgressModel;
import app.ui.dialog.ProgressTask;

public class AlbumDeleteTask implements ProgressModel, ProgressTask
{
	private ViewHost frame;
	private Vector albums;
	int total = 0;
	int done = 0;


	public AlbumDeleteTask(ViewHost frame, Vector albums)
	{
		this.frame = frame;
		this.albums = albums;
	}


	/**
	 * Returns true as soon as any album is not read-only, and false for an empty list;
	 * deleteAlbums uses this to choose the delete wording over the remove wording.
	 */
	private boolean anyNotRemovable()
	{
		for(int i=0; i<albums.size(); i++)
		{
			if(!((Product)albums.elementAt(i)).isReadOnly())
				return true;
		}
		
		return false;
	}


	public void deleteAlbums()
	{
		int res;
		
		if(anyNotRemovable())
		{
			res = JOptionPane.showConfirmDialog(
				frame.getFrame(),
				Localizer.getInstance().getString("confirm.albums_delete"), 
				"", 
				JOptionPane.YES_NO_OPTION
			);
		}
		else
		{
			res = JOptionPane.showConfirmDialog(
				frame.getFrame(),
				Localizer.getInstance().getString("confirm.albums_remove"), 
				"", 
				JOptionPane.YES_NO_OPTION
			);
		}

		if(res != JOptionPane.YES_OPTION)
			return;
		
		// With an empty list total stays 0, so isDone is true at once.
		total = albums.size();
		done = 0;

		Thread t = new Thread("AlbumListDeleteOperation")
		{
			public void run()
			{
				// With 5 albums the worker takes at least 0.5 + 5 × 0.2 = 1.5 s.
				try { Thread.sleep(500); } catch(InterruptedException x) {}
				
				for(int i=0; i<albums.size(); i++)
				{
					try { Thread.sleep(200); } catch(InterruptedException x) {}
					
					Product album = (Product)albums.elementAt(i);
					
					album.getOwner().hideAlbum(album);
					done = i+1;
				}
				
				frame.refreshView();
				// This is set only after refreshView, so the dialog finishes only once the view
				// has been refreshed.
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
		// With 2 of 5 done this gives 200 / 5 = 40; the guard avoids dividing by zero.
		if(total > 0)
			return done * 100 / total;
		
		return 0;
	}


	public String getMessage()
	{
		return Localizer.getInstance().getString("album.delete_progress");
	}


	public String getTitle()
	{
		return Localizer.getInstance().getString("album.delete_progress");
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
