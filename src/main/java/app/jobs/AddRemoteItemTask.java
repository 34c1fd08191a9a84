package app.jobs;

import app.album.UserRegistry;
import app.api.AccountInfoResult;
import app.api.AlbumInfoResponse;
import app.api.AlbumRequest;
import app.api.GetUserRequest;
import app.core.Product;
import app.core.Session;
import app.pool.Task;
import app.service.ScheduleManager;

/**
 * Task to add item from server to local album list.
 * 
 */
public class AddRemoteItemTask implements Task {

    private Session m_products;
    private ScheduleManager m_scheduler;
    private String m_remoteId;

    public AddRemoteItemTask(Session products, ScheduleManager scheduler, String remoteId) {
        m_products = products;
        m_scheduler = scheduler;
        m_remoteId = remoteId;
    }

    public boolean execute() {

        String sessionToken = m_scheduler.fetchSessionToken();
        if (sessionToken == null) {
            return true;
        }

        // First check if this product can be found in the list of local albums
        if (m_products.getAlbumByKey(m_remoteId) != null) {
            return true;
        }

        // Add remote album into product list
        AlbumInfoResponse info = new AlbumRequest(m_remoteId, sessionToken).fetchAlbum();
        if (info.getCode() == 0) {
            String owner = info.getUserId();
            if (owner.length() == 0) {
                return true;
            }
            if (!UserRegistry.getInstance().hasUser(owner)) {
                AccountInfoResult ownerData = new GetUserRequest(owner, null).execute();
                if (ownerData.getCode() != 0) {
                    m_scheduler.setBusy(3);
                    return true;
                }
                UserRegistry.getInstance().updateUser(owner, ownerData.getFullName());
            }           
            // Check one more time if the album has been added meanwhile
            if (m_products.getAlbumByKey(m_remoteId) == null) {
                Product localItem = m_products.createAlbumFor(owner);
                localItem.getInfo().setWebspaceId(m_remoteId);
                localItem.getInfo().restore(info.getTitle(), info.getDescription(), 
                        info.getDate(), info.getPlace(), info.getTopic(),
                        info.isShared(), info.isCommentsAllowed(), 
                        info.getSoundtrackId(), info.getInfoRevision(), 
                        info.getInfoChecksum());
                m_products.addAlbum(localItem);

                // Also launch synchronization of photos for the new product
                AlbumSyncTask2 sync = new AlbumSyncTask2(localItem, m_scheduler);
                m_scheduler.addSyncTask(sync);
            }
        }

        return true;
    }

    public void cancel() {
        // Do nothing
    }
}
