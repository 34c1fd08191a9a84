package app.jobs;

import app.api.GetPhotoRequest;
import app.api.PhotoInfoResponse2;
import app.core.PhotoItem;
import app.core.Product;
import app.pool.Task;
import app.service.ScheduleManager;

/**
 * Task to add a photo from the server to the local item.
 * 
 */
public class CreateItemTask implements Task {

    private Product m_item;
    private ScheduleManager m_scheduler;
    private String m_key;

    public CreateItemTask(Product item, ScheduleManager scheduler, String key) {
        m_item = item;
        m_scheduler = scheduler;
        m_key = key;
    }

    public boolean execute() {
        String sessionToken = m_scheduler.fetchSessionToken();
        if (sessionToken == null) {
            return true;
        }

        PhotoInfoResponse2 photoInfo = new GetPhotoRequest(m_item.getInfo().getWebspaceId(), 
                m_key, sessionToken).execute();
        if (photoInfo.getCode() != 0) {
            // Ignore photos whose info could not be fetched
            return true;
        }

        if (photoInfo.isDeleted()) {
            // If photo has been deleted, do not add it to memory store.
            return true;
        }
        
        PhotoItem newPhoto = m_item.addServerPhoto(m_key,
                photoInfo.getWidth(), 
                photoInfo.getHeight(), 
                photoInfo.getBytesSize(), 
                photoInfo.getDataRevision(), 
                photoInfo.getDataChecksum(),
                photoInfo.getDataMd5());
        if (photoInfo.isDeleted()) {
            m_item.removePhoto(newPhoto);            
        } 

        // Sync photo metadata with the server
        m_scheduler.addSyncTask(new PhotoMetaSyncTask(newPhoto, m_scheduler));

        if (m_scheduler.isOffline()) {
            m_scheduler.getThumbScheduler().enqueue(newPhoto);
        }            
        
        m_scheduler.getScreenScheduler().enqueue(newPhoto);        

        return true;
    }

    public void cancel() {
        // Do nothing 
    }
}
