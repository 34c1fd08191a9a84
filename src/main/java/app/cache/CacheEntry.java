package app.cache;

import java.io.File;

/**
 * A queueable action that puts content on disk.
 */
public interface CacheEntry {
	
	/**
	 * Called when an entry should be copied to disk. Returns false on failure.
	 */
	public abstract boolean writeTo(File file);

	/**
	 * The key under which this entry is stored in a DiskCache.
	 */
    public abstract String getKey();

	/**
	 * The in-RAM size of this operation.
	 */
    public abstract int weight();
}
