/*
 * Drives a fullscreen player: the constructor puts a new PlayerPanel into the host frame, shows it
 * and waits until the panel's index leaves 0. showItem hands each PhotoSource to a new SlideLoader
 * that reports back through this object, and the other setters and getters forward to the panel.
 * close cancels the loader, resets the item and tells the listener whether the run completed.
 */
package app.slideshow;

import java.awt.Toolkit;
import java.io.File;

import app.browser2.FullscreenFrame;
import app.core.Collection;

public class Slideshow
{
  private ImportListener    listener;
  private PlayerPanel       engine;
  private long              lastTime     = 0;
  private String            message      = "";
  private int               index        = 0;
  private PhotoSource       item;
  private boolean           repeat       = true;
  private SlideLoader       loader;
  private FullscreenFrame   host;

  public Slideshow(FullscreenFrame host, ImportListener listener)
  {
    this.host = host;
    this.listener = listener;
    createEngine();
    host.show();

    // This blocks the calling thread, polling every 100 ms; interrupts are ignored, so the
    // constructor returns only once getIndex becomes non-zero.
    while (this.engine.getIndex() == 0)
    {
      try
      {
        Thread.sleep(100);
      }
      catch (InterruptedException e)
      {
      }
    }
  }

  public void showItem(PhotoSource item)
  {
    this.item = item;
    engine.setTitle(item.getPath());

    if (item.isLocal())
    {
      engine.setComment(item.getTitle());
    }
    else
    {
      engine.hideMusic();
    }

    // Screen width and height are read again for each item.
    item.setOrientation(Toolkit.getDefaultToolkit().getScreenSize().width);
    item.setQuality(Toolkit.getDefaultToolkit().getScreenSize().height);

    this.loader = new SlideLoader(item, this);
    this.loader.start2();
  }

  private void createEngine()
  {
    this.engine = new PlayerPanel(this);
    host.setContent(this.engine);
  }

  public void setVolume(int volume)
  {
    engine.setCount(volume);
  }

  public void close(boolean complete)
  {
    // close works before any showItem: with no loader or item those steps are skipped and only the
    // listener is told.
    if (loader != null)
    {
      loader.cancel(repeat);
    }

    if (item != null)
    {
      item.reset();
    }

    if (listener != null)
    {
      listener.onImportComplete(this, complete);
    }
  }

  public void loadImage(File file, String title, String subtitle, Collection source)
  {
    engine.load(file, title, subtitle, source);
  }

  public void setSize(int size, int total)
  {
    this.engine.setPosition(size, total);
  }

  public void setLooping(boolean looping)
  {
    this.engine.setShowTitles(looping);
  }

  public void setShuffle(boolean shuffle)
  {
    this.engine.setShowComments(shuffle);
  }

  public int getPosition()
  {
    return engine.getDuration();
  }

  protected int getBuffered()
  {
    // Before the first showItem there is no loader, so 0 is reported.
    if (this.loader != null)
    {
      return this.loader.getLoadedPercent();
    }

    return 0;
  }
}
