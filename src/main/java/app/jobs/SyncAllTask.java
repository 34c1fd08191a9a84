package app.jobs;

import java.util.Enumeration;
import java.util.Hashtable;

import app.api.AlbumListRequest;
import app.api.AlbumListResponse;
import app.core.ImageSource;
import app.core.Product;
import app.core.Session;
import app.pool.Task;
import app.service.ScheduleManager;

public class SyncAllTask implements Task {

    private Session m_products;
    private ScheduleManager m_scheduler;

    public SyncAllTask(Session products, ScheduleManager scheduler) {
        m_products = products;
        m_scheduler = scheduler;
    }

    public boolean execute() {
        // Load album list from server
        String sessionToken = m_scheduler.fetchSessionToken();
        if (sessionToken == null) {
            return true;
        }
        AlbumListResponse albums = new AlbumListRequest(m_products.getUserInfo().getWebspaceId(), sessionToken).listAlbums();
        if (albums.getCode() != 0) {
            m_scheduler.setBusy(3);
            return true;
        }
        Hashtable albumList = albums.getAlbums();
        Hashtable localItems = new Hashtable();
        Enumeration localResumable = m_products.getAlbums();
        while (localResumable.hasMoreElements()) {
            Product item = (Product) localResumable.nextElement();
            String remoteId = item.getInfo().getWebspaceId();
            localItems.put(remoteId, item);
            AlbumListResponse.AlbumEntry entry = (AlbumListResponse.AlbumEntry) albumList.get(remoteId);
            if (entry == null) {
                if (!item.isReadOnly() && item.getInfo().getWebspaceId().length() == 0) {
                    // Re-create album from the local copy
                    RefreshItemTask refresh = new RefreshItemTask(m_products, m_scheduler,
                            item);
                    m_scheduler.addSyncTask(refresh);

                } else if (item.isReadOnly()) {
                    if (m_scheduler.isAutoRetry()) {
                        m_products.deleteAlbum(item);
                    } else {
                        // Check if this album needs to be refreshed:
                        SyncStateTask meta = new SyncStateTask(item, m_scheduler);
                        m_scheduler.addSyncTask(meta);
                        // Check if photos need to be synced
                        AlbumSyncTask2 photos = new AlbumSyncTask2(item, m_scheduler);
                        m_scheduler.addSyncTask(photos);
                    }
                }
            } else {
                if (entry.isDeleted()) {                    
                    // Album has been deleted on the server
                    m_products.hideAlbum(item);
                    continue;
                } else {
                    if (entry.getType() == 3 && item.isReadOnly() && m_scheduler.isAutoRetry()) {
                        m_products.deleteAlbum(item);
                    }

                    // Sync meta-data only if its checksum differs
                    if (entry.getInfoChecksum() != item.getInfo().getChecksum()) {
                        SyncStateTask meta = new SyncStateTask(item, m_scheduler);
                        m_scheduler.addSyncTask(meta);
                    }

                    if (entry.getPhotosChecksum() != item.getTotalBytes()) {
                        AlbumSyncTask2 photos = new AlbumSyncTask2(item, m_scheduler);
                        m_scheduler.addSyncTask(photos);
                    } else {
                        // Albums match - set all photos to sync state
                        for (int i = 0; i < item.getPhotoCount(); i++) {
                            item.getPhoto(i).setSynced(true);
                        }
                    }
                }

                ImageSource soundtrackSrc = item.getInfo().getSoundtrack();
                if (!item.isReadOnly() && soundtrackSrc != null) {
                    // Check if there's a soundtrack to upload along with the album
                    if (soundtrackSrc.getServerId().length() == 0) {
                        m_scheduler.addSecondaryTask(new AvatarUploadTask(m_scheduler, item));
                    } else if (!soundtrackSrc.isUploaded()) {
                        m_scheduler.getSoundtrackUploadScheduler().enqueueSoundtrack(item);
                    }
                }                
                if (soundtrackSrc == null) {
                    if (item.getInfo().getSoundtrackId().length() > 0) {
                        m_scheduler.getSoundtrackDownloadScheduler().enqueueSoundtrack(item);
                    }                        
                }
            }

            m_scheduler.addSecondaryTask(new PendingPhotoTask(item, m_scheduler));
            
            if (!item.isReadOnly()) {
                m_scheduler.addSecondaryTask(new AlbumSyncTask(item, m_scheduler));
                m_scheduler.addSecondaryTask(new FolderSyncTask(item, m_scheduler));
            }
        }

        // Handle server albums that are not in the local list
        Enumeration remoteAlbums = albumList.elements();
        while (remoteAlbums.hasMoreElements()) {
            AlbumListResponse.AlbumEntry e = (AlbumListResponse.AlbumEntry) remoteAlbums.nextElement();
            if (e.getType() == 1 || e.getType() == 2) {
                if (localItems.containsKey(e.getAlbumId())) {
                    continue;
                }
                if (m_products.hasSharedAlbum(e.getAlbumId())) {
                    if (e.isDeleted() || e.getType() != 1) {
                        if (e.getType() == 2) {
                            Product item = m_products.getSharedAlbum(e.getAlbumId());
                            if (item != null) {                             
                                m_scheduler.addSyncTask(new RemoveItemTask(item, m_scheduler));
                            }
                        }
                        continue;
                    }
                    m_scheduler.addSyncTask(new ServiceStatusTask(e.getAlbumId(), m_scheduler));                    
                    continue;
                } else {
                    if (e.isDeleted() || !m_scheduler.isDownloadsEnabled()) {
                        // Do not download deleted albums into UI list
                        continue;
                    }
                }
                // Add the remote album to the local list
                if (m_scheduler.isDownloadsEnabled()) {
                    AddRemoteItemTask add = new AddRemoteItemTask(m_products, m_scheduler, e.getAlbumId()); 
                    m_scheduler.addSyncTask(add);
                }
            }            
        }
        return true;
    }

    public void cancel() {
        // Do nothing        
    }
}
