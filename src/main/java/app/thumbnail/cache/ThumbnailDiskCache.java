/*
 * Provides the single DiskCache for thumbnails, rooted at a thumbcache folder in the application
 * data directory. It registers that instance with the ListenerRegistry when first created.
 */
package app.thumbnail.cache;

import java.io.File;

import app.cache.DiskCache;
import app.listen.Listener;
import app.listen.ListenerRegistry;
import app.support.AppDirectories;

public class ThumbnailDiskCache extends DiskCache implements Listener {
    private static ThumbnailDiskCache instance;

    public synchronized static ThumbnailDiskCache getInstance() {
        if (instance == null) {
            instance = new ThumbnailDiskCache();
        }

        return instance;
    }

    private ThumbnailDiskCache() {

        super(new File(AppDirectories.getInstance().getDataDirectory(), "thumbcache"), ((100*1000)*1000), (10*1000)*1000);
        ListenerRegistry.getInstance().register(this);
    }

}
