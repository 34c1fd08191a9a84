package app.jobs;

import app.api.DownloadResult;
import app.api.PhotoDownloadRequest;
import app.core.PhotoItem;
import app.pool.Task;
import app.service.ScheduleManager;

/**
 * Task to fetch the full-size photo into memory and pass the item on to the screen scheduler.
 * 
 */
public class ItemFetchTask implements Task {

    private ScheduleManager m_scheduler;
    private PhotoItem m_item;
    private PhotoDownloadRequest m_fetch;

    public ItemFetchTask(ScheduleManager scheduler, PhotoItem item) {
        m_scheduler = scheduler;
        m_item = item;
    }

    public boolean execute() {
        try {
            if (m_item.getServerId().length() > 0 && !m_item.hasScreen() && !m_item.isUploading()) {

                // Download full-size photo
                m_fetch = new PhotoDownloadRequest(m_item.getWebspace().getInfo().getWebspaceId(), m_item.getServerId(), 1);
                DownloadResult result = m_fetch.download();
                m_fetch = null;
                if (result.getCode() == 0) {
                    // If got successfully, keep the downloaded data with the item
                    m_item.setScreenBytes(result.getBytes(), m_item.getHrChecksum());
                    m_item.setSynced(true);
                }
            }
        } catch (Throwable t) {
            // Ignore errors
        }
        m_scheduler.getScreenScheduler().complete(m_item);
        return true;
    }

    public void cancel() {
        PhotoDownloadRequest fetch = m_fetch;
        if (fetch != null) {
            fetch.close();
        }
    }

}
