/*
 * Collects the given photos on its own thread, asks the session for a new album product, adds
 * every photo whose file exists, then stamps the album with the earliest taken date and a name
 * before returning it to the session. Other threads read progress through the done and total
 * counters.
 */
package app.config;

import java.io.File;
import java.util.Vector;

import app.core.Product;
import app.core.Session;
import app.files.FileClassifier;
import app.gallery.photo.Photo;
import app.ui.dialog.ProgressTask;

/**
 * Worker that builds an album from the selected photos and adds it to the session.
 */
public class AlbumCreatorThread extends Thread implements ProgressTask
{
	private Vector						albums			= null;
	private Vector						albumFiles 		= null;
	private Session						callback		= null;
	private Product						albumBuilder	= null;
	private int							total;
	private int							done			= -1;

	public AlbumCreatorThread( Vector albums, Session callback )
	{
		super( "AlbumCreator" );
		this.albums 	= albums;
		this.albumFiles = new Vector(); 
		this.callback 	= callback;
		this.total		= albums.size();
	}


	private void addFile( Photo photo )
	{
		albumFiles.addElement( photo );
	}

	private void collectFiles()
	{
		FileClassifier.getInstance();
		for( int i = 0; i < albums.size(); i++ )
			addFile( (Photo) albums.elementAt( i ) );
	}

	public void run()
	{
		System.currentTimeMillis();
		
		collectFiles();
		
		albumBuilder = callback.createAlbum();
		String fileName = "";
		long minTS = Long.MAX_VALUE;
		
		for( int i = 0; i < albumFiles.size(); i++ )
		{
			Photo photo = ( Photo ) albumFiles.elementAt( i );
			photo.waitUntilReady();
			File possibleUploadFile = photo.getFile();

			if( possibleUploadFile != null && possibleUploadFile.exists() )
			{
				albumBuilder.addFile( possibleUploadFile ).setName( photo.getName2() );
				minTS = Math.min( photo.getDateTaken(), minTS );
				// Counts list positions, skipped photos included: with 4 photos and the third
				// missing, done goes 1, 2, 4.
				done = i + 1;
				// The album name comes from the parent name of the first photo that had an
				// existing file.
				if( fileName.length() == 0 )
					fileName = photo.getParentName();
			}
		}

		if( minTS == Long.MAX_VALUE )
			minTS = System.currentTimeMillis();
		
		albumBuilder.getInfo().setDate( minTS );
		albumBuilder.getInfo().setName( fileName );

		callback.addAlbum( albumBuilder );
		// Only now can isDone report true, after addAlbum has run, even if the last photos were
		// skipped.
		done = total;
	}

	public Product getAlbum()
	{
		return albumBuilder;
	}
	
	public void cancel()
	{
	}

	public int getProgress()
	{
		if( total > 0 )
		{
			// Example: done 3 of total 4 gives 300 / 4 = 75.
			return ( done * 100 ) / total;
		}
		else
			return 0;
	}

	public boolean isDone()
	{
		return done >= total;
	}
}
