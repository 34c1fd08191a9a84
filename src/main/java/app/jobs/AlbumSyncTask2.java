/*
 * Merges the server's photo list for one album into the local album and queues follow-up work for
 * each difference. A first pass walks the local photos, indexes those that have a server id and
 * compares checksums, expiration and deletion state with the server entry, scheduling meta, info,
 * tag or image tasks as needed. A second pass walks the server entries that are not deleted and
 * lacks a local match, then either adds them directly or schedules a lookup or creation task.
 * Every difference clears a flag that picks the revision finally sent with the album update.
 */
package app.jobs;

import java.util.Enumeration;
import java.util.Hashtable;

import app.api.AlbumUpdateRequest;
import app.api.ApiResult;
import app.api.PhotoListRequest;
import app.api.PhotoListResult;
import app.core.PhotoItem;
import app.core.Product;
import app.pool.Task;
import app.service.ScheduleManager;

/**
 * This task retrieves the list of photos from the server.
 * 
 * The server provides a list of photos which has to be merged onto the local photo list.
 */
public class AlbumSyncTask2 implements Task {

	private Product albumSource;
	private ScheduleManager context;

	public AlbumSyncTask2( Product albumSource, ScheduleManager context ) {
		this.albumSource = albumSource;
		this.context = context;
	}

