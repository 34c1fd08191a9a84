package app.cache;

/**
 * A data source for a LruCache.
 */
public interface CacheLoader {
    /**
	 * What's the approximate size of this element in main memory?
	 */
	public abstract int weight();

    /**
     * Load the content that this instance represents from the upstream
     * data source.
     */
    public abstract Object load();
}
