/*
 * Downloads the original image of one photo and stores it as the high-res version, tracking
 * progress for the scheduler. When the server answers 404, it writes a new random original
 * checksum to the server and the item instead. The context's loaded flag, the scheduler entry and
 * the current task are reset after every run.
 */
package app.jobs;

import java.util.Random;

import app.api.DownloadResult;
import app.api.ImageDownloadRequest;
import app.api.UpdateOriginalChecksumRequest;
import app.core.PhotoItem;
import app.pool.Task;
import app.service.ScheduleManager;

public class OriginalDownloadTask implements Task {

	private ScheduleManager context;
	private PhotoItem item;
	private int fileSize = 0;
	private long startTime = 0;

	/**
	 * Shared by all instances; after each successful download it moves 75% toward the newest
	 * speed, in thousands of bytes per second.
	 */
	private static double averageSpeed = 100;

	private ImageDownloadRequest request;

	public OriginalDownloadTask( ScheduleManager context, PhotoItem item ) {
		this.context = context;
		this.item = item;
		fileSize = item.getByteSize();
	}

	public PhotoItem getItem() {
		return item;
	}

	/**
	 * Elapsed seconds times the average speed, scaled to bytes, over the file size; at speed 100
	 * and 500000 bytes, 2 seconds give 2 × 100 × 1000 / 500000 × 100 = 40, clamped to 0..100.
	 */
	public double getProgress() {
		double progress = Math.max( 0, Math.min( 100,
			( System.currentTimeMillis() - startTime ) * 0.001 * averageSpeed * 1000.0 / Math.max( 1, fileSize ) * 100 ) );
		return progress;
	}

	public boolean execute() {
		try {
			startTime = System.currentTimeMillis();
			context.getOriginalDownloadScheduler().setCurrent( this );

			// Downloads only when the item has a server id, lacks high-res data and its high-res
			// checksum still equals the original checksum.
			if ( item.getServerId().length() > 0 && !item.hasHighRes() && item.getHrChecksum() == item.getOriginalChecksum() ) {
				int revision = item.getRevision();
				long originalChecksum = item.getHrChecksum();
				String originalHash = item.getHrMd5();

				request = new ImageDownloadRequest( item.getWebspace().getInfo().getWebspaceId(), item.getServerId() );
				DownloadResult result = request.download();
				// The field is kept only while the download runs so cancel can close it.
				request = null;
				if ( result.getCode() == 0 ) {
					context.setLoaded( true );
					item.commitHighRes( result.getBytes(), revision, originalChecksum, originalHash );
					item.ensureFiles();

					long endTime = System.currentTimeMillis();
					double speed = ( fileSize * 0.001 ) / ( Math.max( 1, endTime - startTime ) * 0.001 );
					averageSpeed = ( averageSpeed * 0.25 ) + ( speed * 0.75 );
				}
				else if ( result.getCode() == 404 ) {
					String sessionKey = context.fetchSessionToken();
					if ( sessionKey != null ) {
						long requestId = new Random().nextLong();
						// The new id must differ from the current checksum so the comparison at
						// the top no longer matches this item.
						if ( requestId == originalChecksum ) requestId += 1;
						UpdateOriginalChecksumRequest request = new UpdateOriginalChecksumRequest(
							item.getWebspace().getInfo().getWebspaceId(), item.getServerId(), requestId, sessionKey );
						if ( request.updateOriginalChecksum().getCode() == 0 ) {
							item.setOriginalChecksum( requestId );
						}
					}
					
				}
			}
		}
		catch (Throwable e)
		{
			// ignore
		}
		// Reached after success, failure or a swallowed exception, so the scheduler never keeps
		// this item as current.
		context.setLoaded( false );
		context.getOriginalDownloadScheduler().cancel( item );
		context.getOriginalDownloadScheduler().setCurrent( null );
		
		return true;
	}

	public void cancel() {
		// Copied to a local so the null check and close use the same reference while execute
		// clears the field.
		ImageDownloadRequest request = this.request;
		if ( request != null ) request.close();
	}

}
