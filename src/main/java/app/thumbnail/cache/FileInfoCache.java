/*
 * Keeps per-file image information in a Hashtable keyed by absolute path, behind a lazily created
 * singleton. getInfo returns null until putInfo or loadInfo has stored an entry.
 */
package app.thumbnail.cache;

import java.io.File;
import java.util.Hashtable;

import app.image.ImageFileInfo;

/**
 * Cache for image-information that can demand-load.
 */
public class FileInfoCache {
    private Hashtable infoByPath = new Hashtable();
    private Hashtable spareTable = new Hashtable();

    private static FileInfoCache instance;

    public synchronized static FileInfoCache getInstance() {
        if (instance == null) {
            instance = new FileInfoCache();
        }

        return instance;
    }

    private FileInfoCache() {

    }

    public ThumbnailInfo getInfo(File file) {
        String key = file.getAbsolutePath();
        return (ThumbnailInfo)infoByPath.get(key);
    }

    public void putInfo(File file, ThumbnailInfo info) {
        String key = file.getAbsolutePath();
        infoByPath.put(key, info);
    }

    /**
     * Reads the file through ImageFileInfo on every call and replaces any existing entry for the
     * same path.
     */
    public ThumbnailInfo loadInfo(File file) {
        ImageFileInfo imgInfo = new ImageFileInfo(file);

        ThumbnailInfo info = new ThumbnailInfo(imgInfo.isJpeg(), imgInfo.getWidth(), imgInfo.getHeight());
        putInfo(file, info);
        return info;
    }
}
