/*
 * Looks up a thumbnail load request in an LruCache, keyed by a CacheableThumbnail built from the
 * file and target size.
 */
package app.thumbnail.cache;

import java.io.File;

import app.cache.LruCache;
import app.image.scaling.ImageRequest;

public class ImageCacheLoader {
	private LruCache cache;
	
	public ImageCacheLoader(LruCache cache) {
		this.cache = cache;
	}
	
    public ImageRequest loadThumbnail(File file, int width, int height) {
        CacheableThumbnail key = new CacheableThumbnail(file, width, height);
        return (ImageRequest) cache.get(key);
    }      
	
}
