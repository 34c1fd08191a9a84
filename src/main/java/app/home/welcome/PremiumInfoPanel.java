/*
 * Displays a header and a rounded, tinted box that holds a wrapped headline and three count lines
 * for the current session. While the panel is inside a displayed hierarchy the slow poller calls
 * poll. poll refreshes at most once per 10 seconds: it rewrites the three counts and their icons,
 * and rebuilds the headline only when the account expiration has changed. Event type 30 from the
 * host reloads the session from the kernel and zeroes nextRefreshTime, so the next poll refreshes
 * at once.
 */
package app.home.welcome;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.browser2.AppEvent;
import app.browser2.EventHandler;
import app.browser2.ViewHost;
import app.config.Kernel2;
import app.config.LocalizedProperties;
import app.core.Session;
import app.feed.SiteLinks;
import app.i18n.Localizer;
import app.poll.Pollable;
import app.poll.SlowPoller;
import app.support.Formats;
import app.ui.HeaderLabel;
import app.ui.IconCache;
import app.ui.WrappedLabel;

/**
 * PremiumInfoPanel shows information about premium synchronization
 */

public class PremiumInfoPanel extends JPanel implements AncestorListener,
    Pollable, ActionListener, EventHandler {

    private ViewHost host;

    private boolean compact;

    private Session currentAlbum;

    private int randomSeed;

    private JLabel photosLabel;

    private JLabel synchronizedLabel;

    private JLabel backedUpLabel;

    private WrappedLabel headlineText;

    /**
     * Expiration used for the current headline; it starts at 0, so an expiration of 0 never
     * triggers a rebuild and the headline stays empty.
     */
    private long lastHeadlineDate = 0;

    /**
     * System time in milliseconds before which poll does nothing; 0 means the next poll refreshes.
     */
    private long nextRefreshTime = 0;

    public PremiumInfoPanel(ViewHost host, boolean compact) {
        this.host = host;
        this.compact = compact;

        this.host.addListener(this);

        randomSeed = new Random().nextInt(8);
        buildLayout();
        addAncestorListener(this);
        host.addListener(this);
        // The initial session comes from the kernel rather than the host and may be null, in which
        // case poll does nothing until event 30 supplies one.
        currentAlbum = Kernel2.getInstance().getCurrentProfile();
    }

    /**
     * In non-compact mode growth is capped at the preferred size so a box layout parent cannot
     * stretch the panel; compact mode keeps the default maximum.
     */
    public Dimension getMaximumSize() {
        if (compact) {
            return super.getMaximumSize();
        } else {
            return super.getPreferredSize();
        }
    }

    private void buildLayout() {
        HeaderLabel headerLabel;

        setOpaque(false);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        headerLabel = new HeaderLabel("Lumora Premium", 256);
        headerLabel.setBackground(new Color(128, 0, 0));
        headerLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        add(headerLabel);

        add(Box.createVerticalStrut(2));

        // Paints a translucent amber fill and then a 2-pixel red outline, both inset by 1 and 3
        // pixels smaller than the box so the thick stroke stays inside; the stroke is set back to
        // 1 afterwards.
        JPanel box = new JPanel() {
            public void paintComponent(Graphics g) {
                g.setColor(new Color(255, 192, 0, 48));
                ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
                g.fillRoundRect(1, 1, getWidth() - 3, getHeight() - 3, 10, 10);

                ((Graphics2D)g).setStroke(new BasicStroke(2));
                g.setColor(new Color(192, 0, 0, 128));
                g.drawRoundRect(1, 1, getWidth() - 3, getHeight() - 3, 10, 10);
                ((Graphics2D)g).setStroke(new BasicStroke(1));
            }
        };
        // The 10-pixel padding keeps the headline and labels clear of the rounded outline.
        box.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        box.setOpaque(false);
        box.setLayout(new BoxLayout(box, BoxLayout.Y_AXIS));
        box.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        add(box);

        headlineText = new WrappedLabel("", 320);
        headlineText.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        headlineText.setAntialias(true);
        box.add(headlineText);

        box.add(Box.createVerticalStrut(10));

        int totalPhotos = 0;
        int premiumUsed = 0;

        // All three labels start with a check icon and empty text until the first refresh fills
        // them.
        photosLabel = new JLabel("", IconCache.getInstance().getIcon("check",
            16), JLabel.LEFT);
        photosLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        photosLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
        box.add(photosLabel);

        synchronizedLabel = new JLabel("", IconCache.getInstance().getIcon(
            "check", 16), JLabel.LEFT);
        synchronizedLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        synchronizedLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
        box.add(synchronizedLabel);

        backedUpLabel = new JLabel("", IconCache.getInstance().getIcon(
            "check", 16), JLabel.LEFT);
        backedUpLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        backedUpLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
        box.add(backedUpLabel);

        box.add(Box.createVerticalStrut(10));

    }

    /**
     * Throttled by nextRefreshTime: a refresh at t=1000 sets it to 11000, so polls before then
     * return without touching the labels.
     */
    public void poll() {
        if (currentAlbum != null &&
            System.currentTimeMillis() >= nextRefreshTime) {
            int totalPhotos = currentAlbum.getTotalPhotos();
            int synchronizedCount = currentAlbum.getTotalCount();
            int backedUpCount = currentAlbum.getTotalSize();

            // Each count replaces the %COUNT% placeholder in a localized template.
            photosLabel.setText(Localizer.getInstance().getString(
                "premium.info_photos").replaceAll("%COUNT%",
                Integer.toString(totalPhotos)));

            synchronizedLabel.setText(Localizer.getInstance().getString(
                "premium.info_synchronized").replaceAll("%COUNT%",
                Integer.toString(synchronizedCount)));

            backedUpLabel.setText(Localizer.getInstance().getString(
                "premium.info_backedup").replaceAll("%COUNT%",
                Integer.toString(backedUpCount)));


            // Reading the expiration on every refresh but rebuilding only on change means a
            // renewal that moves the date updates the %PREMIUM% name and %DATE% text.
            if (currentAlbum.getUserInfo().getAccountLevelExpiration() != lastHeadlineDate) {
                lastHeadlineDate = currentAlbum.getUserInfo().getAccountLevelExpiration();
                headlineText.setText(Localizer.getInstance().getString(
                    "premium.info_headline").replaceAll(
                    "%PREMIUM%",
                    LocalizedProperties.getInstance().getLocalized(
                        "premium.name", "")).replaceAll("%DATE%",
                    Formats.formatDate(lastHeadlineDate)));
            }

            // The synchronizing icon appears while a count is below the photo total, e.g. 80
            // backed up of 100; an equal or larger count shows the check.
            if (backedUpCount < totalPhotos) {
                backedUpLabel.setIcon(IconCache.getInstance().getIcon(
                    "synchronizing", 16));
            } else {
                backedUpLabel.setIcon(IconCache.getInstance().getIcon("check",
                    16));
            }

            if (synchronizedCount < totalPhotos) {
                synchronizedLabel.setIcon(IconCache.getInstance().getIcon(
                    "synchronizing", 16));
            } else {
                synchronizedLabel.setIcon(IconCache.getInstance().getIcon(
                    "check", 16));
            }

            nextRefreshTime = System.currentTimeMillis() + 10000;
        }
    }

    /**
     * Adding the task here and removing it in ancestorRemoved ties polling to the panel's presence
     * in a displayed hierarchy.
     */
    public void ancestorAdded(AncestorEvent event) {
        SlowPoller.getInstance().addTask(this);
    }

    public void ancestorMoved(AncestorEvent event) {
    }

    public void ancestorRemoved(AncestorEvent event) {
        SlowPoller.getInstance().removeTask(this);
    }

    public void actionPerformed(ActionEvent e) {
        // Opens the premium page for the kernel's current profile, not for currentAlbum.
        SiteLinks.openPremiumPage(Kernel2.getInstance().getCurrentProfile());
    }

    public void handle(AppEvent message) {
        switch (message.getType()) {
        case 30:
            currentAlbum = Kernel2.getInstance().getCurrentProfile();
            // Forcing nextRefreshTime to 0 makes the next poll show the new session's figures
            // without waiting out the 10-second interval.
            nextRefreshTime = 0;
        }
    }
}
