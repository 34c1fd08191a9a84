/*
 * Loads photo thumbnails on a thread pool at priority 4, with one PhotoLoadTask per PhotoItem. The
 * table records each queued photo, so enqueue returns early for a photo already in it.
 */
package app.service;

import java.util.Hashtable;

import app.pool.Task;
import app.pool.ThreadPool;
import app.core.PhotoItem;
import app.jobs.PhotoLoadTask;

public class ThumbDownloadScheduler extends ThreadPool
{
    private ScheduleManager manager;

    /**
     * Hashtable so we don't double enqueue photos.
     */
    private Hashtable tasks;
	private long totalBytes = 0;
	private long doneBytes = 0;

	public static int PRIORITY = 4;
	
    public ThumbDownloadScheduler(ScheduleManager manager)
    {
		super("ThumbDownloadScheduler", PRIORITY);
		this.manager = manager;	    	
		tasks = new Hashtable();
    }
	
    public synchronized void enqueue(PhotoItem item)
    {
	if (tasks.containsKey(item))
	{
	    return;
	}

	//create a new task
	PhotoLoadTask loadTask = new PhotoLoadTask(manager, item);

	tasks.put(item, loadTask);	
	
	// The cast picks the inherited ThreadPool enqueue(Task) overload, not this PhotoItem one.
	this.enqueue((Task)loadTask);
    }
	
}
