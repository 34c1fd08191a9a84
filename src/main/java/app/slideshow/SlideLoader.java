/*
 * Times slide changes as a poll-driven state machine. DONE shows the current slide and counts
 * down; LOADING waits after a new index is requested; READY means prepare has stored a slide.
 * advance picks the next index from the playback settings and passes it to item.setTransform. poll
 * hands prepared slides to the owner and restarts the timer. Separately, start2 opens a stream on
 * a background thread, plays it through the audio player and registers with the poller, while
 * cancel stops polling and can stop the audio.
 */
package app.slideshow;

import java.io.File;
import java.io.InputStream;

import app.audio.AudioPlayer;
import app.core.Collection;
import app.poll.Pollable;
import app.poll.Poller;

public class SlideLoader implements Pollable
{
  private PhotoSource       item;
  private Slideshow         owner;
  private long              startedAt;
  private boolean           running     = true;
  private boolean           loaded      = false;
  private MediaStream       stream;
  private long              deadline    = 0;
  /**
   * Starts at -1 so the first forward step lands on 0.
   */
  private int               index       = -1;
  /**
   * Starting in DONE with deadline 0 makes the first poll call advance at once.
   */
  private int               state       = DONE;
  private static final int  DONE        = 0;
  private static final int  LOADING     = 1;
  private static final int  READY       = 2;
  private int               pendingIndex;
  private File              file;
  private Collection        callback;
  private String            name;
  private String            title;

  public SlideLoader(PhotoSource item, Slideshow owner)
  {
    this.item = item;
    this.owner = owner;
  }

  private void advance()
  {
    item.setSelected(PlaybackSettings.getInstance().isReverse());

    // While paused, the index stays and only the deadline moves 1 second ahead.
    if (PlaybackSettings.getInstance().isPaused())
    {
      this.deadline = System.currentTimeMillis() + 1000;
    }
    else
    {
      int step = PlaybackSettings.getInstance().isReverse() ? -1 : +1;

      if (PlaybackSettings.getInstance().isRestart())
      {
        PlaybackSettings.getInstance().setRestart(false);
        // Setting the index to -step makes the step below land on 0 in either direction: -1 + 1 or
        // 1 - 1.
        this.index = -step;
      }

      int length = item.getOrientation();

      if (length > 0)
      {
        // Adding length keeps the value non-negative when stepping backwards: index 0, step -1,
        // length 5 gives (0 - 1 + 5) % 5 = 4.
        this.index = (this.index + step + length) % length;
      }
      else
      {
        this.index = 0;
      }

      // poll returns at once in LOADING until prepare sets READY.
      state = LOADING;
      item.setTransform(index, PlaybackSettings.getInstance().isReverse(), 5000, this);
    }
  }

  public void start2()
  {
    new Thread()
    {
      public void run()
      {
        InputStream in = item.openStream();
        // Shares the lock with cancel; if cancel ran first, nothing is decoded and the loader is
        // not registered.
        synchronized (SlideLoader.this)
        {
          if (running)
          {
            if (in != null)
            {
              decodeStream(in);
            }
            Poller.getInstance().addTask(SlideLoader.this);
          }
        }
      }
    }.start();
  }

  public void poll()
  {
    switch (state)
    {
      case LOADING:
        return;

      case READY:
        this.state = DONE;

        if (file != null)
        {
          // The new index is committed only when its slide is handed to the owner.
          this.index = pendingIndex;
          owner.loadImage(file, name, title, callback);
          owner.setSize(this.index, item.getOrientation());
        }

        this.startedAt = System.currentTimeMillis();
        // The slide stays for the larger of the configured delay and owner.getPosition().
        this.deadline = System.currentTimeMillis()
                        + Math.max(PlaybackSettings.getInstance()
                                                   .getDelay(), owner.getPosition());

        break;

      default:
        int duration = Math.max(PlaybackSettings.getInstance()
                                                .getDelay(), owner.getPosition());
        // Percentage of the display time elapsed, clamped to 0 to 100; with a duration of 5000 ms,
        // 2500 ms elapsed gives 50.
        int progress = (int) Math.max(0, Math.min(100, ((System.currentTimeMillis() - startedAt) * 100) / duration));
        owner.setVolume(progress);

        if ((System.currentTimeMillis() > this.deadline) || (progress == 100)
            || PlaybackSettings.getInstance().isRestart())
        {
          advance();
        }
    }
  }

  protected void decodeStream(InputStream in)
  {
    try
    {
      this.stream = new MediaStream(in, 80 * 1024, 60, 960 * 1024);

      AudioPlayer.getInstance().play(this.stream);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  protected void clearCache()
  {
    AudioPlayer.getInstance().stop();
  }

  public void cancel(boolean clear)
  {
    synchronized (this)
    {
      this.running = false;
      Poller.getInstance().removeTask(this);
    }

    // Audio is stopped outside the lock, after polling has been removed.
    if (clear)
    {
      clearCache();
    }
  }

  public int getLoadedPercent()
  {
    if (this.stream != null)
    {
      return this.stream.getPercentBuffered();
    }

    return 0;
  }

  /**
   * Only records the slide; poll applies it on its next call. A null file still returns the loader
   * to DONE with a fresh timer.
   */
  public void prepare(int index, File file, String name, String title, Collection source)
  {
    this.pendingIndex = index;
    this.file = file;
    this.name = name;
    this.title = title;
    this.callback = source;
    this.state = READY;
  }
}
