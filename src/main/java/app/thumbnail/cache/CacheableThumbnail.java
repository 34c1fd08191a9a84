/*
 * Describes one thumbnail of a file at a given size. It acts as the LruCache key, as the source
 * for its ImageLoadTask and as that task's completion listener. load() starts the task, and
 * getSource() offers bytes from ThumbnailDiskCache when they exist, falling back to the file or a
 * URL resource. On FULLY_LOADED, it hands itself to ThumbnailDiskCache.save and stops listening.
 */
package app.thumbnail.cache;

import java.awt.Image;
import java.io.File;
import java.security.MessageDigest;

import app.cache.CacheEntry;
import app.cache.CacheLoader;
import app.image.JpegSaver;
import app.image.scaling.ImageLoadListener;
import app.image.scaling.ImageLoadTask;
import app.image.scaling.ImageRequest;
import app.image.scaling.ImageSource;
import app.support.Hex;
import app.support.Resources;

public class CacheableThumbnail implements CacheLoader, ImageSource, ImageLoadListener, CacheEntry {
	private File file;
	
	private String sourceUrl;
	
	private String cachedKey = null;
	
	private int width;
	private int height;
	
	private ImageRequest imageTask;
	
	private boolean priority = false;
	
	private int version = 1;
	
	public CacheableThumbnail(File file, int width, int height) {
		this.file = file;
		this.width = width;
		this.height = height;
		
		try {
			file.getCanonicalFile();
		} catch (Throwable t) { }
		
	}
	
    /**
     * The weight estimates three bytes per pixel; for example, 160x120 gives 57600.
     */
    public int weight() {
        return width * height * 3;
    }
    
    /**
     * Multiplying width by 10000 separates sizes in the hash; for example, 160x120 adds 1600120.
     */
    public int hashCode() {
    	if (file != null) {
    		return file.hashCode() + (width * 10000) + height;
    	} else {
    		return sourceUrl.hashCode() + (width * 10000) + height; 
    	}
    }
    
    public boolean equals(Object o) {
    	if (o == null) return false;
    	
    	if (! (o instanceof CacheableThumbnail)) 
    		return false;
    	
    	CacheableThumbnail k = (CacheableThumbnail)o;

    	// Equality rests on getKey, which already ends in the width and height, plus the weight.
    	return k.getKey().equals(getKey()) && k.weight() == weight();
    }
    
    public Object load() {
        // The new task schedules itself in its constructor, and the task, not an image, is the
        // value returned.
        imageTask = new ImageLoadTask(this, width, height, priority);
        imageTask.addCompletionListener(this);
        return imageTask;
    }
    
    public Object getSource() {
    	String key = getKey();

        // Keys beginning with 0x skip the disk cache, both here and when saving in onImageReady.
        if (key.startsWith("0x") == false) {
            // Saved bytes let ImageLoadTask scale them and finish in one pass instead of reading
            // the original file.
            byte[] bytes = ThumbnailDiskCache.getInstance().read(key);
        	if (bytes != null) {
        		return bytes;
        	}            	
        }
    	
    	if (file != null) {
    		return file;
    	} else {
    		return Resources.fromUrl(this.sourceUrl);
    	}
    	
    }
    
    public String toString() {
    	if (file != null) {
    		return file.getName() + ": " + width + "x" + height;    		
    	} else {
    		return sourceUrl + ": " + width + "x" + height;
    	}
    }
    
    /**
     * The key is an MD5 hex of the path (plus the last-modified time for files) followed by
     * xWIDTHxHEIGHT. It is computed once and kept, so a later change to the file does not alter
     * this instance's key.
     */
    public String getKey() {
        if (file != null) {
        	if (cachedKey == null) {
        		try {
        			MessageDigest digest = MessageDigest.getInstance("MD5");
        			digest.update(file.getAbsolutePath().getBytes("UTF-16BE"));
        			digest.update(Long.toString(file.lastModified()).getBytes("ASCII"));
        			cachedKey = Hex.encode(digest.digest()) + "x" + width + "x" + height;
        		} catch (Exception e) {}         		
        	}

        	return cachedKey;
        } else {
        	if (cachedKey == null) {
        		try {
        			MessageDigest digest = MessageDigest.getInstance("MD5");
        			digest.update(sourceUrl.getBytes("UTF-16BE"));
        			cachedKey = Hex.encode(digest.digest()) + "x" + width + "x" + height;
        		} catch (Exception e) {}         		
        	}

        	return cachedKey;
        }
    }
    
	public void onImageReady(ImageRequest request) {
		if (request.getState() == ImageRequest.FULLY_LOADED) {
            String key = getKey();

            if (key.startsWith("0x") == false) {
                ThumbnailDiskCache.getInstance().save(this);
            }

			request.removeCompletionListener(this);
		}
	}

    /**
     * Saves the loaded thumbnail as a JPEG; returns false when no image is available yet.
     */
    public boolean writeTo(File file) {
        if (imageTask != null) {
            Image image = imageTask.getImage();

            if (image != null) {
                JpegSaver.saveJpeg(image, null, file, 0.9f);
                imageTask.removeCompletionListener(this);
                return true;
            }
        }

        return false;
    }
	
}
