/*
 * Feeds a slide show from an album. Each setTransform call queues a LoadTask on a named
 * ThreadPool. The task asks the album to queue six photos for the timeline, then polls in 100 ms
 * steps, up to the timeout, for the requested photo's screen file. It then passes that file, the
 * photo's name and its comments to the SlideLoader. The soundtrack methods read the album info's
 * ImageSource and return null, an empty name or false when none is set.
 */
package app.config;

import java.io.File;
import java.io.InputStream;

import app.core.ImageSource;
import app.core.PhotoItem;
import app.core.Product;
import app.pool.Task;
import app.pool.ThreadPool;
import app.slideshow.PhotoSource;
import app.slideshow.SlideLoader;

/**
 * Preloads photos asynchronously so the slide show can display them without
 * interruption during playback.
 */
public class SlideShowLoader implements PhotoSource
{
	private Product 					albums;
	private int							toIndex;
	private int 						fromIndex;
	private boolean 					backward 	= false;
	private ThreadPool 					loader;
	/**
	 * Cleared by reset; a task checks it between polls and returns without calling the listener.
	 */
	private boolean 					running 	= true;

	public SlideShowLoader( Product albums )
	{
		super();
		this.albums = albums;
		loader = new ThreadPool( "Slide Show Photo Loader" );
	}

	/**
	 * Returns the name of the album.
	 */
	public String getPath()
	{
		return albums.getInfo().getName();
	}

	/**
	 * The quality argument becomes the task's photo index, and rtl becomes its scan direction.
	 */
	public void setTransform( int quality, boolean rtl, int timeout, SlideLoader callback ) 
	{ 
		loader.enqueue( new LoadTask( quality, rtl, timeout, callback ) );
	}

	private void preload( int startIndex )
	{
		// Walks six indices from startIndex, wrapping by the photo count; going backward adds
		// count minus 1, so with 10 photos index 0 steps to 9, then 8.
		for( int i = 0; i < 6; i++ )
		{
			PhotoItem photo = albums.getPhoto( startIndex );
			if( photo != null )
				photo.queueAddToTimeline();

			if( backward )
				startIndex = ( startIndex + getOrientation() - 1 ) % ( getOrientation() );
			else
				startIndex = ( startIndex + 1 ) % ( getOrientation() );
		}
	}

	public int getOrientation()
	{
		return albums.getPhotoCount();
	}

	public void setQuality( int quality )
	{
		this.fromIndex = quality;
	}

	public void setOrientation( int orientation )
	{
		this.toIndex = orientation;
	}

	public void setSelected( boolean rtl )
	{
		this.backward = rtl;
	}	
	
	public void reset()
	{
		running = false;
		loader.shutdown();
	}

	public InputStream openStream()
	{
		ImageSource input = albums.getInfo().getSoundtrack();
		if( input != null )
			return input.openStream();
		else
			return null;
	}

	public String getTitle()
	{
		ImageSource input = albums.getInfo().getSoundtrack();
		if( input != null )
			return input.getName();
		else
			return "";
	}

	public boolean isLocal()
	{
		return albums.getInfo().getSoundtrack() != null;
	}

	class LoadTask implements Task
	{
		private int 										index;
		private boolean 									backward;
		private int 										timeout;
		private SlideLoader 								listener;

		public LoadTask( int index, boolean backward, int timeout, SlideLoader listener )
		{
			this.index 	= index;
			this.backward 	= backward;
			this.timeout 	= timeout;
			this.listener 	= listener;
		}

		private void show( int index, File transform )
		{
			PhotoItem photo = albums.getPhoto( index );
			listener.prepare( index, transform, 
				photo.getName(), photo.getComment(), 
				photo.getCommentsList() );
		}

		public boolean execute()
		{
			File transform = null;

			preload( index );
			PhotoItem photo = albums.getPhoto( index );
			if( photo != null )
			{
			}

			// The wait is roughly timeout milliseconds: 2500 gives 25 polls; a timeout below 100
			// gives no poll at all.
			for( int i = 0; i < timeout / 100; i++ )
			{
				transform = albums.getPhoto( index ).getScreenFile();
				if( transform != null || !running )
					break;

				try
				{
					Thread.sleep( 100 );
				}
				catch( InterruptedException ignore )
				{
				}
			}

			if( !running )
				return true;

			if( transform == null )
			{
				// Runs only when no file arrived in time and searches for the nearest photo that
				// already has one.
				for( int i = 0; i < albums.getPhotoCount(); i++ )
				{
					// The scan starts at the requested index itself: with index 8 of 10 it checks
					// 8, 9, 0 going forward, and 8, 7, 6 going backward.
					int index2 = ( index + i ) % ( albums.getPhotoCount() );
					if( backward )
						index2 = ( ( index - i ) + albums.getPhotoCount() ) % ( albums.getPhotoCount() );

					transform = albums.getPhoto( index2 ).getScreenFile();
					if( transform != null )
					{
						show( index2, transform );
						return true;
					}
				}

				// No photo had a file, so the listener gets the requested index with a null file.
				show( index, transform );
				return true;
			}

			show( index, transform );
			return true;
		}

		public void cancel()
		{
		}
	}
}
