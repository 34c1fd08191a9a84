/*
 * Runs download jobs on a pool of four worker threads. It also records the latest thumbnail job
 * and preview job for each receiver, so a photo that is on screen can move its own pending
 * download ahead in the queue.
 */
package app.gallery.photo;

import java.util.Hashtable;

import app.pool.Task;
import app.pool.ThreadPool;

/**
 * service photo loader - loads preview and thumbnail images asynchronously
 */
public class PhotoLoadService extends ThreadPool
{
	// map active downloads by receiver
	private Hashtable thumbnailJobs = new Hashtable();
	private Hashtable previewJobs = new Hashtable();

	public PhotoLoadService()
	{
		super("Service Photo Loader", 4);
	}

	public void onJobAdded(DownloadJob job)
	{
		super.enqueue(job);

		// A later job of the same type for one receiver replaces the earlier entry.
		if (job.getType() == DownloadJob.TYPE_THUMBNAIL_IMAGE)
			thumbnailJobs.put(job.getReceiver(), job);
		if (job.getType() == DownloadJob.TYPE_PREVIEW_IMAGE)
			previewJobs.put(job.getReceiver(), job);
	}
	public void prioritizeThumbnail(DataReceiver receiver)
	{
		// A receiver with no recorded job is ignored.
		Task t = (Task) thumbnailJobs.get(receiver);
		if (t != null)
		{
			prioritize(t);
		}
	}
	public void prioritizePreview(DataReceiver receiver)
	{
		Task t = (Task) previewJobs.get(receiver);
		if (t != null)
		{
			prioritize(t);
		}
	}
}
