package app.jobs;

import java.util.Enumeration;

import app.album.UserRegistry;
import app.api.AccountInfoResult;
import app.api.GetUserRequest;
import app.core.Property;
import app.pool.Task;
import app.support.Clock;

/**
 * Task to refresh the user names from the list of username sources,
 * at most once a day.
 * 
 */
public class RefreshSourcesTask implements Task {

    private UserRegistry m_sources;
    private static long s_updateTime = 0;

    public RefreshSourcesTask(UserRegistry sources) {
        m_sources = sources;
    }

    public boolean execute() {
        if (s_updateTime > Clock.getInstance().now() - 86400000L) {
            return true;
        }
        s_updateTime = Clock.getInstance().now();
        Enumeration sources = m_sources.getUsers();
        while (sources.hasMoreElements()) {
            Property userEntry = (Property) sources.nextElement();
            AccountInfoResult userInfo = new GetUserRequest(userEntry.getUserId(), null).execute();
            if (userInfo.getCode() == 0) {
                userEntry.setFullName(userInfo.getFullName());
            } else if (userInfo.getCode() == 410) {
                continue;
            } else {
                continue;
            }
        }
        return true;
    }

    public void cancel() {
        // Do nothing
    }
}
