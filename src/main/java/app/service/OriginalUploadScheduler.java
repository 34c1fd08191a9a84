/*
 * Runs photo uploads on a thread pool at PRIORITY, with one PhotoUploadTask per item held in a
 * hashtable to avoid duplicates. enqueue adds the task's size to totalBytes and places it at the
 * back or front at random. It then prioritizes items that lack a high-res copy. markActive records
 * started tasks, and remove only drops queued tasks not in that list. onTaskFinished counts each
 * outcome and resets all counters once no tasks remain. getProgress combines finished bytes with
 * bytes sent by active tasks.
 */
package app.service;

import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import app.pool.Task;
import app.pool.ThreadPool;
import app.core.PhotoItem;
import app.jobs.PhotoUploadTask;

public class OriginalUploadScheduler extends ThreadPool
{
    private ScheduleManager manager;
  
    /**
     * Hashtable so we don't double enqueue photos.
     */
	private Hashtable tasks;
	
	private Random random;

	private long totalBytes = 0;
	private long doneBytes = 0;
	private int successCount = 0;
	private int failCount = 0;
	private Vector activeTasks;

	public static int PRIORITY = 1;
	
    public OriginalUploadScheduler(ScheduleManager manager)
    {
		super("OriginalUploadScheduler", PRIORITY);
		this.manager = manager;	    	
		tasks = new Hashtable();
		random = new Random();
		activeTasks = new Vector();
    }
	
	public boolean isScheduled(PhotoItem item)
	{
		return tasks.containsKey(item);
	}
	
	public synchronized void enqueue(PhotoItem item)
	{
		if (tasks.containsKey(item))
		{
			return;
		}
		
		PhotoUploadTask uploadTask = new PhotoUploadTask(manager, item);
		this.addTotalBytes(uploadTask.getSize());
		
		tasks.put(item, uploadTask);
		// put the task at the back or the front of the queue at random
		boolean addLast = (random.nextInt(2) == 0);
		if (addLast) {
			this.enqueue((Task)uploadTask);
		} else {
			this.enqueueFirst(uploadTask);
		}

		if (! item.hasHighRes()) {
			this.prioritize(uploadTask);
		}
	}

	public void runNow(PhotoItem item)
	{
		Task s = (Task)tasks.get(item);
		if (s != null) {
			this.prioritize(s);
		}
	}

	/*
	 * Takes a queued upload that has not started yet out of the queue.
	 */
	public synchronized void remove(PhotoItem item)
	{
		PhotoUploadTask task = (PhotoUploadTask)tasks.get(item);
		// A task in activeTasks has started; it keeps its map entry until onTaskFinished removes
		// it.
		if (task != null && !activeTasks.contains(task))
		{
			tasks.remove(item);
			this.removeTask(0, task);
			// Clamped at zero because addDoneBytes may already have reset totalBytes.
			totalBytes = Math.max(0, totalBytes - task.getSize());
		}
	}

	/*
	 * Uploads only run while the manager is online.
	 */
	public boolean canUpload()
	{
		return !manager.isOffline();
	}

	public void onTaskFinished(Task task, boolean success)
	{
		tasks.remove(((PhotoUploadTask)task).getItem());
		
		activeTasks.removeElement(task);
		
		if (success)
		{
			this.addDoneBytes(((PhotoUploadTask)task).getSize());
			successCount++;
		}
		else
		{
			failCount++;
		}

		// Captured before the reset below clears the counts.
		boolean thereWereSuccesses = (successCount > 0);
		boolean thereWereFailures = ((failCount > 0));
		if (tasks.size() == 0)
		{	
			totalBytes = 0;
			doneBytes = 0;
			successCount = 0;
			failCount = 0;

    		// A delayed manager run is requested only when the finished batch mixed successes and
    		// failures; all-success or all-failure batches request nothing here.
    		if (thereWereSuccesses && thereWereFailures)
    		{
    			// notify schedule manager too
    			manager.scheduleDelayedRun();
    		}
		}
	}
	
	public void addTotalBytes(int size)
	{
		totalBytes += size;
	}
    
	public void addDoneBytes(int size)
	{
		doneBytes = Math.min(totalBytes, doneBytes + size);
		// Example: total 300, done 250, add 100 gives min(300, 350) = 300, equal to total, so both
		// reset.
		if (doneBytes == totalBytes)
		{
			totalBytes = 0;
			doneBytes = 0;
		}
	}
	
	public int getProgress()
	{
		long totalBytes = this.totalBytes;
		long d = this.doneBytes;
		// include the bytes already sent by running uploads
		synchronized (this.activeTasks) {
			for (int i=0; i<this.activeTasks.size(); i++) {
				// Bytes sent by running uploads are added on top of doneBytes, so d can exceed
				// totalBytes; the percentage is capped at 100.
				d += ((PhotoUploadTask)this.activeTasks.elementAt(i)).getBytesSent();
			}
		}
		if (totalBytes > 0)
		{
	        // Example: totalBytes 400 and d 150 give 15000 / 400 = 37 percent.
	        int percent = (int)Math.min(100, Math.max(0, ((d * 100) / totalBytes)));
	        return percent;			
		}
		
		// With no tracked bytes, progress reads as complete.
		return 100;
	}
	   
    public void markActive(PhotoUploadTask task)
    {
	    activeTasks.addElement(task);
    }
    
	public PhotoItem getCurrentItem() {
		Task task = null;
		synchronized (this.activeTasks) {
			// The first task marked active stands for the current upload.
			if (this.activeTasks.size() > 0)
				task = (Task)this.activeTasks.elementAt(0);
		}
		return task != null ? ((PhotoUploadTask)task).getItem() : null;
	}
    
	public double getCurrentProgress() {
		Task task = null;
		synchronized (this.activeTasks) {
			if (this.activeTasks.size() > 0)
				task = (Task)this.activeTasks.elementAt(0);
		}
		return task != null ? ((PhotoUploadTask)task).getProgress() : 0;		
	}
}
