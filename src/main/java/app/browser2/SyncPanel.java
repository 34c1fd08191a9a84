package app.browser2;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.core.Session;
import app.i18n.Localizer;
import app.poll.Pollable;
import app.poll.SlowPoller;
import app.service.ManagerRegistry;
import app.service.ScheduleManager;
import app.ui.Fonts;
import app.ui.IconCache;

/**
 * Synchronization row of the status panel: the state of the current user's
 * synchronization, polled as the welcome page's sync panel does.
 */
public class SyncPanel extends JLabel implements AncestorListener, Pollable {

	// Hosting browser
	private ViewHost host;

	public SyncPanel(ViewHost host) {
		super(Localizer.getInstance().getString("welcome.sync_synced"),
				IconCache.getInstance().getIcon("check", 16), SwingConstants.LEFT);
		this.host = host;
		setFont(Fonts.dialogPlain10);
		addAncestorListener(this);
	}

	public void poll() {
		Session session = host.getPreferences();
		if (session == null) return;
		ScheduleManager manager = ManagerRegistry.getInstance().getManager(session);
		if (manager == null) return;
		switch (manager.getState()) {
			case 1:
				setText(Localizer.getInstance().getString("welcome.sync_syncing"));
				setIcon(IconCache.getInstance().getIcon("synchronizing", 16));
				break;
			case 2:
				setText(Localizer.getInstance().getString("welcome.sync_synced"));
				setIcon(IconCache.getInstance().getIcon("check", 16));
				break;
			case 3:
			case 4:
				setText(Localizer.getInstance().getString("welcome.sync_notsynced"));
				setIcon(IconCache.getInstance().getIcon("not_synchronized", 16));
				break;
		}
	}

	public void ancestorAdded(AncestorEvent event) {
		SlowPoller.getInstance().addTask(this);
	}

	public void ancestorMoved(AncestorEvent event) {
	}

	public void ancestorRemoved(AncestorEvent event) {
		SlowPoller.getInstance().removeTask(this);
	}
}
