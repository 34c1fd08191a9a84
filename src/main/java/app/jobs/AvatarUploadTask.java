package app.jobs;

import app.api.CreateSoundtrackRequest;
import app.api.SoundtrackResponse;
import app.core.ImageSource;
import app.core.Product;
import app.pool.Task;
import app.service.ScheduleManager;
import app.support.FileUtils;
import app.support.Signer;

/**
 * Task to create the soundtrack entity on the server and schedule its upload.
 */
public class AvatarUploadTask implements Task {

    private ScheduleManager m_scheduler;
    private Product m_item;

    public AvatarUploadTask(ScheduleManager scheduler, Product item) {
        m_scheduler = scheduler;
        m_item = item;
    }

    public boolean execute() {
        String sessionToken = m_scheduler.fetchSessionToken();
        if (sessionToken == null) {
            return true;
        }
        ImageSource soundtrack = m_item.getInfo().getSoundtrack();
        if (soundtrack != null && soundtrack.getServerId().length() == 0) {
            // Create soundtrack entity on server     
            byte[] content = FileUtils.readFileBytes(soundtrack.getFile());
            if (content != null) {
                String md5 = Signer.md5(content);
                SoundtrackResponse info = new CreateSoundtrackRequest(soundtrack.getName(), md5, sessionToken).createSoundtrack();
                if (info.getCode() == 0) {
                    soundtrack.setServerId(info.getSoundtrackId());
                    m_scheduler.getSoundtrackUploadScheduler().enqueueSoundtrack(m_item);
                }
            }
        }
        return true;
    }

    public void cancel() {
        // Do nothing
    }
}
