/*
 * Keeps at most one PlayerThread running at a time. play closes any current thread before it
 * starts a new one on the given stream, and stop closes the thread and drops it. Registered
 * PlaybackListener objects get onStop through notifyListeners.
 */
package app.audio;

import java.io.InputStream;
import java.util.Vector;

/**
 * AudioPlayer is a simple container for a play/stop
 * thread.
 */
public class AudioPlayer
{
  /**
   * Created lazily by getInstance, but the public constructor still allows separate instances.
   */
  private static AudioPlayer instance;
  private PlayerThread player;
  /**
   * Holds PlaybackListener objects without duplicates, because addListener checks contains before
   * it adds.
   */
  private Vector listeners;
  
  public static synchronized AudioPlayer getInstance()
  {
    if (instance == null) {
      instance = new AudioPlayer();
    }
    return(instance);
  }
  
  public AudioPlayer()
  {
    listeners = new Vector();
  }
  
  public void addListener(PlaybackListener listener)
  {
    if (!listeners.contains(listener)) {
      listeners.addElement(listener);
    }
  }
  
  public void removeListener(PlaybackListener listener)
  {
    listeners.removeElement(listener);
  }
  
  public void play(InputStream in)
  {
    if (player != null) {
      // stop the currently playing audio track
      player.close();
    }
    
    // The thread gets this player and the stream; any earlier thread was already closed above.
    player = new PlayerThread(this, in);
    player.start();
  }
  
  public void stop()
  {
    if (player != null) {
      player.close();
      // Clearing the field makes a second stop call do nothing.
      player = null;
    }
  }
  
  protected void notifyListeners()
  {
    int i;
    
    // The size is read again on each pass and the index is checked again under the lock, so a
    // listener removed meanwhile ends the loop or gives null instead of an index error.
    for (i=0; i < listeners.size(); i++) {
      PlaybackListener listener = null;
      
      synchronized(listeners) {
        if (i < listeners.size()) {
          listener = (PlaybackListener)listeners.elementAt(i);
	}
      }
      
      if (listener != null) {
        // call outside of synchronization
        try {
          listener.onStop();
	}
	catch (Throwable e) {
	  // ignore errors thrown by listeners
	}
      }
    }
  }
}
