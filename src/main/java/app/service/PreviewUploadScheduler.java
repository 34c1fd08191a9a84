/*
 * Runs preview uploads on a thread pool at priority 3 and keeps a rough progress figure that
 * counts each photo as a fixed 100000 bytes. enqueue skips photos that already have a pending
 * task. onTaskFinished removes the photo and updates the counters. When the last pending upload
 * ends, it clears every counter and asks the ScheduleManager for a delayed run if any upload in
 * that batch succeeded.
 */
package app.service;

import java.util.Hashtable;

import app.pool.Task;
import app.pool.ThreadPool;
import app.core.PhotoItem;
import app.jobs.PreviewUploadTask;

public class PreviewUploadScheduler extends ThreadPool
{
    private ScheduleManager manager;

    /**
     * Holds the pending upload task for each PhotoItem, and drives isBusy and the end-of-batch
     * check.
     */
    private Hashtable tasks;
    private long totalBytes = 0;
    private long doneBytes = 0;
    private int successCount = 0;
    private int failCount = 0;
    
    public static int PRIORITY = 3;

    public PreviewUploadScheduler(ScheduleManager manager)
    {
	super("Preview Upload", PRIORITY);
	this.manager = manager;	    
	tasks = new Hashtable();
    }

    public boolean isBusy()
    {
    	return (tasks.size() > 0);
    }
	
    public synchronized void enqueue(PhotoItem item)
    {
		if (tasks.containsKey(item))
		{
			return;
		}
		
		PreviewUploadTask uploadTask = new PreviewUploadTask(manager, item);
		this.addTotalBytes(100000);
		
		tasks.put(item, uploadTask);

		// The cast picks the inherited ThreadPool enqueue(Task) overload, not this PhotoItem one.
		this.enqueue((Task)uploadTask);	
    }

    /*
     * Called when an upload ends; once all uploads are done and one succeeded,
     * the schedule manager runs again.
     */
    public synchronized void onTaskFinished(PhotoItem item, boolean success)
    {
		tasks.remove(item);
		if (success)
		{
			 this.addDoneBytes(100000);
			 successCount++;			
		}
		else
		{
			failCount++;
		}

		// Read before the counters are cleared below, which would set it to zero.
		boolean thereWereSuccesses = (successCount > 0);
		if (tasks.size() == 0)
		{
			totalBytes = 0;
			doneBytes = 0;
			successCount = 0;
			failCount = 0;
    		if (thereWereSuccesses)
    		{
    			manager.scheduleDelayedRun();
    		}
		}
    }
    

    private void addTotalBytes(int size)
	{
		totalBytes += size;
	}
    
	private void addDoneBytes(int size)
	{
		// Clamped so the done count never passes the total.
		doneBytes = Math.min(totalBytes, doneBytes + size);
		if (doneBytes == totalBytes)
		{
			totalBytes = 0;
			doneBytes = 0;
		}
	}
	
	public int getProgress()
	{
		long totalBytes = this.totalBytes;
		long doneBytes = this.doneBytes;
		if (totalBytes > 0)
		{
	            // For example, three queued photos give 300000 total; after one success, 100000 *
	            // 100 / 300000 = 33 percent.
	            int percent = (int)Math.min(100, Math.max(0, ((doneBytes * 100) / totalBytes)));
	            return percent;
		}
		// With nothing pending, it reports full progress.
		return 100;
	}    
}
