/*
 * Runs soundtrack downloads on a named thread pool, wrapping each product in a
 * SoundtrackDownloadTask tied to the owning ScheduleManager, with no duplicate check.
 */
package app.service;

import app.pool.ThreadPool;
import app.core.Product;
import app.jobs.SoundtrackDownloadTask;

/**
 * Worker thread manager for soundtrack network operations.
 *
 */
public class SoundtrackDownloadScheduler extends ThreadPool
{
    private ScheduleManager manager;

    public SoundtrackDownloadScheduler(ScheduleManager manager)
    {
	super("SoundtrackDownloadScheduler");
	this.manager = manager;
    }
    
    public synchronized void enqueueSoundtrack(Product product)
    {
	super.enqueue(new SoundtrackDownloadTask(product, manager));
    }

}
