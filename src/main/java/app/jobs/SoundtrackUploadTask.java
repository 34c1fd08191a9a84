package app.jobs;

import java.io.File;

import app.api.ApiResult;
import app.api.AuthUrlResponse;
import app.api.S3UploadRequest;
import app.api.SoundtrackUploadRequest;
import app.config.LocalizedProperties;
import app.core.ImageSource;
import app.core.Product;
import app.pool.Task;
import app.service.ScheduleManager;
import app.support.FileUtils;

public class SoundtrackUploadTask implements Task {

    private ScheduleManager m_scheduler;
    private Product m_item;
    private S3UploadRequest m_uploader;

    public SoundtrackUploadTask(Product item, ScheduleManager scheduler) {
        m_scheduler = scheduler;
        m_item = item;
    }

    public boolean execute() {
        if ("true".equals(LocalizedProperties.getInstance().getLocalized("disable_soundtracks_upload", "false"))) {
            return true;
        }

        String sessionToken = m_scheduler.fetchSessionToken();
        if (sessionToken == null) {
            return true;
        }
        ImageSource soundtrack = m_item.getInfo().getSoundtrack();
        if (soundtrack != null) {
            File temp = null;
            try {
                temp = File.createTempFile("upld", ".mp3");
                String md5 = FileUtils.copyFileWithMd5(soundtrack.getFile(), temp);
                if (md5 != null && temp.exists()) {
                    AuthUrlResponse uploadInfo = new SoundtrackUploadRequest(soundtrack.getServerId(),
                            md5, (int) temp.length(), sessionToken).requestUpload();
                    if (uploadInfo.getCode() == 0) {
                        m_uploader = new S3UploadRequest(uploadInfo.getUrl(), uploadInfo
                                .getDate(), temp, uploadInfo.getContentMd5(), "audio/mpeg", uploadInfo.getAuth());

                        ApiResult uploadResult = m_uploader.uploadToS3();
                        m_uploader = null;
                        if (uploadResult.getCode() == 0) {
                            // Mark soundtrack as uploaded
                            soundtrack.setUploaded(true);
                        }
                    }
                }
            } catch (Throwable t) {                
            }
            finally {
                if (temp != null) {
                    temp.delete();
                }
            }
        }
        return true;
    }

    public void cancel() {
        S3UploadRequest uploader = m_uploader;
        if (uploader != null) {
            uploader.closeStream();
        }
    }
}
