package app.cache;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import app.support.FileUtils;

/**
 * Trims a DiskCache directory in the background: deletes the least recently
 * used files (oldest lastModified, which DiskCache.read() touches) until the
 * directory holds no more than the given number of bytes.
 */
public class CacheTrimmer extends Thread {
    private File directory;
    private long maxBytes;

    public CacheTrimmer(File directory, long maxBytes) {
        super("CacheTrimmer");
        this.directory = directory;
        this.maxBytes = maxBytes;
        setPriority(Thread.MIN_PRIORITY);
        setDaemon(true);
    }

    public void run() {
        Vector files = new Vector();
        collect(directory, files);
        long total = 0;
        for (int i = 0; i < files.size(); i++) {
            total += ((File) files.elementAt(i)).length();
        }
        if (total <= maxBytes) {
            return;
        }
        File[] sorted = (File[]) files.toArray(new File[files.size()]);
        final long[] stamps = new long[sorted.length];
        for (int i = 0; i < sorted.length; i++) {
            stamps[i] = sorted[i].lastModified();
        }
        Integer[] order = new Integer[sorted.length];
        for (int i = 0; i < order.length; i++) {
            order[i] = Integer.valueOf(i);
        }
        Arrays.sort(order, new Comparator() {
            public int compare(Object a, Object b) {
                return Long.compare(stamps[((Integer) a).intValue()], stamps[((Integer) b).intValue()]);
            }
        });
        for (int i = 0; i < order.length && total > maxBytes; i++) {
            File file = sorted[order[i].intValue()];
            long length = file.length();
            if (file.delete()) {
                total -= length;
            }
        }
    }

    private void collect(File dir, Vector files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (int i = 0; i < children.length; i++) {
            if (children[i].isDirectory() && !FileUtils.isSymlink(children[i])) {
                collect(children[i], files);
            } else {
                files.addElement(children[i]);
            }
        }
    }
}
