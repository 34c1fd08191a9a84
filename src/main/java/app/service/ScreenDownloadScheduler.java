/*
 * Queues screen-size photo downloads on a thread pool, one ItemFetchTask per item, with a
 * hashtable preventing duplicates. Progress is counted in fixed units of 100 per item rather than
 * real bytes. enqueue adds 100 to the total and complete adds 100 done. Both counters reset when
 * done reaches total.
 */
package app.service;

import java.util.Hashtable;

import app.pool.Task;
import app.pool.ThreadPool;
import app.core.PhotoItem;
import app.jobs.ItemFetchTask;

public class ScreenDownloadScheduler extends ThreadPool
{
    private ScheduleManager manager;

    /**
     * Hashtable so we don't double enqueue photos.
     */
  	private Hashtable tasks;

	private long totalBytes = 0;
	private long doneBytes = 0;

	public static int PRIORITY = 4;
	
    public ScreenDownloadScheduler(ScheduleManager manager)
    {
		super("ScreenDownloadScheduler", PRIORITY);
		this.manager = manager;	    	
		tasks = new Hashtable();
    }
	
    /*
     * Queues a screen download for the item unless one is already queued.
     */
    public synchronized void enqueue(PhotoItem item)
    {
		if (tasks.containsKey(item))
		{
			// don't double add a task
			return;
		}
		
		ItemFetchTask loadTask = new ItemFetchTask(manager, item);
		// Example: with three items queued and one completed, getProgress gives 100 * 100 / 300 =
		// 33.
		this.addTotalBytes(100);
		tasks.put(item, loadTask);

		this.enqueue((Task)loadTask);
	}
	
	public void runNow(PhotoItem item)
	{
		Task s = (Task)tasks.get(item);
		if (s != null) {
			this.prioritize(s);
		}
	}    
	
	/**
	 * Dropping the map entry lets the same item be enqueued again later.
	 */
	public synchronized void complete(PhotoItem item)
	{
		tasks.remove(item);
	    
		this.addDoneBytes(100);
	}
	
	private void addTotalBytes(int size)
	{
		totalBytes += size;
	}
	
	public void addDoneBytes(int size)
	{
		doneBytes = Math.min(totalBytes, doneBytes + size);
		// Equality here clears the batch, so the next enqueue starts a new count from zero.
		if (doneBytes >= totalBytes)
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
            int percent = (int)Math.min(100, Math.max(0, ((doneBytes * 100) / totalBytes)));
            return percent;
		}
		
		return 100;
	}
	
}
