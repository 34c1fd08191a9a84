/*
 * Brings the server's list of album copies for this client in line with the local albums. It
 * fetches the list once and deletes server entries whose album is not found locally. Then, for
 * each local album with a webspace id, it updates the server entry when size or completion
 * differs, or uploads a new one when there is none. Each failed call reports setBusy(3) on the
 * schedule manager and the loop goes on, and execute always returns true.
 */
package app.jobs;

import java.util.Enumeration;
import java.util.Hashtable;

import app.api.AlbumCopyListResponse;
import app.api.AlbumCopyUpdateRequest;
import app.api.ApiResult;
import app.api.DeleteAlbumCopyRequest;
import app.api.GetAlbumCopiesRequest;
import app.api.UploadAlbumCopyRequest;
import app.core.Product;
import app.core.Session;
import app.pool.Task;
import app.service.ScheduleManager;

/**
 * Synchronizes the local album IDs with the server list.
 */
public class AlbumCopySyncTask implements Task {

    private Session account;
	private ScheduleManager context;

    public AlbumCopySyncTask( Session account, ScheduleManager context ) {
        this.account = account;
		this.context = context;
    }

    public boolean execute() {
        String clientId = account.getUserInfo().getClientId();
        String sessionToken = context.fetchSessionToken();
        
        // With no client id or no session token there is nothing to sync, so the task ends without
        // calling the server.
        if ( clientId.length() == 0 ) return true;
        if ( sessionToken == null ) return true;
        
        AlbumCopyListResponse result = new GetAlbumCopiesRequest( clientId, sessionToken ).getAlbumCopies();
        // A non-zero list code skips both passes, so nothing is deleted or uploaded when the fetch
        // fails.
        if ( result.getCode() == 0 ) {
            Hashtable albumCopies = result.getAlbumCopies();
            
            // iterate over album copies and delete if not local
            for ( Enumeration e = albumCopies.elements(); e.hasMoreElements(); ) {
                AlbumCopyListResponse.AlbumCopy albumCopy = (AlbumCopyListResponse.AlbumCopy) e.nextElement();
                String albumId = albumCopy.getAlbumId();
                
                if ( account.getAlbumByKey( albumId ) == null ) {
                    ApiResult deleteResult = new DeleteAlbumCopyRequest( clientId, albumId, sessionToken ).delete();
                    if ( deleteResult.getCode() != 0 ) {
                        // error on delete
                        context.setBusy( 3 );
                    }
                }
            }
            
            // check all album id's
            for ( Enumeration e = account.getAlbums(); e.hasMoreElements(); ) {
                Product album = (Product) e.nextElement();
                String albumId = album.getInfo().getWebspaceId();
                
                // Albums without a webspace id have no server entry to match and are skipped.
                if ( albumId.length() == 0 ) continue;
                
                AlbumCopyListResponse.AlbumCopy albumCopy = (AlbumCopyListResponse.AlbumCopy) albumCopies.get( albumId );
                long checkSum = album.getTotalHighResBytes();
                int storageRatio = album.getCompletePercent();
                
                if ( albumCopy != null ) {
                    // Either value differing triggers an update. For example, a local total of
                    // 5000 bytes against a stored checksum of 4800 sends the new values even if
                    // the percent matches.
                    if ( albumCopy.getChecksum() != checkSum || albumCopy.getStorageRatio() != storageRatio ) {
                        // update album copy info
                        ApiResult updateResult = new AlbumCopyUpdateRequest( clientId, albumId, storageRatio, checkSum, sessionToken ).updateAlbumCopy();
                        if ( updateResult.getCode() != 0 ) {
                            context.setBusy( 3 );
                        }
                    }
                }
                else {
                    // install album copy
                    ApiResult installResult = new UploadAlbumCopyRequest( clientId, albumId, checkSum, storageRatio, sessionToken ).uploadAlbumCopy();
                    if ( installResult.getCode() != 0 ) {
                        context.setBusy( 3 );
                    }
                }
            }
        }
        
        return true;
    }

	public void cancel() {
	}


}
