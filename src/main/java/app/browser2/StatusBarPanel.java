/*
 * Shows a translucent rounded status box stacked vertically: synchronization panel, backup panel,
 * bandwidth labels, an optional memory line, and a link that opens the current profile's site
 * page. The constructor subscribes the panel to the slow poller, the view host's events and the
 * settings store. poll refreshes memory and bandwidth text, and onChanged re-reads the visibility
 * flags. Synchronization is hidden by removing and re-adding its panel, while backup visibility is
 * toggled in place.
 */
package app.browser2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.feed.SiteLinks;
import app.config.Kernel2;
import app.config.PreferenceListener;
import app.poll.Pollable;
import app.poll.SlowPoller;
import app.support.AppDirectories;
import app.client.common.Bandwidth;
import app.support.Formats;
import app.i18n.Localizer;
import app.ui.Fonts;
import app.ui.IconCache;
import app.ui.LinkLabel;

/**
 * Status panel showing synchronization, backup, bandwidth and memory status.
 */
public class StatusBarPanel extends JPanel
                            implements EventHandler,
                                       Pollable,
                                       PreferenceListener,
                                       ActionListener {
  private ViewHost frame;
  private SyncPanel syncPanel;
  private JLabel emptyLabel;
  private JLabel memoryLabel;
  private JLabel uploadLabel;
  private JLabel downloadLabel;
  private StatusPanel backupPanel;
  private JPanel speedPanel;

  private boolean showSynchronization;
  private boolean showBackup;
  private boolean showBandwidth;

  private boolean showMemory = false;
  /**
   * Tracks whether syncPanel is currently a child. It starts true because buildLayout adds the
   * panel before the settings are read.
   */
  private boolean syncShown = true;
  /**
   * The last shown memory figure. Starting at 0 means a first reading of 0 leaves the label text
   * empty.
   */
  private int memoryUsed = 0;
  private static Icon downloadIcon = IconCache.getInstance().getIcon("download", 16);
  private static Icon uploadIcon = IconCache.getInstance().getIcon("upload", 16);
  /**
   * The last displayed rates after clamping to 0. Zero means the matching label is cleared.
   */
  private int downloadSpeed;
  private int uploadSpeed;
  private boolean visibleFlag = true;
  private int unusedCounter = 0;
  private int thumbWidth = 100, thumbHeight = 100;

  public StatusBarPanel(ViewHost frame) {
    this.frame = frame;
    setOpaque(false);
    buildLayout();
    // Registers with the slow poller (driving poll) and the view host (delivering handle), then
    // with the settings store at the end of buildLayout.
    SlowPoller.getInstance().addTask(this);
    frame.addListener(this);
  }

  /**
   * Returning the preferred size caps the panel at its natural size, so a BoxLayout parent does
   * not stretch it.
   */
  public Dimension getMaximumSize() {
    return super.getPreferredSize();
  }

  public void paintComponent(Graphics g) {
    Graphics2D g2d = (Graphics2D) g;
    g2d.setPaint(new GradientPaint(
        0,
        0,
        new Color(255, 255, 255, 128),
        getWidth(),
        getHeight(),
        new Color(255, 255, 255, 128)));
    g2d.setRenderingHint(
        RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);
    // Both gradient ends are the same half-transparent white, so the rounded box is filled evenly.
    // A 1-pixel outline at alpha 32 is drawn inside it.
    g2d.fillRoundRect(0, 0, getWidth(), getHeight(), 8, 8);
    g2d.setColor(new Color(0, 0, 0, 32));
    g2d.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 8, 8);
    // Because the panel is not opaque, super.paintComponent does not clear the rounded background
    // just painted.
    super.paintComponent(g);
  }

  private void buildLayout() {
    setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

    syncPanel = new SyncPanel(frame);
    emptyLabel = new JLabel("", null, SwingConstants.LEFT);
    memoryLabel = new JLabel("", IconCache.getInstance().getIcon("memory", 16), SwingConstants.LEFT);
    downloadLabel = new JLabel("", null, SwingConstants.LEFT);
    uploadLabel = new JLabel("", null, SwingConstants.LEFT);
    speedPanel = new JPanel();
    speedPanel.setOpaque(false);
    speedPanel.setLayout(new BoxLayout(speedPanel, BoxLayout.X_AXIS));
    emptyLabel.setFont(Fonts.dialogPlain10);
    memoryLabel.setFont(Fonts.dialogPlain10);
    downloadLabel.setFont(Fonts.dialogPlain10);
    uploadLabel.setFont(Fonts.dialogPlain10);

    emptyLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
    syncPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    memoryLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
    speedPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    speedPanel.add(downloadLabel);
    speedPanel.add(uploadLabel);

    // Read once while building: the memory label is only added if this is true here, and poll
    // checks the same flag.
    showMemory = AppDirectories.getInstance().getConfig().readBoolean("status.memory", false);
    add(syncPanel);
    add(backupPanel = new StatusPanel(frame));
    add(emptyLabel);
    add(speedPanel);
    if (showMemory) {
      add(memoryLabel);
    }
    LinkLabel lnkPrivatePage = new LinkLabel(
        Localizer.getInstance().getString("webspace.private_page"),
        IconCache.getInstance().getIcon("home", 16),
        this,
        "private_page");
    lnkPrivatePage.setAlignmentX(Component.LEFT_ALIGNMENT);
    lnkPrivatePage.setFont(Fonts.dialogPlain10);
    add(lnkPrivatePage);
    // Vertical glue absorbs extra height, so the rows stay packed at the top.
    add(Box.createVerticalGlue());
    loadVisibilitySettings();
    frame.getSettings().addListener(this);
  }

  private void loadVisibilitySettings() {
    // The defaults show synchronization and backup but not bandwidth. Each update method compares
    // the new flag with the current state before changing the layout.
    showSynchronization = frame.getSettings().getBoolean("status.show_synchronization", true);
    showBackup = frame.getSettings().getBoolean("status.show_backup", true);
    showBandwidth = frame.getSettings().getBoolean("status.show_bandwidth", false);
    updateSyncVisibility();
    updateBackupVisibility();
    updateBandwidthLabels();
  }

  public void handle(AppEvent evt) {
    switch (evt.getType()) {
      // Event type 15 carries an Integer array holding width then height.
      case 15:
        // thumbnail size changed
        Integer[] thumbSize = (Integer[]) evt.getData();
        setThumbSize(thumbSize[0].intValue(), thumbSize[1].intValue());
        break;
    }
  }

  private void setThumbSize(int thumbWidth, int thumbHeight) {
    this.thumbWidth = thumbWidth;
    this.thumbHeight = thumbHeight;
    if (showSynchronization) {
      // Re-runs only the synchronization visibility check. When the panel is already shown, this
      // changes nothing.
      updateSyncVisibility();
    }
  }

  private void updateSyncVisibility() {
    if (!showSynchronization && syncShown) {
      syncShown = false;
      remove(syncPanel);
      revalidate();
    } else if (showSynchronization && !syncShown) {
      syncShown = true;
      // Re-inserts at index 0 so synchronization stays the first row after being hidden and shown
      // again.
      add(syncPanel, 0);
      revalidate();
    }
  }

  private void updateBackupVisibility() {
    if (backupPanel.isVisible() != showBackup) {
      backupPanel.setVisible(showBackup);
      revalidate();
    }
  }

  private void updateBandwidthLabels() {
    if (!showBandwidth) {
      downloadLabel.setText("");
      downloadLabel.setIcon(null);
      uploadLabel.setText("");
      uploadLabel.setIcon(null);
    } else {
      int downloadRate = (int) Bandwidth.getInstance().getDownloadRate();
      int uploadRate = (int) Bandwidth.getInstance().getUploadRate();
      // Rates below 1000 are treated as 0, so small trickles hide the label instead of showing a
      // tiny speed.
      if (downloadRate < 1000) {
        downloadRate = 0;
      }
      if (uploadRate < 1000) {
        uploadRate = 0;
      }
      boolean changed = false;
      if (downloadRate != downloadSpeed) {
        // A revalidate is needed only when a label appears or disappears. For example, moving from
        // 2500 to 3000 only changes the text, while moving from 2500 to 500 (clamped to 0) clears
        // the label and sets changed.
        if (downloadRate == 0 || downloadSpeed == 0) {
          changed = true;
        }
        downloadSpeed = downloadRate;
        if (downloadRate == 0) {
          // The upload label gets a 16-pixel left gap only while the download label is showing,
          // which separates the two.
          uploadLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
          downloadLabel.setText("");
          downloadLabel.setIcon(null);
        } else {
          uploadLabel.setBorder(BorderFactory.createEmptyBorder(0, 16, 0, 0));
          downloadLabel.setIcon(downloadIcon);
          downloadLabel.setText(Formats.formatSpeed(downloadSpeed));
        }
      }
      if (uploadRate != uploadSpeed) {
        if (uploadRate == 0 || uploadSpeed == 0) {
          changed = true;
        }
        uploadSpeed = uploadRate;
        if (uploadSpeed == 0) {
          uploadLabel.setText("");
          uploadLabel.setIcon(null);
        } else {
          uploadLabel.setIcon(uploadIcon);
          uploadLabel.setText(Formats.formatSpeed(uploadSpeed));
        }
      }
      if (changed) {
        revalidate();
      }
    }
  }

  public void poll() {
    if (showMemory) {
      // Used heap is total minus free memory, in units of 1,000,000 bytes. For example,
      // 300,000,000 total minus 120,000,000 free gives 180. The label is rewritten only when this
      // figure changes.
      int memoryMb = (int) ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1000000);
      if (memoryMb != memoryUsed) {
        memoryUsed = memoryMb;
        memoryLabel.setText(
            new StringBuffer()
                .append(Localizer.getInstance().getString("memory.memory"))
                .append(": ")
                .append(memoryUsed)
                .append(" ")
                .append(Localizer.getInstance().getString("memory.mb"))
                .toString());
      }
    }
    if (showBandwidth) {
      updateBandwidthLabels();
    }
  }

  public void onChanged(String key) {
    // Any of these five keys reloads all three visibility flags and re-applies them. Other keys
    // are ignored.
    if ("status.show_connection".equals(key) ||
        "status.show_synchronization".equals(key) ||
        "status.show_bandwidth".equals(key) ||
        "status.show_process".equals(key) ||
        "status.show_backup".equals(key)) {
      loadVisibilitySettings();
      revalidate();
    }
  }

  public void actionPerformed(ActionEvent evt) {
    // Matches the action command given to the private-page link in buildLayout.
    if ("private_page".equals(evt.getActionCommand())) {
      SiteLinks.openSitePage(Kernel2.getInstance().getCurrentProfile());
    }
  }
}
