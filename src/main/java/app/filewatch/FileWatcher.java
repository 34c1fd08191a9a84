package app.filewatch;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import app.browser2.ViewHost;
import app.core.PhotoItem;
import app.poll.Pollable;
import app.poll.SlowPoller;

/**
 * Sledi vsem odprtim dokumentom in v primeru spremembe obvesti uporabnika
 * 
 */
public class FileWatcher implements Pollable {

  /**
   * Okno aplikacije
   */
  private ViewHost frame;

  /**
   * Stevec klicev; datoteke se pregledajo le ob vsakem drugem klicu
   */
  private int checkCount = 0;

  /**
   * Seznam datotek za spremljanje (WatchedFile)
   */
  private Vector watchedFiles;

  /**
   * Ustvari nov objekt FileWatcher
   * @param frame referenca na okno aplikacije
   */
  public FileWatcher(ViewHost frame) {
    this.frame = frame;
    watchedFiles = new Vector();
    SlowPoller.getInstance().addTask(this);
  }

  /**
   * Prekine proces pregledovanja datotek
   */
  public void stopWatching() {
    SlowPoller.getInstance().removeTask(this);
  }

  /**
   * Ustvari nov objekt WatchedFile
   * @param file java.io.File
   * @param document dokument {@link app.core.PhotoItem}, ki pripada tej datoteki
   */
  public void watch(File file, PhotoItem document) {
    try {
      file = file.getCanonicalFile();
    }
    catch (IOException ex) {
    }
    file.getAbsolutePath();

    WatchedFile wfile = new WatchedFile(file, document);
    watchedFiles.addElement(wfile);
  }

  /**
   * Preveri vse datoteke za posodobitve in po potrebi prikaze, ustreznou
   * vpraskalnico ModifiedFileDialog
   */
  public void poll() {
    // pregledaj seznaam datotek samo vsako drugo izvedbo
    // (drugace se ignorira)
    if (checkCount++ % 2 != 0) {
      return;
    }

    for (int i = 0; i < watchedFiles.size(); i++) {
      WatchedFile entry = null;
      synchronized (watchedFiles) {
        if (i < watchedFiles.size()) {
          entry = (WatchedFile) watchedFiles.elementAt(i);
        }
      }
      if (entry != null && entry.hasChanged()
        && !entry.getDocument().getWebspace().getInfo().isDeleted()) {
        new ModifiedFileDialog(frame, entry).showAsync();
      }
    }
  }

}
