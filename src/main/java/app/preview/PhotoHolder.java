package app.preview;

import app.gallery.photo.Photo;

public interface PhotoHolder {
  public Photo getPhotoSource();
}
