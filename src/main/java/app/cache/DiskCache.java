package app.cache;

import java.io.File;
import java.io.FileInputStream;

import app.support.FileUtils;
import app.lifecycle.LifecycleManager;
import app.lifecycle.Stoppable;
import app.poll.Pollable;
import app.poll.SlowPoller;

/**
 * An on-disk cache where content is persisted.  Each element is written by
 * its entry in a background thread, so that entries can be slow to write.
 */
public class DiskCache extends Thread implements Stoppable, Pollable {
    private File directory;
    private int maxBytes;
    private TaskQueue queue;
    private boolean running = true;
    /**
     * The single trim is due 600000 ms, or ten minutes, after construction.
     */
    private long trimDueTime = System.currentTimeMillis() + 600000;
    
    public DiskCache(File directory, int maxBytes, int maxTasks) {
        super("DiskCache");
        this.directory = directory;
        this.directory.mkdirs();
        this.maxBytes = maxBytes;
        this.queue = new TaskQueue(maxTasks);
        setPriority(Thread.MIN_PRIORITY);
        start();
        LifecycleManager.getInstance().register(this);
        SlowPoller.getInstance().addTask(this);
    }
    
    /**
     * Keys must have at least three characters, or substring throws. Files fan out by their first
     * three characters in upper case, so "abcd" lands in directory/A/B/C/abcd.
     */
    private File pathFor(String key) {
        String firstChar = key.substring(0, 1).toUpperCase();
        String secondChar = key.substring(1, 2).toUpperCase();
        String thirdChar = key.substring(2, 3).toUpperCase();

        File path = new File(this.directory, firstChar);
        path = new File(path, secondChar);
        path = new File(path, thirdChar);
        path = new File(path, key);
        return path;
    }

    /**
     * Return the cached bytes for the specified key, or null if no data
     * exists for it or it cannot be read.
     */
    public synchronized byte[] read(String key) {
        File file = pathFor(key);
        if(file.exists()) {
            try {
                // Opening and closing the file first makes an unreadable file throw here, which
                // returns null.
                new FileInputStream(file).close();
                byte[] result = FileUtils.readFileBytes(file);
                file.setLastModified(System.currentTimeMillis());
                return result;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Queue the specified entry to be written, unless it is already on disk.
     */
    public void save(CacheEntry loader) {
        File file = pathFor(loader.getKey());
        // A zero-length file counts as absent, so an empty file is queued and written again.
        if(!file.exists() || file.length() == 0) {
            queue.add(loader);
        }
    }

    public void run() {
        System.currentTimeMillis();
        
        while(running) {
            CacheEntry entry = queue.take();
            // A null entry is skipped, and the loop condition then decides whether the thread
            // stops.
            if(!running || entry == null) {
                continue;
            }

            // Someone else may have preempted us while we were waiting.
            File file = pathFor(entry.getKey());
            if(!file.exists() || file.length() == 0) {
                file.getParentFile().mkdirs();
                entry.writeTo(file);
            }
        }
    }

    /**
     * Implement Stoppable : try to stop the thread, and wait for it to stop.
     * Should come after a call to halt().
     */
    public void awaitHalt() {
        running = false;

        try {
            join();
        }
        catch (InterruptedException e) {
        }
    }

    /**
     * Implement Stoppable : try to stop the thread.
     */
    public void halt() {
        SlowPoller.getInstance().removeTask(this);
        running = false;
        queue.setOpen(false);
    }

    public void poll() {
        if(System.currentTimeMillis() > trimDueTime) {
            SlowPoller.getInstance().removeTask(this);
            // Long.MAX_VALUE keeps any later poll from starting a second trimmer.
            trimDueTime = Long.MAX_VALUE;
            new CacheTrimmer(directory, maxBytes).start();
        }
    }
}
