/*
 * Fetches a product's soundtrack from the server when none is loaded: it looks up the name by id,
 * downloads the bytes and stores both in the soundtrack store.
 */
package app.jobs;

import app.album.SoundtrackStore;
import app.api.AlbumNameResult;
import app.api.SoundtrackDownloadRequest;
import app.api.SoundtrackDownloadResult;
import app.api.SoundtrackInfoRequest;
import app.core.Product;
import app.pool.Task;
import app.service.ScheduleManager;

public class SoundtrackDownloadTask implements Task {

	private ScheduleManager context;

	private Product account;

	/**
	 * Set only while a download runs, so cancel from another thread can close its stream; it is
	 * cleared right after download returns.
	 */
	private SoundtrackDownloadRequest downloadRequest;

	public SoundtrackDownloadTask( Product account, ScheduleManager context ) {
		this.context = context;
		this.account = account;
	}

	public boolean execute() {
		String soundtrackId = account.getInfo().getSoundtrackId();
		if ( account.getInfo().getSoundtrack() == null ) {

			AlbumNameResult nameResult = new SoundtrackInfoRequest( soundtrackId ).get();
			if ( nameResult.getCode() == 0 ) {

				String soundtrackName = nameResult.getName();

				// download soundtrack
				downloadRequest = new SoundtrackDownloadRequest( soundtrackId );
				SoundtrackDownloadResult soundtrackResult = downloadRequest.download();
				downloadRequest = null;
				if ( soundtrackResult.getCode() == 0 ) {
					byte[] soundtrackBytes = soundtrackResult.getData();
					SoundtrackStore.getInstance().addServerSoundtrack( soundtrackId, soundtrackName, soundtrackBytes );
					// Writes the same id back once the store holds the data. A failed name lookup
					// or download leaves everything unchanged.
					account.getInfo().setSoundtrackId( soundtrackId );
				}
			}


		}

		return true;
	}

	public void cancel() {
		// Copied to a local so the field cannot become null between the check and the close.
		SoundtrackDownloadRequest downloadRequest = this.downloadRequest;
		if ( downloadRequest != null ) downloadRequest.closeStream();
	}

}
