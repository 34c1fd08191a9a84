package app.jobs;

import app.api.ExpirationResponse;
import app.api.SetPhotoExpirationRequest;
import app.core.PhotoItem;
import app.pool.Task;
import app.service.ScheduleManager;

/**
 * Task to update the expiration date of the photo.
 * 
 */
public class RefreshMetadataTask implements Task {

    private ScheduleManager m_scheduler;
    private PhotoItem m_item;

    public RefreshMetadataTask(ScheduleManager scheduler, PhotoItem item) {
        m_scheduler = scheduler;
        m_item = item;
    }

    public boolean execute() {
        String sessionToken = m_scheduler.fetchSessionToken();
        if (sessionToken == null) {
            return true;
        }
        ExpirationResponse response = new SetPhotoExpirationRequest(m_item.getWebspace().getInfo().getWebspaceId(),
                m_item.getServerId(), sessionToken).execute();
        if (response.getCode() == 0) {
            m_item.setOriginalExpiration(response.getExpiration());
        }
        return true;
    }

    public void cancel() {
        // Do nothing
    }
}
