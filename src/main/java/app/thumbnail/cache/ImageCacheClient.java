/*
 * Holds an LruCache given at construction and exposes no operations.
 */
package app.thumbnail.cache;

import app.cache.LruCache;

public class ImageCacheClient {
    private LruCache cache;

    public ImageCacheClient(LruCache cache) {
        this.cache = cache;
    }

}
