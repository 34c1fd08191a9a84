package app.cache;

import java.util.Hashtable;
import java.util.Vector;

/**
 * An in-RAM cache that tracks least recently used elements in order to kick out
 * oldest ones when space runs out.
 */
public class LruCache {
    private int capacity;
    private int totalWeight = 0;
    private Vector order;
    private Hashtable entries;
    
    public LruCache(int capacity) {
        this.capacity = capacity;
        entries = new Hashtable();
        order = new Vector();
    }
    
    // O(n), should be optimized to O(lg n)
    public synchronized Object get(CacheLoader loader) {
        Object result = entries.get(loader);
        if(result != null) {
            // Update LRU information and return.
            order.removeElement(loader);
            order.addElement(loader);
            return result;
        }
        
        // Not in cache.  Load it, and then evict the oldest entries
        // while the total weight is over capacity.
        result = loader.load();
        if(result == null) {
            return result;
        }
        entries.put(loader, result);
        order.addElement(loader);
        totalWeight += loader.weight();
        while(totalWeight > capacity && order.size() > 0) {
            Object dropped = order.elementAt(0);
            order.removeElementAt(0);
            entries.remove(dropped);
            totalWeight -= ((CacheLoader)dropped).weight();
        }
        return result;
    }

    public synchronized void clear() {
        entries.clear();
        order.clear();
        totalWeight = 0;
    }
    
}