	public boolean execute() {
		// A copies status of 0 asks for the full list and lets missing server photos be added
		// inline rather than through a CreateItemTask.
		boolean withUndeletePhotos = albumSource.getCopies().getStatus() == 0;

		// Stays true only if both passes find nothing to change; any difference sets it false.
		boolean isAhead = true;

		// read album information
		PhotoListRequest request = new PhotoListRequest( albumSource.getInfo().getWebspaceId(), withUndeletePhotos );
		PhotoListResult result = request.listPhotos();
		// A failed list marks the context busy with 3 and skips the whole merge, but still reports
		// the task as handled.
		if ( result.getCode() != 0 ) {
			context.setBusy( 3 );
			return true;
		}

		// Read before any photo is touched and sent back in the album update, unchanged or plus
		// one.
		long oldAlbumInfoRevision = albumSource.getTotalBytes();

		// put list in a hashtable
		Hashtable unhandledPhotos = new Hashtable();

		// check for photo information differences
		Enumeration localPhotos2 = albumSource.getPhotos();

		while ( localPhotos2.hasMoreElements() ) {
			PhotoItem photo = (PhotoItem) localPhotos2.nextElement();
			String photoKey = photo.getServerId();

			// Photos without a server id are still looked up below but never enter the table, so
			// the second pass cannot match them.
			if ( photoKey.length() > 0 ) {
				unhandledPhotos.put( photoKey, photo );
			}

			PhotoListResult.PhotoInfo info = result.getPhoto( photoKey );

			if ( info == null ) {
				// photo is not in the server list
				if ( !albumSource.isReadOnly() ) {
					isAhead = false;
					// Outside read-only albums, a local photo unknown to the server is queued for
					// the preview scheduler.
					context.getPreviewScheduler().enqueue( photo );
				}
				continue;
			}

			// update settings from list entry
			if ( info.getExpiration() != photo.getOriginalExpiration() ) {
				isAhead = false;
				photo.setOriginalExpiration( info.getExpiration() );
			}

			// update the original checksum from the response
			if ( info.getOriginalChecksum() != photo.getOriginalChecksum() ) {
				isAhead = false;
				photo.setOriginalChecksum( info.getOriginalChecksum() );
			}

			// A deleted server entry removes the photo and skips every later check, so no sync
			// task is queued for it.
			if ( info.isDeleted() ) {
				isAhead = false;
				photo.getWebspace().removePhoto( photo );
				continue;
			}
			else if ( photo.isRegistered() ) {
				// Registered photos only take the expiration and original checksum updates above.
				continue;
			}

			// check photo fields
			if ( info.getInfoChecksum() != photo.getInfoChecksum() ) {
				isAhead = false;
				PhotoMetaSyncTask syncTask = new PhotoMetaSyncTask( photo, context );
				context.addSyncTask( syncTask );
			}

			// check the data checksum
			if ( info.getDataChecksum() != photo.getHrChecksum() ) {
				isAhead = false;

				PhotoInfoSyncTask syncTask = new PhotoInfoSyncTask( photo, context );
				context.addSyncTask( syncTask );
			}
			else {
				// Matching data checksums mark the photo synced; images are then queued only if it
				// has neither a screen nor a high-res version.
				photo.setSynced( true );
				// check thumbnail and preview
				if ( !photo.hasScreen() && !photo.hasHighRes() ) {
					isAhead = false;

					if ( context.isOffline() ) {
						context.getThumbScheduler().enqueue( photo );
					}
					context.getScreenScheduler().enqueue( photo );
				}
			}

			// check comments
			if ( info.getCommentsChecksum() != photo.getCommentsList().getTotalLength() ) {
				isAhead = false;
				PhotoTagSyncTask syncTask = new PhotoTagSyncTask( photo, context );
				context.addSyncTask( syncTask );
			}
		}

		// check for new photos

		boolean albumHasChanged = false;
		Enumeration serverPhotos = result.getPhotos();
		while ( serverPhotos.hasMoreElements() ) {
			PhotoListResult.PhotoInfo info = (PhotoListResult.PhotoInfo) serverPhotos.nextElement();
			if ( !info.isDeleted() ) {
				// Only server entries that matched no local server id reach this branch.
				if ( !unhandledPhotos.containsKey( info.getPhotoId() ) ) {
					isAhead = false;

					// look for same name
					if ( albumSource.hasServerPhoto( info.getPhotoId() ) ) {

						CheckNameTask checkNameTask = new CheckNameTask( albumSource, info.getPhotoId(), context );
						context.addSyncTask( checkNameTask );
					}
					else {

						if ( withUndeletePhotos ) {
							albumHasChanged = true;

							// Listeners stay off for the rest of the pass and are switched back on
							// once, after the loop.
							albumSource.setListenersEnabled( false );
							// add photo
							PhotoItem newPhoto = albumSource.addServerPhoto( info.getPhotoId(), info.getWidth(),
								info.getHeight(), info.getBytesSize(), info.getDataRevision(),
								info.getDataChecksum(), info.getDataMd5() );
							newPhoto.restoreInfo( info.getTitle(), info.getDescription(), info
								.getDate(), info.getSortIndex(), info.getInfoRevision(), info
								.getInfoChecksum() );

							// update the original checksum from the response
							newPhoto.setOriginalChecksum( info.getOriginalChecksum() );

							// update settings from list entry
							newPhoto.setOriginalExpiration( info.getExpiration() );

							if ( context.isOffline() ) {
								context.getThumbScheduler().enqueue( newPhoto );
							}
							context.getScreenScheduler().enqueue( newPhoto );
							if ( context.isNotificationsEnabled() ) {
								context.getOriginalDownloadScheduler().enqueue( newPhoto );
							}
						}
						else {
							CreateItemTask createTask = new CreateItemTask( albumSource, context, info.getPhotoId() );
							context.addSyncTask( createTask );
						}
					}
				}
			}
		}

		// The flag is set only together with disabling listeners, so this re-enables them exactly
		// when they were turned off.
		if ( albumHasChanged ) {
			albumSource.setListenersEnabled( true );
		}

		// The album update is sent only when the owner has a client id; otherwise the result of
		// the merge is not reported.
		if ( albumSource.getOwner().getUserInfo().getClientId().length() > 0 ) {
			context.fetchSessionToken();

			if ( isAhead ) {
				AlbumUpdateRequest request2 = new AlbumUpdateRequest( albumSource.getInfo().getWebspaceId(), oldAlbumInfoRevision, context.fetchSessionToken() );
				ApiResult result2 = request2.updateAlbum();
				if ( result2.getCode() != 0 ) {
					context.setBusy( 3 );
				}
			}
			else {
				// Any change bumps the revision, for example a stored 41 is sent as 42, while an
				// unchanged album sends 41 again.
				AlbumUpdateRequest request3 = new AlbumUpdateRequest( albumSource.getInfo().getWebspaceId(), oldAlbumInfoRevision + 1, context.fetchSessionToken() );
				ApiResult result3 = request3.updateAlbum();
				if ( result3.getCode() != 0 ) {
					context.setBusy( 3 );
				}
			}

		}

		return true;
	}

	public void cancel() {
	}

}
