/*
 * Shows a modal dialog laid out from a DialogContent and reports which of its buttons was pressed.
 * The constructor builds the layout, which also records the default button, and routes window
 * closing through windowClosing. showDialog packs, centres and shows the dialog, blocking until a
 * button handler or windowClosing hides it, then returns the chosen button index or -1 for a
 * window close.
 */
package app.ui.dialog3;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.support.SwingUtils;
import app.ui.HoverButton;
import app.ui.WrappedLabel;

public class MessageDialog extends JDialog implements ActionListener, WindowListener {
    private DialogContent content;
    /**
     * Index of the chosen button, or -1 after a window close; showDialog reads it once the modal
     * dialog is hidden.
     */
    private int selected;
    /**
     * Ends up as the last button created, or null when the content has no buttons.
     */
    private JButton defaultButton;

    public MessageDialog(Frame owner, DialogContent content) {
        super(owner, true);
        this.content = content;
        buildLayout();
        // Closing from the window frame does nothing by itself, so windowClosing decides the
        // result.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(this);
        setResizable(false);
        // Must follow buildLayout, which assigns defaultButton; Enter then activates the last
        // button.
        getRootPane().setDefaultButton(defaultButton);
    }

    private void buildLayout() {
        setTitle(content.getTitle());

        JPanel mainPanel = new JPanel();
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // Horizontal row: optional icon on the left, then a vertical column with message, tips,
        // help row and buttons.
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.X_AXIS));

        Icon icon = content.getIcon();
        if (icon != null) {
            JLabel iconLabel = new JLabel(icon);
            iconLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
            iconLabel.setAlignmentY(Component.TOP_ALIGNMENT);
            mainPanel.add(iconLabel);
            mainPanel.add(Box.createHorizontalStrut(10));
        }

        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        contentPanel.setAlignmentY(Component.TOP_ALIGNMENT);

        WrappedLabel messageLabel = new WrappedLabel(content.getText(), 384);
        messageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        contentPanel.add(messageLabel);
        contentPanel.add(Box.createVerticalStrut(10));

        for (int i = 0; i < content.getTipCount(); i++) {
            JPanel tipPanel = new JPanel();
            tipPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            tipPanel.setLayout(new BoxLayout(tipPanel, BoxLayout.X_AXIS));

            // Each tip row repeats the same shared tip icon before its wrapped text.
            JLabel tipIcon = new JLabel(content.getTipIcon());
            tipIcon.setAlignmentY(Component.TOP_ALIGNMENT);
            tipPanel.add(tipIcon);
            tipPanel.add(Box.createHorizontalStrut(10));

            WrappedLabel tipLabel = new WrappedLabel(content.getTip(i), 256);
            tipLabel.setAlignmentY(Component.TOP_ALIGNMENT);
            tipPanel.add(tipLabel);

            contentPanel.add(tipPanel);
            contentPanel.add(Box.createVerticalStrut(10));
        }

        // The help row appears only when help_ref was set, whether or not help text or icon exist.
        if (content.getHelpRef() != null) {
            JPanel helpPanel = new JPanel();
            helpPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            helpPanel.setLayout(new BoxLayout(helpPanel, BoxLayout.X_AXIS));

            HoverButton helpButton = new HoverButton(content.getHelpText(), content.getHelpIcon());
            // The "help" command matches no button index, so actionPerformed leaves the dialog
            // open when it is pressed.
            helpButton.setActionCommand("help");
            helpButton.addActionListener(this);
            helpButton.setVerticalTextPosition(SwingConstants.CENTER);
            helpButton.setHorizontalTextPosition(SwingConstants.RIGHT);
            helpPanel.add(helpButton);
            helpPanel.add(Box.createHorizontalGlue());

            contentPanel.add(helpPanel);
            contentPanel.add(Box.createVerticalStrut(10));
        }

        JPanel buttonPanel = new JPanel();
        buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        // Leading glue pushes the buttons to the right edge.
        buttonPanel.add(Box.createHorizontalGlue());

        for (int i = 0; i < content.getButtonCount(); i++) {
            JButton button = SwingUtils.createButton(content.getButtonText(i), content.getButtonIcon(i));
            // The action command carries the button's index, which actionPerformed maps back to
            // selected.
            button.setActionCommand(Integer.toString(i));
            button.addActionListener(this);
            defaultButton = button;
            buttonPanel.add(button);
            // Struts go only between buttons: with three buttons, after indices 0 and 1.
            if (i < content.getButtonCount() - 1) {
                buttonPanel.add(Box.createHorizontalStrut(10));
            }
        }

        contentPanel.add(buttonPanel);
        mainPanel.add(contentPanel);
        getContentPane().add(mainPanel);
    }

    public int showDialog() {
        pack();
        SwingUtils.centerWindow(this);
        // Blocks here because the dialog is modal, until a handler hides it.
        setVisible(true);
        return selected;
    }

    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        for (int i = 0; i < content.getButtonCount(); i++) {
            // A matching index records the choice and closes the dialog; other commands change
            // nothing.
            if (Integer.toString(i).equals(command)) {
                selected = i;
                setVisible(false);
                dispose();
            }
        }
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowClosing(WindowEvent e) {
        // -1 lets callers tell a window close apart from any button index, which starts at 0.
        selected = -1;
        setVisible(false);
        dispose();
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
