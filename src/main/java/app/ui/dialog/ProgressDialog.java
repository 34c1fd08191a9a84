/*
 * Modal dialog that shows a task's percentage in a progress bar and, optionally, an estimated time
 * remaining and a cancel button, as chosen by the ProgressModel when the dialog is built. Once its
 * content is shown it records a start time and registers with the shared Poller; each poll reads
 * the task's progress, updates the bar and estimate, and disposes the dialog when the task reports
 * done. Cancelling, by button or window close, only calls task.cancel(); the dialog stays until
 * the task finishes.
 */
package app.ui.dialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.poll.Poller;
import app.poll.Pollable;
import app.support.Formats;
import app.support.SwingUtils;
import app.ui.Fonts;

public class ProgressDialog extends JDialog
    implements AncestorListener, Pollable, ActionListener, WindowListener {
  private ProgressModel model;
  private ProgressTask task;

  private JLabel messageLabel;
  private JProgressBar progressBar;
  private JLabel etaLabel;

  private long startTime;
  private int lastPercent = 0;
  private long percentChangedTime = 0;
  /**
   * Last estimate in milliseconds; a new estimate replaces it only when lower or more than 30000
   * ms higher.
   */
  private long estimatedRemaining = 60 * 1000000;

  public ProgressDialog(Frame owner, ProgressModel model, ProgressTask task) {
    super(owner, true);
    this.model = model;
    this.task = task;
    buildDialog();
  }

  private void buildDialog() {
    setTitle(model.getTitle());

    // Keeps the content at least 320 pixels wide however short the message is.
    JPanel layoutPanel = new JPanel() {
      public Dimension getMinimumSize() {
        return new Dimension(Math.max(320, super.getMinimumSize().width),
            super.getMinimumSize().height);
      }

      public Dimension getPreferredSize() {
        return new Dimension(Math.max(320, super.getPreferredSize().width),
            super.getPreferredSize().height);
      }
    };
    layoutPanel.setLayout(new BoxLayout(layoutPanel, BoxLayout.Y_AXIS));
    layoutPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    messageLabel = new JLabel(model.getMessage());
    messageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
    layoutPanel.add(messageLabel);

    layoutPanel.add(Box.createVerticalStrut(10));

    progressBar = new JProgressBar(0, 100);
    progressBar.setAlignmentX(Component.LEFT_ALIGNMENT);
    layoutPanel.add(progressBar);
    // Polling is tied to the content panel being shown and hidden, not to the constructor.
    layoutPanel.addAncestorListener(this);

    if (model.hasEtaLabel()) {
      layoutPanel.add(Box.createVerticalStrut(10));
      layoutPanel.add(createEtaPanel());
    }

    if (model.hasCancelButton()) {
      layoutPanel.add(Box.createVerticalStrut(10));
      layoutPanel.add(createCancelPanel());
    }

    getContentPane().add(layoutPanel);
    pack();
    SwingUtils.centerWindow(this);
    setResizable(false);
    // The close box cannot dismiss the dialog; windowClosing asks the task to cancel and the
    // dialog goes when poll sees it done.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(this);
  }

  private JPanel createEtaPanel() {
    JPanel etaPanel = new JPanel();
    etaPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    etaPanel.setLayout(new BoxLayout(etaPanel, BoxLayout.X_AXIS));

    JLabel label = new JLabel(model.getEtaLabel());
    label.setFont(Fonts.dialogPlain10);
    etaPanel.add(label);

    etaPanel.add(Box.createHorizontalStrut(10));
    etaPanel.add(Box.createHorizontalGlue());

    // A minimum width of 192 leaves room for longer formatted durations beside the caption.
    etaLabel = new JLabel("...") {
      public Dimension getMinimumSize() {
        return new Dimension(Math.max(192, super.getMinimumSize().width),
            super.getMinimumSize().height);
      }
    };
    etaLabel.setFont(Fonts.dialogPlain10);
    etaPanel.add(etaLabel);

    return etaPanel;
  }

  private JPanel createCancelPanel() {
    JPanel cancelPanel = new JPanel();
    cancelPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    cancelPanel.setLayout(new BoxLayout(cancelPanel,
        BoxLayout.X_AXIS));
    cancelPanel.add(Box.createHorizontalGlue());
    JButton cancelButton = SwingUtils.createButton(model.getCancelLabel(), model.getCancelIcon());
    cancelButton.setActionCommand("cancel");
    cancelButton.addActionListener(this);
    cancelPanel.add(cancelButton);

    return cancelPanel;
  }

  public void ancestorAdded(AncestorEvent event) {
    // Estimates measure from when the dialog appeared, not from construction.
    startTime = System.currentTimeMillis();
    Poller.getInstance().addTask(this);
  }

  public void ancestorMoved(AncestorEvent event) {
  }

  public void ancestorRemoved(AncestorEvent event) {
    Poller.getInstance().removeTask(this);
  }

  public void poll() {
    if (task.isDone()) {
      dispose();
    }
    int percent = task.getProgress();
    progressBar.setValue(percent);
    if (etaLabel != null) {
      // Below 5 percent no estimate is made; this also keeps lastPercent at 5 or more for the
      // division below.
      if (percent < 5) {
        etaLabel.setText("...");
      } else {
        if (lastPercent != percent) {
          lastPercent = percent;
          percentChangedTime = System.currentTimeMillis();
        }
        // Extrapolates total time from when the last percent change was seen; e.g. 25 percent
        // reached 20000 ms after start gives 80000 ms total, and at 22000 ms elapsed 58000 ms
        // remain.
        long totalTime = (percentChangedTime - startTime) * 100 / lastPercent;
        long timeLeft = startTime + totalTime - System.currentTimeMillis();
        // A falling estimate is always taken, a rising one only when more than 30000 ms higher, so
        // the label does not creep upward; negative estimates are stored but not displayed.
        if (timeLeft < estimatedRemaining || timeLeft > estimatedRemaining + 30000) {
          estimatedRemaining = timeLeft;
          if (estimatedRemaining > 0) {
            etaLabel.setText(Formats.formatDuration(estimatedRemaining));
          }
        }
      }
    }
  }

  public void actionPerformed(ActionEvent e) {
    if ("cancel".equals(e.getActionCommand())) {
      task.cancel();
    }
  }

  public void windowActivated(WindowEvent e) {
  }

  public void windowClosed(WindowEvent e) {
  }

  public void windowClosing(WindowEvent e) {
    task.cancel();
  }

  public void windowDeactivated(WindowEvent e) {
  }

  public void windowDeiconified(WindowEvent e) {
  }

  public void windowIconified(WindowEvent e) {
  }

  public void windowOpened(WindowEvent e) {
  }

}
