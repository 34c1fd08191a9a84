package app.jobs;

import java.io.File;

import app.api.ApiResult;
import app.api.CopyUrlResponse;
import app.api.ExpirationResponse;
import app.api.GetPhotoRequest;
import app.api.PhotoInfoResponse2;
import app.api.S3UploadRequest;
import app.api.SetPhotoExpirationRequest;
import app.api.UpdateOriginalChecksumRequest;
import app.api.UploadRequest;
import app.core.PhotoItem;
import app.pool.Task;
import app.service.ScheduleManager;
import app.support.Clock;
import app.support.FileUtils;

/**
 * Upload original photo to server.
 * 
 */
public class PhotoUploadTask implements Task {

    private ScheduleManager m_scheduler;
    private PhotoItem m_item;
    private int size;
    private static double rate = 32.0; // default transfer rate estimate for the first photo
    private long startTime;
    private S3UploadRequest m_s3;
    private int m_sent = 0;
    private boolean m_cancelled = false;

    public PhotoUploadTask(ScheduleManager scheduler, PhotoItem item) {
        m_scheduler = scheduler;
        m_item = item;
        size = item.getByteSize();
    }

    public int getSize() {
        return size;
    }

    public PhotoItem getItem() {
        return m_item;
    }

    public double getProgress() {
        return Math.max(0, Math.min(100, (System.currentTimeMillis() - startTime)  * 0.001 * rate * 1000 / Math.max(1, size) * 100));
    }

    public boolean uploadPhoto(String albumId, String photoId, String sessionToken, File file, String md5, long checksum) {        
        try {
            // Get credentials for the S3 put call
            CopyUrlResponse uploadUrl = new UploadRequest(albumId, photoId, (int)file.length(), md5, sessionToken).execute();
            if (uploadUrl.getCode() != 0) {
                return false;
            }
            // Upload the image file itself to S3 server            
            m_s3 = new S3UploadRequest(uploadUrl.getUrl(), uploadUrl.getDate(), 
                    file, uploadUrl.getContentMd5(), "image/jpeg", uploadUrl.getAuth());
            ApiResult s3Result = m_s3.uploadToS3();
            m_s3 = null;
            if (s3Result.getCode() != 0) {
                return false;
            }
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    public static boolean verifyPhoto(String albumId, String photoId, String sessionToken, long checksum) {        
        ApiResult result = new UpdateOriginalChecksumRequest(albumId, photoId, checksum, sessionToken).updateOriginalChecksum();
        if (result.getCode() == 0) { 
            return true;
        }
        return false;
    }

    public boolean execute() {
        m_scheduler.getOriginalUploadScheduler().markActive(this);
        boolean success = false;
        startTime = System.currentTimeMillis();

        if (!m_scheduler.getOriginalUploadScheduler().canUpload()) {
            // Uploads not possible now - postpone and return
            m_scheduler.getOriginalUploadScheduler().onTaskFinished(this, false);
            return true;
        }

        File temp = null;
        try {
            if (m_item.getServerId().length() == 0) {
                // Photo has no server id
                m_scheduler.getOriginalUploadScheduler().onTaskFinished(this, false);
                return true;
            }

            // Get latest meta-data and verify that local copy is fresh 
            String sessionToken = m_scheduler.fetchSessionToken();
            PhotoInfoResponse2 response = new GetPhotoRequest(m_item.getWebspace().getInfo().getWebspaceId(), m_item.getServerId(), sessionToken).execute();
            if (response.getCode() != 0) {
                // Could not determine if photo should still be uploaded - reschedule and exit                    
                m_scheduler.getOriginalUploadScheduler().onTaskFinished(this, false);
                return true;
            }
            m_item.setOriginalChecksum(response.getOriginalChecksum());
            m_item.setOriginalExpiration(response.getExpiration());
            
            long checksum = m_item.getHrChecksum();
            if (checksum == m_item.getOriginalChecksum() || !m_item.isUploading()) {
                // Original is already up to date or photo is not an upload item anymore
                m_scheduler.getOriginalUploadScheduler().onTaskFinished(this, false);
                return true;
            }
            
            if (Clock.getInstance().now() + 604800000L >= m_item.getOriginalExpiration()) {
                // Photo is expiring in a week, push the expiration date back since we're uploading it anyway
                ExpirationResponse expires = new SetPhotoExpirationRequest(m_item.getWebspace().getInfo().getWebspaceId(), m_item.getServerId(),
                        sessionToken).execute();
                if (expires.getCode() != 0) {
                    // Could not set expiration date - try again with next upload
                    m_scheduler.getOriginalUploadScheduler().onTaskFinished(this, false);
                    return true;
                }
                m_item.setOriginalExpiration(expires.getExpiration());
            }

            if (m_item.getHighResFile() != null) {
                // Upload the image by reading the file                
                temp = File.createTempFile("upld", ".jpg");
                String md5 = FileUtils.copyFileWithMd5(m_item.getHighResFile(), temp);                

                if (m_item.getWebspace().isReadOnly() && !md5.equalsIgnoreCase(response.getDataMd5())) {
                    // Data differs from the server copy - drop local data
                    m_item.deleteHighRes();
                    m_scheduler.getOriginalUploadScheduler().onTaskFinished(this, true);
                    return true;
                }
                
                if (temp.exists() && md5 != null) {
                    String albumId = m_item.getWebspace().getInfo().getWebspaceId();
                    String photoId = m_item.getServerId();
                    startTime = System.currentTimeMillis();
                    success = uploadPhoto(albumId, photoId, sessionToken, temp, md5, checksum);

                    // Retry failed upload one more time unless cancelled by user
                    if (!success) {
                        if (!m_cancelled) {
                            // Go to sleep for a second before retrying
                            try {
                                Thread.sleep(1000);
                            } catch (Throwable t) {                                
                            }                            
                            success = uploadPhoto(albumId, photoId, sessionToken, temp, md5, checksum);
                        }
                    }
                    
                    // Delete the temp photo
                    temp.delete();

                    if (success) {
                        // Image has been uploaded to S3, verify upload with server
                        if (verifyPhoto(albumId, photoId, sessionToken, checksum)) {
                            // Everything has gone through successfully -
                            // blend the achieved transfer rate (weight 0.75)
                            // into the previous estimate (weight 0.25)
                            long finishTime = System.currentTimeMillis();
                            double achievedRate = size * 0.001 / (Math.max(1, finishTime - startTime) * 0.001);
                            rate = rate * 0.25 + achievedRate * 0.75;

                            m_item.setOriginalChecksum(checksum);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // Ignore
        }
        finally {
            if (temp != null) {
                temp.delete();
            }
        }
        m_scheduler.getOriginalUploadScheduler().onTaskFinished(this, success);
        return true;
    }

    public void cancel() {
        m_cancelled = true;
        S3UploadRequest s3 = m_s3;
        if (s3 != null) {
            s3.closeStream();
        }
    }

    public int getBytesSent() {
        S3UploadRequest s3 = m_s3;
        if (s3 != null) {
            return m_sent = s3.getBytesWritten();
        }
        return m_sent;
    }
}
