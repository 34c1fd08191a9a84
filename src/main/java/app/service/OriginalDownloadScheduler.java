/*
 * Runs downloads of original photos on a named thread pool, with at most one OriginalDownloadTask
 * per photo. schedule creates and queues a task and adds the photo's byte size to a pending total.
 * enqueue also moves that task to the front. Progress bytes accumulate until done reaches pending,
 * then both reset to zero. The task last passed to setCurrent supplies the current item and
 * progress.
 */
package app.service;

import java.util.Hashtable;

import app.pool.Task;
import app.pool.ThreadPool;
import app.core.PhotoItem;
import app.jobs.OriginalDownloadTask;

/**
 * Queues downloads of original photos and tracks their byte progress.
 */
public class OriginalDownloadScheduler extends ThreadPool
{
    private ScheduleManager scheduleManager;
  
    /**
     * Hashtable so we don't double enqueue photos.
     */
	private Hashtable tasks;
	
	private OriginalDownloadTask current;

	/**
	 * The pair covers one batch: both return to zero once done reaches pending, so the next batch
	 * starts fresh.
	 */
	private long pendingBytes = 0;
	private long doneBytes = 0;
	
    public OriginalDownloadScheduler(ScheduleManager scheduleManager)
    {
		super("OriginalDownloadScheduler");
		this.scheduleManager = scheduleManager;	    	
		tasks = new Hashtable();
    }
	
	public boolean isScheduled(PhotoItem photo)
	{
		return tasks.containsKey(photo);
	}
    	
	public synchronized void schedule(PhotoItem item)
	{
		if (tasks.containsKey(item))
		{
			// don't double add a task
			return;
		}
		
		OriginalDownloadTask downloadTask = new OriginalDownloadTask(scheduleManager, item);
		this.addPendingBytes(item.getByteSize());
		tasks.put(item, downloadTask);

		this.enqueue((Task)downloadTask);
	}
	
	public void enqueue(PhotoItem item) {
		schedule(item);

		// After schedule the map holds a task for the item, whether new or already queued, so an
		// existing task is also moved forward.
		Task s = (Task)tasks.get(item);
		if (s != null) {
			this.prioritize(s);
		}
	}
	public synchronized void cancel(PhotoItem item)
	{
		tasks.remove(item);

		this.reportProgress(item.getByteSize());
	}
    
	private void addPendingBytes(int size)
	{
		pendingBytes += size;
	}
	
	public void reportProgress(int size)
	{
		// Example: pending 500, done 400, report 200 gives min(500, 600) = 500, which triggers the
		// reset below.
		doneBytes = Math.min(pendingBytes, doneBytes + size);
		if (doneBytes >= pendingBytes)
		{
			pendingBytes = 0;
			doneBytes = 0;
		}
	}

	public void setCurrent(OriginalDownloadTask current) {
		this.current = current;
	}

	public PhotoItem getCurrentItem() {
		// Read into a local so a concurrent setCurrent(null) cannot clear it between the check and
		// the call.
		OriginalDownloadTask current = this.current;
		if (current != null) {
			return current.getItem();
		}
		return null;
	}
	
	public double getCurrentProgress() {
		OriginalDownloadTask current = this.current;
		if (current != null) {
			return current.getProgress();
		}
		return 0;
	}
}
