/*
 * Runs soundtrack uploads on a named thread pool, wrapping each product in a SoundtrackUploadTask
 * tied to the owning ScheduleManager, with no duplicate check.
 */
package app.service;

import app.pool.ThreadPool;
import app.core.Product;
import app.jobs.SoundtrackUploadTask;

/**
 * Worker thread manager for soundtrack network operations.
 *
 */
public class SoundtrackUploadScheduler extends ThreadPool
{
    private ScheduleManager manager;

    public SoundtrackUploadScheduler(ScheduleManager manager)
    {
	super("SoundtrackUploadScheduler");
	this.manager = manager;
    }
    
    public synchronized void enqueueSoundtrack(Product product)
    {
	super.enqueue(new SoundtrackUploadTask(product, manager));
    }

}
