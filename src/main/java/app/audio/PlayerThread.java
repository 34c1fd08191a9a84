package app.audio;

import java.io.InputStream;

import javazoom.jl.player.Player;

/**
 * PlayerThread plays an audio stream on its own thread.
 */
public class PlayerThread extends Thread
{
  private AudioPlayer owner;
  private InputStream stream;
  private Player player;
  private boolean closed;

  public PlayerThread(AudioPlayer player, InputStream stream)
  {
    owner = player;
    this.stream = stream;
  }
  
  public void run()
  {
    try {
      Player p;
      // The check and the Player creation share the lock, so a close() that runs first stops
      // playback from starting. play() runs outside the lock so close() can still interrupt it.
      synchronized (this) {
        if (closed) {
          return;
        }
        player = p = new Player(stream);
      }
      p.play();
    }
    catch (Exception e) {
      // nothing, just close the player
    }
    // closes the player and stream and notifies the callers
    close();
  }

  public synchronized void close()
  {
    // Runs at most once, so listeners hear of the stop only once, whether playback ended or was
    // closed.
    if (closed) {
      return;
    }
    closed = true;
     // clean up open resources 
    if (player != null) {
      player.close();
    }

    if (stream != null) {
      try {
        stream.close();
      }
      catch (Exception e) {
	// nothing, just close the player
      }
    }
    
    player = null;
    stream = null;
    
    // notify listeners that playback has stopped
    owner.notifyListeners();
  }
}
