package app.jobs;

import app.api.AlbumUnsubscribeRequest;
import app.api.ApiResult;
import app.core.Product;
import app.pool.Task;
import app.service.ScheduleManager;

/**
 * Task to unsubscribe from an album and remove the local item.
 * 
 */
public class RemoveItemTask implements Task {

    private ScheduleManager m_scheduler;
    private Product m_item;

    public RemoveItemTask(Product item, ScheduleManager scheduler) {
        m_item = item;
        m_scheduler = scheduler;
    }

    public boolean execute() {
        // Inform the server that user is no longer attached to this album
        if (m_item.isReadOnly()) {
            String sessionToken = m_scheduler.fetchSessionToken();
            if (sessionToken == null) {
                return true;
            }
            ApiResult result = new AlbumUnsubscribeRequest(m_item.getInfo().getWebspaceId(), sessionToken).unsubscribe();
            if (result.getCode() == 0) {
                m_item.getOwner().deleteAlbum(m_item);
            }        
        }
        return true;
    }

    public void cancel() {
        // Do nothing
    }
}
