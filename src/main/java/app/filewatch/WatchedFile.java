package app.filewatch;

import java.io.File;

import app.core.PhotoItem;

/**
 * Spremljan dokument
 * 
 */
public class WatchedFile {
  private File file;
  private PhotoItem document;
  private long lastModified;
  private long pendingModified;

  public WatchedFile(File file, PhotoItem document) {
    this.file = file;
    this.document = document;
    lastModified = file.lastModified();
  }

  public File getFile() {
    return file;
  }

  public PhotoItem getDocument() {
    return document;
  }

  public boolean hasChanged() {
    long lm = file.lastModified();
    if (lm != lastModified && file.exists()) {
      // sprememba velja sele, ko je casovni marker pri dveh zaporednih
      // preverjanjih enak
      if (lm == pendingModified) {
        lastModified = lm;
        return true;
      }
      else {
        pendingModified = lm;
        return false;
      }
    }

    return false;
  }

}
