/*
 * Shows two status rows, synchronization and backup, each with a bold caption, a right-aligned
 * icon, a coloured swatch and a small wrapped description. The panel joins the slow poller only
 * while it sits in a displayed hierarchy. Each poll reads the kernel's current profile, maps the
 * schedule manager's state to the sync text and icon, and maps the session's average score to
 * one-to-four-star backup text and icon. Until the first poll the rows show the synced text and
 * four stars set at construction.
 */
package app.home.welcome;

import java.util.Random;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.config.Kernel2;
import app.core.Session;
import app.i18n.Localizer;
import app.poll.Pollable;
import app.poll.SlowPoller;
import app.service.ManagerRegistry;
import app.service.ScheduleManager;
import app.ui.ColorPalette;
import app.ui.ColorSwatch;
import app.ui.Fonts;
import app.ui.HeaderLabel;
import app.ui.IconCache;
import app.ui.WrappedLabel;

/**
 * WelcomeSyncPanel shows the synchronization and backup status
 */

public class WelcomeSyncPanel extends JPanel implements AncestorListener,
    Pollable {

    private int randomSeed = new Random().nextInt(8);

    private JLabel syncStatusLabel;
    private WrappedLabel syncStatusText;
    private JLabel backupStatusLabel;
    private WrappedLabel backupStatusText;

    public WelcomeSyncPanel() {
        buildLayout();
        addAncestorListener(this);
    }

    private void buildLayout() {
        JLabel label;
        HeaderLabel headerLabel;

        setOpaque(false);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        headerLabel = new HeaderLabel(Localizer.getInstance().getString(
            "welcome.sync_title"), 256);
        headerLabel.setBackground(ColorPalette.getInstance().getColor(
            "welcome.title.background"));
        headerLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        add(headerLabel);

        add(Box.createVerticalStrut(5));

        JPanel row = new JPanel();
        row.setOpaque(false);
        row.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
        label = new JLabel(Localizer.getInstance().getString(
            "welcome.sync_sync"));
        label.setFont(Fonts.dialogBold12);
        row.add(label);
        // The glue takes up the spare width so the status icon sits at the right edge of the row.
        row.add(Box.createHorizontalGlue());
        syncStatusLabel = new JLabel(IconCache.getInstance().getIcon("check",
            16));
        row.add(syncStatusLabel);

        add(row);
        add(new ColorSwatch(2, ColorPalette.getInstance().getColor(
            "welcome.title.background")));
        // The starting texts match the synced and four-star states; the first poll that finds a
        // session overwrites them.
        syncStatusText = new WrappedLabel(Localizer.getInstance().getString(
            "welcome.sync_synced"), 256);
        syncStatusText.setAntialias(true);
        syncStatusText.setFont(Fonts.dialogPlain10);
        syncStatusText.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        add(syncStatusText);

        add(Box.createVerticalStrut(5));

        row = new JPanel();
        row.setOpaque(false);
        row.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
        label = new JLabel(Localizer.getInstance().getString(
            "welcome.sync_backup"));
        label.setFont(Fonts.dialogBold12);
        row.add(label);
        row.add(Box.createHorizontalGlue());
        backupStatusLabel = new JLabel(IconCache.getInstance().getIcon(
            "4stars.png"));
        row.add(backupStatusLabel);

        add(row);
        add(new ColorSwatch(2, ColorPalette.getInstance().getColor(
            "welcome.title.background")));
        backupStatusText = new WrappedLabel(Localizer.getInstance().getString(
            "welcome.sync_backup_4"), 256);
        backupStatusText.setAntialias(true);
        backupStatusText.setFont(Fonts.dialogPlain10);
        backupStatusText.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        add(backupStatusText);
    }

    /**
     * There is no time throttle here: every poller tick rereads the profile, the manager state and
     * the score and resets the labels.
     */
    public void poll() {
        Session session = Kernel2.getInstance().getCurrentProfile();
        if (session != null) {
            ScheduleManager manager = ManagerRegistry.getInstance().getManager(
                session);
            // Without a manager the sync row keeps whatever it last showed.
            if (manager != null) {
                // State 1 shows syncing, 2 shows synced with a check, and 3 and 4 share the
                // not-synchronized text and icon; any other state leaves the row unchanged.
                switch (manager.getState()) {
                case 1:
                    syncStatusText.setText(Localizer.getInstance().getString(
                        "welcome.sync_syncing"));
                    syncStatusLabel.setIcon(IconCache.getInstance().getIcon(
                        "synchronizing", 16));
                    break;
                case 2:
                    syncStatusText.setText(Localizer.getInstance().getString(
                        "welcome.sync_synced"));
                    syncStatusLabel.setIcon(IconCache.getInstance().getIcon(
                        "check", 16));
                    break;
                case 3:
                case 4:
                    syncStatusText.setText(Localizer.getInstance().getString(
                        "welcome.sync_notsynced"));
                    syncStatusLabel.setIcon(IconCache.getInstance().getIcon(
                        "not_synchronized", 16));
                    break;
                }
            }
        }

        // With no session both rows keep their last text and icon.
        if (session != null) {
            // Scores 0 and 1 both show one star, while 2 to 4 show the matching count, e.g. 3
            // gives "welcome.sync_backup_3" with 3stars.png; scores outside 0 to 4 leave the
            // backup row unchanged.
            switch (session.getAverageScore()) {
            case 0:
            case 1:
                backupStatusText.setText(Localizer.getInstance().getString(
                    "welcome.sync_backup_1"));
                backupStatusLabel.setIcon(IconCache.getInstance().getIcon(
                    "1stars.png"));
                break;
            case 2:
                backupStatusText.setText(Localizer.getInstance().getString(
                    "welcome.sync_backup_2"));
                backupStatusLabel.setIcon(IconCache.getInstance().getIcon(
                    "2stars.png"));
                break;
            case 3:
                backupStatusText.setText(Localizer.getInstance().getString(
                    "welcome.sync_backup_3"));
                backupStatusLabel.setIcon(IconCache.getInstance().getIcon(
                    "3stars.png"));
                break;
            case 4:
                backupStatusText.setText(Localizer.getInstance().getString(
                    "welcome.sync_backup_4"));
                backupStatusLabel.setIcon(IconCache.getInstance().getIcon(
                    "4stars.png"));
                break;
            }
        }
    }

    /**
     * Registration is paired with removeTask in ancestorRemoved, so the poller only drives this
     * panel while it is shown in a hierarchy.
     */
    public void ancestorAdded(AncestorEvent event) {
        SlowPoller.getInstance().addTask(this);
    }

    public void ancestorMoved(AncestorEvent event) {
    }

    public void ancestorRemoved(AncestorEvent event) {
        SlowPoller.getInstance().removeTask(this);
    }

}
