package app.cache;

import java.util.Vector;

/**
 * A queue that passes tasks from producers to consumers.
 */
public class TaskQueue {
    private int capacity;
    private int queuedWeight;
    private Vector items;
    private boolean open = true;

    public TaskQueue(int capacity) {
        this.capacity = capacity;
        this.queuedWeight = 0;
        this.items = new Vector();
    }

    /**
     * Add an element to the queue.  Never blocks - refuse elements once
     * capacity runs out.
     */
    public synchronized void add(CacheEntry loader) {
        if(queuedWeight + loader.weight() >= capacity) {
            // Ignore this addition.
            return;
        }

        items.addElement(loader);
        queuedWeight += loader.weight();
        notify();
    }

    /**
     * Take a task off the queue, blocking if necessary.
     */
    public synchronized CacheEntry take() {
        while(items.size() == 0 && open) {
            try {
                wait();
            } catch (InterruptedException e) {
            }
        }
        
        if(items.size() > 0) {
            CacheEntry result = (CacheEntry)items.elementAt(0);
            items.removeElementAt(0);
            queuedWeight -= result.weight();
            return result;
        }
        return null;
    }

    /**
     * Open or close the queue, waking the waiting consumers.
     */
    public synchronized void setOpen(boolean b) {
        open = b;
        notifyAll();
    }
}
