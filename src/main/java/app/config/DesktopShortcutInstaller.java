/*
 * Runs as a background thread, started from the constructor only when the platform type is 2. The
 * thread reads the boolean setting linux.install_desktop_shortcut, which defaults to true. When it
 * is true, the thread writes a desktop entry file into each existing desktop folder under the
 * user's home directory. When it is false, it deletes that entry from each of them. Writing an
 * entry also copies a bundled logo into the application data directory and points the entry's Icon
 * line at that copy.
 */
package app.config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import app.support.AppDirectories;
import app.support.FileUtils;
import app.support.IconLoader;
import app.support.Platform;

/**
 * Creates or removes .desktop shortcuts on Linux platforms.
 */
public class DesktopShortcutInstaller extends Thread
{
	/**
	 * Folder names tried under the home directory; each one is handled on its own, so several
	 * folders can receive the same entry.
	 */
	private String[]	paths = { "Desktop", "Bureau", "デスクトップ" };

	/**
	 * Creating the object is enough to do the work, because the constructor starts the thread
	 * itself; on any other platform type nothing happens.
	 */
	public DesktopShortcutInstaller()
	{
		// platform type 2 is Linux
		if( Platform.getInstance().getType() == 2 )
			this.start();
	}

	private void removeShortcuts()
	{
		for( int i = 0; i < paths.length; i++ )
		{
			File desktopDir = new File( System.getProperty( "user.home" ) );
			File file = new File( desktopDir, paths[i] );
			File link = new File( file, "KoffeePhoto.desktop" );
			
			// Folders or files that do not exist are skipped, and the result of delete is not
			// checked.
			if( link.exists() )
				link.delete();
		}
	}

	/**
	 * Copies the icon again on every call, overwriting desktop_icon.png in the data directory, and
	 * returns that target file without checking that the copy succeeded.
	 */
	private File extractIcon()
	{
		File dataDir = AppDirectories.getInstance().getDataDir();
		File tmpFile = new File( dataDir, "desktop_icon.png" );
		File image = IconLoader.getInstance().getFile( "/skins/koffeephoto/logo96.png" );
		FileUtils.copyFile( image, tmpFile );
		return tmpFile;
	}

	private void writeShortcut( File shortcutFile )
	{
		// Any error raised while writing, including one from extractIcon, is caught and dropped,
		// so the thread ends quietly.
		try
		{
			FileOutputStream fos = new FileOutputStream( shortcutFile );
			PrintWriter pw = new PrintWriter( fos );
			pw.println( "[Desktop Entry]" );
			pw.println( "Version=1.0" );
			pw.println( "Encoding=UTF-8" );
			pw.println( "Type=Application" );
			pw.println( "Terminal=false" );
			pw.println( "Categories=Network;Java;Graphics" );
			pw.println( "Exec=javaws http://download.photoapp.example/photoapp/lin/photoapp.jnlp" );
			// The icon is written as an absolute path, so the entry does not depend on the
			// directory the desktop resolves it from.
			pw.println( new StringBuffer().append( "Icon=" ).append( extractIcon().getAbsolutePath() ).toString() );
			pw.println( "Name=KoffeePhoto" );
			pw.println( "GenericName=KoffeePhoto" );
			pw.println( "GenericName[en_US]=KoffeePhoto" );
			pw.println( "GenericName[fr_FR]=KoffeePhoto" );
			pw.println( "Comment=KoffeePhoto" );
			pw.println( "Comment[en_US]=KoffeePhoto" );
			pw.flush();
			pw.close();
			fos.close();
		}
		catch( Throwable t )
		{
		}
	}

	private void createShortcuts()
	{
		for( int i = 0; i < paths.length; i++ )
		{
			File desktopDir = new File( System.getProperty( "user.home" ) );
			File file = new File( desktopDir, paths[i] );
			// Only folders that already exist receive an entry; no folder is created.
			if( file.exists() )
			{
				File link = new File( file, "KoffeePhoto.desktop" );
				this.writeShortcut( link );
			}
		}
	}

	public void run()
	{
		// A missing setting counts as true, so entries are installed by default; setting it to
		// false removes entries written earlier.
		if( Kernel2.getInstance().getSettings().getBoolean( "linux.install_desktop_shortcut", true ) )
			createShortcuts();
		else
			removeShortcuts();
	}
}
