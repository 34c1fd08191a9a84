package app.jobs;

import app.api.AlbumInfoResponse;
import app.api.AlbumRequest;
import app.api.UpdateAlbumRequest;
import app.core.ImageSource;
import app.core.Product;
import app.pool.Task;
import app.service.ScheduleManager;

/**
 * Task to synchronize album meta-data between local and server copy.
 * 
 */
public class SyncStateTask implements Task {

    private ScheduleManager m_scheduler;
    private Product m_item;

    public SyncStateTask(Product item, ScheduleManager scheduler) {
        m_item = item;
        m_scheduler = scheduler;
    }

    public boolean execute() {

        // Fetch the album info from the server
        String sessionToken = m_scheduler.fetchSessionToken();
        AlbumInfoResponse album = new AlbumRequest(m_item.getInfo().getWebspaceId(), sessionToken).fetchAlbum();
        if (album.getCode() != 0) {
            return true;
        }

        // Check if meta-data needs an update
        if (album.getInfoChecksum() != m_item.getInfo().getChecksum()) {
            if (m_item.isReadOnly() || album.getInfoRevision() > m_item.getInfo().getRevision()) {
                // Take over the server's meta-data
                m_item.getInfo().restore(album.getTitle(), album.getDescription(), 
                        album.getDate(), album.getPlace(), album.getTopic(),
                        album.isShared(), album.isCommentsAllowed(), 
                        album.getSoundtrackId(), album.getInfoRevision(), 
                        album.getInfoChecksum());
            } else {
                // Send the local meta-data to the server
                String soundtrackId = "";
                ImageSource soundtrackSrc = m_item.getInfo().getSoundtrack();
                if (soundtrackSrc != null) {
                    soundtrackId = soundtrackSrc.getServerId();
                }
                new UpdateAlbumRequest(m_item.getInfo().getWebspaceId(), m_item.getInfo().getName(), m_item.getInfo().getComment(),
                        m_item.getInfo().getDate(), m_item.getInfo().getTheme(), 
                        m_item.getInfo().getPlace(), m_item.getInfo().isWebShared(), 
                        m_item.getInfo().isCommentsAllowed(), soundtrackId, m_item.getInfo().getRevision(), 
                        m_item.getInfo().getChecksum(), sessionToken).update();
            }
        }
        
        return true;
    }

    public void cancel() {
        // Do nothing
    }

}
