/*
 * Moves the storage directory tree with a non-modal progress dialog that is shown on construction.
 * runTransfer counts the source files, clears the target, and copies the tree recursively with one
 * shared buffer. On success it saves the target path in the settings, clears the pending new
 * location and deletes the source. On a cancel or a copy failure it removes the partial target and
 * returns the numeric code carried in the exception message. progress only rises, and reaching 100
 * marks the task done.
 */
package app.config;

import java.io.File;

import javax.swing.Icon;

import app.browser2.MainWindow;
import app.i18n.Localizer;
import app.support.FileUtils;
import app.support.SwingUtils;
import app.ui.IconCache;
import app.ui.dialog.ProgressDialog;
import app.ui.dialog.ProgressModel;
import app.ui.dialog.ProgressTask;
import app.ui.splash.SplashScreen;

/**
 * Moves the storage root to a different directory and saves the choice.
 */
public class StorageTransfer implements ProgressModel, ProgressTask
{
	private File					sourceDir;
	private File 					targetDir;
	private MainWindow				owner;
	private ProgressDialog			progressDialog;
	private int						totalFiles;
	private int						copiedFiles;
	private int						progress 		= 0;
	private boolean					cancelled 		= false;

	public StorageTransfer( File sourceDir, File targetDir, MainWindow owner )
	{
		super();
		this.sourceDir = sourceDir;
		this.targetDir = targetDir;
		this.owner = owner;
		// This object serves the dialog both as its model and as its task, which is why it
		// implements both interfaces.
		progressDialog 	= new ProgressDialog( owner.getJFrame(), this, this );
		SwingUtils.centerWindow( progressDialog );
		SplashScreen.getInstance().hide();
		progressDialog.setModal( false );
		progressDialog.setVisible( true );
	}

	private void countFiles( File file )
	{
		// list() yields null for a file or an unreadable directory, which then contributes
		// nothing.
		String[] children = file.list();
		if( children != null )
		{
			for( int i = 0; i < children.length; i++ )
			{
				File childFile = new File( file, children[i] );
				if( childFile.isDirectory() )
					countFiles( childFile );
				else
					totalFiles++;
			}
		}
	}

	private void deleteTree( File file )
	{
		String[] children = file.list();
		if( children != null )
		{
			for( int i = 0; i < children.length; i++ )
			{
				File childFile = new File( file, children[i] );
				// Symlinked directories are deleted as entries rather than entered, so their
				// targets' contents stay untouched.
				if( childFile.isDirectory() && !FileUtils.isSymlink( childFile ) )
					deleteTree( childFile );
				else
					childFile.delete();
			}
		}

		file.delete();
	}

	private void copyTree( File sourceFile, File targetFile, byte[] buffer ) throws Exception
	{
		// The cancel flag is checked only on entering a directory, so the files of the current
		// directory finish copying first. The message "1" becomes runTransfer's return code.
		if( cancelled )
			throw new Exception( Integer.toString( 1 ) );

		targetFile.mkdirs();

		String[] children = sourceFile.list();
		if( children != null )
			for( int i = 0; i < children.length; i++ )
			{
				File childSourceFile = new File( sourceFile, children[i] );
				File childTargetFile = new File( targetFile, children[i] );

				if( childSourceFile.isDirectory() )
				{
					copyTree( childSourceFile, childTargetFile, buffer );
				}
				else
				{
					// A failed file copy aborts the whole transfer with code "2".
					if( !FileUtils.copyFileWithBuffer( childSourceFile, childTargetFile, buffer ) )
						throw new Exception( Integer.toString( 2 ) );

					copiedFiles++;
					updateProgress();
				}
			}
	}

	private void updateProgress()
	{
		if( totalFiles > 0 )
		{
			// Example: 37 of 150 files gives 3700 / 150 = 24. The value is only raised, never
			// lowered.
			int tmian = ( copiedFiles * 100 ) / totalFiles;
			if( tmian > progress )
				progress = tmian;
		}
	}

	public int runTransfer()
	{
		totalFiles      = 0;
		copiedFiles     = 0;

		countFiles( sourceDir );
		// The target is emptied first, so anything already there is lost even if the copy later
		// fails.
		deleteTree( targetDir );
		byte[] buffer = new byte[1024 * 1024 * 1];
		try
		{
			copyTree( sourceDir, targetDir, buffer );
		}
		catch( Exception ex )
		{
			deleteTree( targetDir );
			progressDialog.dispose();
			
			int errorCode = 1;
			try
			{
				// Non-numeric messages from other exceptions leave the code at 1.
				errorCode = Integer.parseInt( ex.getMessage() );
			}
			catch( Exception ex2 )
			{
			}
			return errorCode;
		}

		// Settings change only after a complete copy and before the source is deleted.
		Kernel2.getInstance().getSettings().putString( "kernel.storage.location", this.targetDir.getAbsolutePath() );
		Kernel2.getInstance().getSettings().putString( "kernel.storage.new_location", "" );
		deleteTree( sourceDir );

		// the dialog closes itself once the task is done (a second dispose from here could hang)
		progress = 100;
		return 0;
	}

	public String getMessage()
	{
		return Localizer.getInstance().getString( "storage_transfer.label" );
	}

	public String getTitle()
	{
		return Localizer.getInstance().getString( "storage_transfer.title" );
	}

	public int getProgress()
	{
		return this.progress;
	}

	public boolean isDone()
	{
		return this.progress >= 100;
	}

	public Icon getCancelIcon()
	{
		return IconCache.getInstance().getIcon( "cancel", 24 );
	}

	public String getCancelLabel()
	{
		return Localizer.getInstance().getString( "koffeeware.cancel" );
	}

	public String getEtaLabel()
	{
		return new StringBuffer().append( Localizer.getInstance().getString( "time.remaining" ) ).append( ":" ).toString();
	}

	public boolean hasCancelButton()
	{
		return true;
	}

	public boolean hasEtaLabel()
	{
		return true;
	}

	/**
	 * Only sets the flag. The copy stops at the next directory it enters.
	 */
	public void cancel()
	{
		this.cancelled = true;
	}
}
