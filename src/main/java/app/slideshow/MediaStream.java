package app.slideshow;

import java.io.IOException;
import java.io.InputStream;

/**
 * Buffered media stream.
 */ 
public class MediaStream extends InputStream implements Runnable {
    //: Source stream
    private InputStream source;

    //: Buffer
    private byte[] buffer;
    
    //: Amount of data buffered; also, current write position in buffer
    private int filled;

    //: Not used
    private int unusedOffset = 0; 

    //: Amount of buffered data consumed, in bytes
    private int readPos = 0;
    
    //: Bytes read since last sleep
    private int bytesSinceSleep = 0;

    //: Buffer size
    private int bufferSize;
    
    //: Buffer ahead
    private int bufferAhead;
    
    //: Minimum buffer before starting
    private int minReady;
    
    //: Start time, in milliseconds
    private long startTime = 0;
    
    //: Ready to play?
    private boolean ready = false;
    
    //: EOF?
    private boolean eof = false;
    
    //: Restart on EOF?
    private boolean restartOnEnd = true;
    
    //: Estimated amount buffered, in bytes.
    private long estimatedBytes;

    //: Total amount needed, in bytes.
    private long totalBytes;
    
    /**
     * Constructor.
     *
     * @param source     Source.
     * @param minLocal   Minimum local buffer, in bytes.
     * @param bufferAhead Amount of time to buffer ahead, in seconds.
     * @param minReady   Minimum buffer count before considering ready.
     */
    public MediaStream(InputStream source, int minLocal, int bufferAhead, int minReady) {
        this.source = source;
        this.bufferSize = minLocal;
        this.bufferAhead = bufferAhead;
        this.minReady = minReady;
        // The buffer starts at minLocal bytes and only grows by doubling in run, so minLocal must
        // be positive; with 0 the doubling never makes room and the reader loops forever.
        buffer = new byte[minLocal];
        filled = 0;
        Thread t = new Thread(this, "MediaStream");
        // Lowest priority keeps background filling from competing with the UI thread.
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    /**
     * Get percentage of data we estimate to be buffered.
     *
     * @return  Percentage of data we estimate to be buffered.
     */
    public int getPercentBuffered() {
        if (ready) {
            return 100;
        }
        if (totalBytes == 0) {
            return 0;
        }
        // totalBytes is set to minReady only inside waitForBuffer, so this reads 0 before that.
        // Example: 300000 of 400000 estimated bytes gives 75, capped at 100.
        return (int) Math.min(100, 100 * estimatedBytes / totalBytes);
    }
    
    /**
     * @see java.io.InputStream#available()
     */
    public int available() {
        return Math.max(0, filled - readPos);
    }
    
    /**
     * Wait for the buffer to be ready for playback.
     */
    public void waitForBuffer() {
        if (ready) {
            return;
        }
        
        if (eof) {
            ready = true;
            return;
        }
        
        // Wait for the minimum local buffer to be filled
        while (filled < bufferSize && !eof) {
            try {
                wait();
            } catch (InterruptedException e) { }
        } 
        
        // Now wait until the buffered data plus the data expected during the buffer-ahead time reaches the minimum
        synchronized (this) {
            // Calculate estimate
            long now = System.currentTimeMillis();
            // Average fill rate in bytes per second, with elapsed time floored at 1000 ms so early
            // bursts don't inflate it. For example, 200000 bytes in 4000 ms gives 50000 B/s, and
            // with bufferAhead 10 that adds 500000 bytes to the unread amount.
            long avg = (filled * 1000L) / Math.max(1000, (now - startTime));
            long bytesAhead = (filled - readPos) + (bufferAhead * avg);
            estimatedBytes = bytesAhead;
            totalBytes = minReady;

            // Wait for that many bytes to be ready 
            while (bytesAhead < minReady && !eof) {
                try {
                    wait();
                } catch (InterruptedException e) { }
                now = System.currentTimeMillis();
                avg = (filled * 1000L) / Math.max(1000, (now - startTime));
                bytesAhead = (filled - readPos) + (bufferAhead * avg);
                estimatedBytes = bytesAhead;
            }
            ready = true;
        }
    }
    
    /**
     * @see java.io.InputStream#read()
     */
    public synchronized int read() throws IOException {
        waitForBuffer();
        return buffer[readPos++] & 0xff;
    }
    
    /**
     * @see java.io.InputStream#read(byte[], int, int)
     */
    public int read(byte[] b, int off, int len) throws IOException {
        int n;
        synchronized (this) {
        // Running out of data before EOF clears ready, so waitForBuffer runs the full readiness
        // estimate again.
        if (!eof && filled <= readPos) {
            ready = false;
        }
        waitForBuffer();
        // Hold up if nothing more is buffered
        if (filled <= readPos) {
            if (eof) {
                if (restartOnEnd) {
                    // Looping replays the data already held in the buffer from offset 0; the
                    // source is never read again.
                    readPos = 0;
                } else {
                    return -1;
                }
            } else {
                try {
                    wait();
                } catch (InterruptedException e) { }
            }
        }
        n = Math.min(filled - readPos, len);
        System.arraycopy(buffer, readPos, b, off, n);
        readPos += n;
        bytesSinceSleep += n;
        }
        // Throttle reading: pause briefly after every 16000 bytes
        if (bytesSinceSleep > 16000) {
            bytesSinceSleep -= 16000;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) { }
        }
        return n;
    }
    
    /**
     * Reader thread.
     */
    public void run() {
        try {
            while (true) {
                // Grows when fewer than 16384 bytes are free, so the next 16384-byte read always
                // fits; 65536 becomes 131072. The whole stream stays in memory.
                if (buffer.length < (filled + 16384)) {
                    byte[] newBuffer = new byte[buffer.length * 2];
                    System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
                    buffer = newBuffer;
                } else {
                    // The rate clock starts at the first real read, after any growth.
                    if (startTime == 0) {
                        startTime = System.currentTimeMillis();
                    }
                    int amountRead = source.read(buffer, filled, 16384);
                    if (amountRead > 0) {
                        filled += amountRead;
                        synchronized (this) {
                            notify();
                        }
                    }
                    if (amountRead < 0) {
                        break;
                    }
                }
            }
        } catch (Exception e) { }
        synchronized (this) {
            // Set under the lock with notify so a reader blocked in wait() wakes and sees EOF.
            eof = true; 
            notify();
        }
    }
    
    /**
     * @see java.io.InputStream#close()
     */
    public void close() throws IOException {
        source.close();
    }
}
