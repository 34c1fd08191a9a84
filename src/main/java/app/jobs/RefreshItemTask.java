package app.jobs;

import app.api.AlbumCreateRequest;
import app.api.AlbumIdResponse;
import app.core.Product;
import app.core.Session;
import app.pool.Task;
import app.service.ScheduleManager;

/**
 * Task to create the album on the server from its local copy.
 * 
 */
public class RefreshItemTask implements Task {

    private Session m_products;
    private ScheduleManager m_scheduler;
    private Product m_item;

    public RefreshItemTask(Session products, ScheduleManager scheduler, Product item) {
        m_products = products;
        m_scheduler = scheduler;
        m_item = item;
    }

    public boolean execute() {

        // Create the album on the server
        String sessionToken = m_scheduler.fetchSessionToken();
        if (sessionToken == null) {
            return false;
        }
        AlbumIdResponse response = new AlbumCreateRequest(m_item.getInfo().getName(), 
                m_item.getInfo().getComment(), 
                m_item.getInfo().getDate(), 
                m_item.getInfo().getTheme(), 
                m_item.getInfo().getPlace(), 
                m_item.getInfo().isWebShared(), 
                m_item.getInfo().isCommentsAllowed(), 
                m_item.getChecksum(),
                0L, 
                sessionToken).createAlbum();

        if (response.getCode() != 0) {
            return false;
        }
        String newId = response.getAlbumId();

        if (!newId.equals(m_item.getInfo().getWebspaceId())) {
            m_item.getInfo().setWebspaceId(newId);
            AlbumSyncTask2 task = new AlbumSyncTask2(m_item, m_scheduler);
            m_scheduler.addSyncTask(task);
        }
        
        return true;
    }

    public void cancel() {
        // Do nothing        
    }
}
