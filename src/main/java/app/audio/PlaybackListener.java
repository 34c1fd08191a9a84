package app.audio;

/**
 * When a listener is registered with the AudioPlayer, this interface
 * will be called when the AudioPlayer completes the playback.
 */
public interface PlaybackListener
{
  public void onStop();
}
