/*
 * Loads one scaled image in up to two scheduled passes, driven by a state field that moves from
 * UNLOADED through PARTIALLY_LOADED to FULLY_LOADED. Each constructor hands the task to the
 * ImageScheduler, which later calls execute. For a file with an embedded EXIF thumbnail, the first
 * pass scales that preview, notifies listeners and reschedules itself, and the second pass builds
 * the thumbnail from disk. Sources that yield raw bytes are scaled and finished in one pass.
 * Removing the last ordinary listener cancels the scheduled work.
 */
package app.image.scaling;

import java.awt.Frame;
import java.awt.Image;
import java.io.File;
import java.util.Vector;

import app.imaging.batch.ImageOperations;
import app.imaging.exif.ExifThumbnailReader;
import app.thumbnail.cache.FileInfoCache;

public class ImageLoadTask implements ImageRequest {

	private File file;
	private ImageSource source;
	private Image image;
	private int width, height;
	private boolean dirty = false;

	private int cachedWidth = -1, cachedHeight = -1;

	protected static Frame mainFrame = Frame.getFrames()[0];

	private int state = ImageRequest.UNLOADED;

	/**
	 * Ordinary listeners keep the task scheduled; completion listeners are notified as well, but
	 * removing them never cancels anything.
	 */
	private Vector listeners;
    private Vector completionListeners;

    private boolean priority = false;

    /**
     * Source-based tasks resolve the actual file or bytes lazily in execute, so the source is
     * queried only on a scheduler pass.
     */
    public ImageLoadTask(ImageSource source, int width, int height, boolean priority) {
        this.source = source;
        this.width = width;
        this.height = height;
        this.priority = priority;

        image = null;
        listeners = new Vector();
        completionListeners = new Vector();
        ImageScheduler.getInstance().schedule(this);
    }

	/**
	 * Tasks built from a file keep priority at false.
	 */
	public ImageLoadTask(File file, int width, int height) {
        this.file = file;
		this.width = width;
		this.height = height;

        image = null;
		listeners = new Vector();
        completionListeners = new Vector();

        ImageScheduler.getInstance().schedule(this);
	}

	public void addListener(ImageLoadListener listener) {
		if (! listeners.contains(listener))
    		listeners.addElement(listener);
	}

	public void removeListener(ImageLoadListener listener) {
        listeners.removeElement(listener);

		// With nobody left waiting, the pending work is withdrawn from the scheduler.
		if (listeners.size() == 0)
			ImageScheduler.getInstance().cancel(this);
	}

    public void addCompletionListener(ImageLoadListener listener) {
        if (!completionListeners.contains(listener)) {
            completionListeners.addElement(listener);
        }
    }

    public void removeCompletionListener(ImageLoadListener listener) {
        completionListeners.removeElement(listener);
    }

    public Image getImage() {
		// Reload the image if it was partially loaded:
		if (state != ImageRequest.FULLY_LOADED) ImageScheduler.getInstance().schedule(this);
		return image;
	}

	public int getState() {
		return state;
	}

	public void execute() {
		switch(state) {
			case UNLOADED: {
                // A source that hands back a File is treated like a file-built task from here on,
                // so later passes go straight to the disk path.
                if (file == null && source != null) {
                    Object sourceObj = source.getSource();

                    if (sourceObj instanceof File) {
                        file = (File) sourceObj;
                    }
                }

                if (file != null) {
                    byte[] thumb = ExifThumbnailReader.readThumbnail(file);

                    // Try to scale a small pre-scaled version (if present):
                    if (thumb != null) {
                        ImageResizer resizer = new ImageResizer(thumb);
                        resizer.setSmooth(true);
                        image = resizer.scale(width, height);

                        state = PARTIALLY_LOADED;

                        // Notify anyone waiting for the preview... (fast)
                        notifyListeners();

                        // Schedule this image to be re-run (slow)
                        ImageScheduler.getInstance().schedule(this);
                    } else {
                        // If no pre-scaled version present...
                        loadFromDisk();
                    }
                } else {
                    // Without a file, only byte arrays are handled; any other source object leaves
                    // the state UNLOADED and notifies nobody.
                    Object obj = null;
                    if (source != null) {
                        obj = source.getSource();

                        if (obj instanceof byte[]) {
                            ImageResizer resizer = new ImageResizer((byte[])obj);
                            image = resizer.scale(width, height);
                            // The bytes are scaled without calling setSmooth, and the task
                            // finishes in this single pass.
                            state = ImageRequest.FULLY_LOADED;
                            notifyListeners();
                        }
                    }
                }

				break;
			}
			case PARTIALLY_LOADED: {
                if (file != null) {
                    // This is the second pass after an EXIF preview, which builds the thumbnail
                    // from disk.
                    loadFromDisk();
                } else {
                    Object obj = source.getSource();

                    if (obj instanceof byte[]) {
                        ImageResizer resizer = new ImageResizer((byte[])obj);
                        image = resizer.scale(width, height);

                        if (image != null) {
                            state = ImageRequest.FULLY_LOADED;
                            notifyListeners();
                        }
                    }
                }

				break;
			}
		}
	}

    private void loadFromDisk() {
        // Fills FileInfoCache for this file if it has no entry yet; the returned info is not used
        // here.
        if (FileInfoCache.getInstance().getInfo(file) == null) FileInfoCache.getInstance().loadInfo(file);
        // A null result from createThumbnail leaves the state unchanged and notifies nobody.
        image = ImageOperations.createThumbnail(file, width, height, 0.9f);

        if (image != null) {
            state = ImageRequest.FULLY_LOADED;
            notifyListeners();
        }
    }

	/**
	 * Walks each list by index rather than with an iterator, so listeners may add or remove
	 * themselves from inside onImageReady.
	 */
	private void notifyListeners() {
        int count;
        
		count = listeners.size();
		
		for (int i = 0; i < count;) {
			ImageLoadListener listener = null;
			
			// Holding the Vector's own lock makes the bounds check and the read one step against
			// concurrent removals.
			synchronized (listeners) {
				if (i < listeners.size())
					listener = (ImageLoadListener) listeners.elementAt(i);			
			}
			
			if (listener != null) {
				try {
					// Any Throwable from a listener is swallowed, so one failing listener does not
					// stop the rest.
					listener.onImageReady(this);
				} catch (Throwable t) {
				}
			}
			
			// When the size changed during the callback, the count is refreshed and i stays put.
			// For example, a listener at index 0 that removes itself shifts the next listener into
			// index 0, which the following iteration then visits.
			if (count != listeners.size()) {
				count = listeners.size();	
			} else {
				i++;
			}
		}

        // Completion listeners are notified after the ordinary ones, using the same index-stable
        // loop.
        count = completionListeners.size();

        for (int i = 0; i < count;) {
            ImageLoadListener listener = null;

            synchronized (completionListeners) {
                if (i < completionListeners.size())
                listener = (ImageLoadListener) completionListeners.elementAt(i);
            }

            if (listener != null) {
                try {
                    listener.onImageReady(this);
                } catch (Throwable t) {}
            }

            if (count != completionListeners.size()) {
                count = completionListeners.size();
            } else {
                i++;
            }
        }
	}

    public boolean isPriority() {
        return priority;
    }
}
