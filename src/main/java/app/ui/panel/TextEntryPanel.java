/*
 * Text field that reports its contents to a ChoiceListener once typing pauses for three seconds,
 * or at once when the panel is removed. Keystrokes push a shared deadline forward, and poll,
 * registered with the SlowPoller while the panel is shown, commits once the deadline passes.
 */
package app.ui.panel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.poll.Pollable;
import app.poll.SlowPoller;
import app.ui.TextContextMenu;

public class TextEntryPanel extends JPanel implements ComponentHolder, KeyListener, Pollable,
    AncestorListener {
  private ChoiceListener listener;
  private String caption;
  private String initialValue;
  private JTextField textField;
  private Object lock = new Object();
  /**
   * 0 means nothing pending; otherwise the time in milliseconds after which the text is committed.
   * Guarded by lock.
   */
  private long deadline = 0;

  public TextEntryPanel(String caption, String initialValue, ChoiceListener listener) {
    super();
    this.listener = listener;
    this.caption = caption;
    this.initialValue = initialValue;

    buildUi();
    addAncestorListener(this);
  }

  private void buildUi() {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    JLabel label = new JLabel(caption);
    label.setAlignmentX(Component.LEFT_ALIGNMENT);
    add(label);
    // At least 256 pixels wide, and the maximum equals the preferred size so BoxLayout never
    // stretches it.
    textField = new JTextField(initialValue) {
      public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        return new Dimension(Math.max(d.width, 256), d.height);
      }

      public Dimension getMaximumSize() {
        return getPreferredSize();
      }
    };
    new TextContextMenu(textField);
    textField.setAlignmentX(Component.LEFT_ALIGNMENT);
    add(textField);
    textField.addKeyListener(this);
    setAlignmentX(Component.LEFT_ALIGNMENT);
  }

  public String getText() {
    return textField.getText();
  }

  public JComponent asComponent() {
    return this;
  }

  public void keyPressed(KeyEvent event) {

  }

  public void keyReleased(KeyEvent event) {
  }

  public void keyTyped(KeyEvent event) {
    synchronized (lock) {
      // Each key restarts the wait; e.g. keys at 0 and 2000 ms give a commit on the first poll
      // after 5000 ms.
      deadline = System.currentTimeMillis() + 3000;
    }
  }

  private void commitPendingText() {
    synchronized (lock) {
      // poll reads deadline without the lock, so it is checked again here; clearing it after
      // onChoice gives one commit per pending edit.
      if (deadline > 0) {
        listener.onChoice(this, textField.getText());
        deadline = 0;
      }
    }
  }

  public void poll() {
    if (deadline > 0 && System.currentTimeMillis() > deadline) {
      commitPendingText();
    }
  }

  public void ancestorAdded(AncestorEvent event) {
    SlowPoller.getInstance().addTask(this);
  }

  public void ancestorMoved(AncestorEvent event) {
  }

  public void ancestorRemoved(AncestorEvent event) {
    // Commits before unregistering so text typed in the last three seconds is not lost.
    commitPendingText();
    SlowPoller.getInstance().removeTask(this);
  }
}
