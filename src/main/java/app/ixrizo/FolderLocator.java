/*
 * Returns absolute paths for the user's pictures and music folders. When Platform reports type 1,
 * each method reads the folder from the current user's Explorer Shell Folders registry key. Any
 * failure there, including a registry that did not initialise, falls back to the path used for
 * other types: the Pictures or Music subfolder of user.home.
 */
package app.ixrizo;

import ca.beq.util.win32.registry.RegistryKey;
import ca.beq.util.win32.registry.RootKey;

import java.io.File;

import app.support.Platform;

/**
 * FolderLocator is used to locate specific user folders.
 * At the moment, that means pictures and music folders.
 */
public class FolderLocator
{
  public static String getPicturesDir()
  {
    if (Platform.getInstance().getType() == 1) {
      try {
	RegistryKey.initialize();
	// This check turns a failed setup into an exception, so the catch below supplies the
	// home-folder fallback.
	if (!RegistryKey.isInitialized()) {
	  throw new Exception("Windows Registry failure");
        }
	
	RegistryKey key;
	
        key = new RegistryKey(RootKey.HKEY_CURRENT_USER,
          "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders");
	
	// Any Throwable from the lookup, getData or toString reaches the catch and yields the fallback
	// path.
	return key.getValue("My Pictures").getData().toString();
      }
      catch (Throwable t) {
        // on error return home/Pictures
	File dir;
	
        dir = new File(System.getProperty("user.home"));
	// Example: a user.home of /home/u gives /home/u/Pictures.
	dir = new File(dir, "Pictures");
	
	return(dir.getAbsolutePath());
      }
    }
    else {
      File dir;
      
      dir = new File(System.getProperty("user.home"));
      dir = new File(dir, "Pictures");
      
      return(dir.getAbsolutePath());
    }
  }

  public static String getMusicDir()
  {
    if (Platform.getInstance().getType() == 1) {
      try {
	RegistryKey.initialize();
	if (!RegistryKey.isInitialized()) {
	  throw new Exception("Windows Registry failure");
        }
	
	RegistryKey key;
	
        key = new RegistryKey(RootKey.HKEY_CURRENT_USER,
          "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders");
	
	// Same lookup as getPicturesDir, but it reads the "My Music" value.
	return key.getValue("My Music").getData().toString();
      }
      catch (Throwable t) {
        // on error return home/Music
	File dir;
	
        dir = new File(System.getProperty("user.home"));
	dir = new File(dir, "Music");
	
	return(dir.getAbsolutePath());
      }
    }
    else {
      File dir;
      
      dir = new File(System.getProperty("user.home"));
      // Existence is not checked; the path is returned even if the folder is absent.
      dir = new File(dir, "Music");
      
      return(dir.getAbsolutePath());
    }
  }
}
