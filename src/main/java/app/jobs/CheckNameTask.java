package app.jobs;

import app.api.ApiResult;
import app.api.DeletePhotoRequest;
import app.core.Product;
import app.pool.Task;
import app.service.ScheduleManager;

/**
 * Task to send a photo request for the given name of an owned album.
 * Sets the scheduler busy state if the request fails.
 * 
 */
public class CheckNameTask implements Task {

    private Product m_item;
    private String m_name;
    private ScheduleManager m_scheduler;

    public CheckNameTask(Product item, String name, ScheduleManager scheduler) {
        m_item = item;
        m_name = name;
        m_scheduler = scheduler;
    }

    public boolean execute() {
        // Skip subscribed albums
        if (m_item.isReadOnly()) {
            return true;
        }
        String sessionToken = m_scheduler.fetchSessionToken();
        if (sessionToken == null) {
            return true;
        }
        ApiResult result = new DeletePhotoRequest(m_item.getInfo().getWebspaceId(), m_name, sessionToken).execute();
        if (result.getCode() != 0) {
            m_scheduler.setBusy(3);
        }
        return true;
    }

    public void cancel() {
        // Do nothing
    }
}
