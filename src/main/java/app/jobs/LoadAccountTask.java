package app.jobs;

import java.io.File;
import java.io.IOException;

import app.api.AccountInfoResult;
import app.api.ApiResult;
import app.api.GetUserRequest;
import app.api.UpdateUserRequest;
import app.api.WhitelabelInfoResponse;
import app.api.WhitelabelRequest;
import app.core.Session;
import app.pool.Task;
import app.service.ScheduleManager;
import app.support.AppDirectories;
import app.support.Codec;
import app.support.FileUtils;

/**
 * Task to load account info from the server.
 * 
 */
public class LoadAccountTask implements Task {

    private Session m_products;
    private ScheduleManager m_scheduler;
    private boolean m_fetchedLogo = false;

    public LoadAccountTask(Session products, ScheduleManager scheduler) {
        m_products = products;
        m_scheduler = scheduler;
    }

    public boolean execute() {
        // Load user info from the server:
        String sessionToken = m_scheduler.fetchSessionToken();
        if (m_products.getUserInfo().getLogin().length() == 0) {
            return true;
        }
        if (sessionToken == null) {
            m_scheduler.setBusy(2);
            return true;
        }

        AccountInfoResult userInfo = new GetUserRequest(m_products.getUserInfo().getWebspaceId(), sessionToken).execute();

        if (userInfo.getCode() != 0) {
            // Force session re-login 
            m_scheduler.clearSessionToken();
            sessionToken = m_scheduler.fetchSessionToken();
            userInfo = new GetUserRequest(m_products.getUserInfo().getWebspaceId(), sessionToken).execute();
        }
        if (userInfo.getCode() == 0) {
            // Copy account info from the server:
            m_products.getUserInfo().setEmailValidated(userInfo.isValidEmail());
            m_products.getUserInfo().setAccountLevel(userInfo.getAccountLevel(), userInfo.getAccountExpiration());
            m_products.getUserInfo().setAccountCreationDate(userInfo.getCreationDate());
            m_products.getUserInfo().setAccountModificationDate(userInfo.getModificationDate());
            m_products.getUserInfo().setApiRootUrl(userInfo.getApiRoot());
            m_products.getUserInfo().setMigrate(userInfo.isMigrate());
            
            if (!m_products.getUserInfo().getWebspacePrivateId().equals(userInfo.getPrivateId())) {
                m_products.getUserInfo().setWebspacePrivateId(userInfo.getPrivateId());
            }
            if (m_products.getUserInfo().isMustSync()) {
                ApiResult updateResult = new UpdateUserRequest(m_products.getUserInfo().getWebspaceId(), m_products.getUserInfo().getFullName(), m_products.getUserInfo().getEmail(), 
                        m_products.getUserInfo().getLanguage2(), m_products.getUserInfo().getCountry2(), sessionToken).execute();
                if (updateResult.getCode() == 0) {
                    m_products.getUserInfo().setMustSync(false);
                }
            } else {
                if (!m_products.getUserInfo().getFullName().equals(userInfo.getFullName())
                        || !m_products.getUserInfo().getEmail().equals(userInfo.getEmail())) {
                    // Take over name and email from the server
                    m_products.getUserInfo().setNameEmailAndSync(userInfo.getFullName(), userInfo.getEmail(), false);
                }
            }
            if (!m_fetchedLogo) {
                m_fetchedLogo = true;
                WhitelabelRequest request = new WhitelabelRequest(m_products.getUserInfo().getApiRootUrl());
                WhitelabelInfoResponse infoResult = request.fetch();
                if (infoResult.getCode() == 0) {
                    String blobUrl = infoResult.getUrl();
                    if (blobUrl != null && blobUrl.length() > 0) {
                        m_products.getUserInfo().setWebRootUrl(blobUrl);
                        if (infoResult.getName() != null) {
                            m_products.getUserInfo().setBrandName(infoResult.getName());

                            // Check if logo needs to be stored
                            if (m_products.getUserInfo().getBrandName().length() > 0) {                                
                                File path = new File(AppDirectories.getInstance().getDataDir(),
                                        m_products.getUserInfo().getBrandName() + ".logo");
                                File dataDir = new File(AppDirectories.getInstance().getDataDir(), ".");

                                String logoContent = infoResult.getLogo();
                                if (logoContent != null && logoContent.length() > 0 && !path.exists()
                                        && isWithinDir(dataDir, path)) {
                                    byte[] logoBytes = Codec.decode(logoContent);
                                    if (logoBytes != null) {
                                        FileUtils.writeBytesToFile(logoBytes, path);
                                    }
                                }
                            }
                        }
                    }
                }

            }
        } else {
            if (userInfo.getCode() == 410) {
                m_scheduler.setBusy(3);
            } else {
                m_scheduler.setBusy(3);
            }
        }
        return true;
    }

    public void cancel() {
        // Do nothing        
    }

    private static boolean isWithinDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            if (!dirPath.endsWith(File.separator)) {
                dirPath = dirPath + File.separator;
            }
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }
}
