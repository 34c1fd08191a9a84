package app.ui.license;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import app.ui.Fonts;

/**
 * Defines the visualisation of a product's licensing 
 * text including all text as well as the dialog's 
 * various controls.
 */
public class LicensePanel extends JPanel implements ActionListener {
    /** Describes a license. */
    private LicenseInfo info;

    /** Plain continue button; enabled/disabled. */
    private JButton continueButton;

    /** Radio button mode: accept button. */
    private JRadioButton acceptButton;

    /** Dialog call back. */
    private LicenseCallback listener;
    
    /** Mode of dialog display. */
    private int mode;

    /**
     * Creates a new <code>LicensePanel</code> instance.
     *
     * @param info  {@code LicenseInfo} being the info being display.
     * @param listener {@code LicenseCallback}implementation instance
     * 
     * @param mode  int being the display mode: 1 for accept/decline 
     * radio buttons, 2 for accept/decline push buttons.
     */
    public LicensePanel(LicenseInfo info, LicenseCallback listener, int mode) {
        this.info = info;
        this.listener = listener;
        this.mode = mode;

        buildContent();
    }

    /**
     * Builds the display associated with a license information dialog.
     */

    public void buildContent() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // Display text.
        
        JTextArea info = new JTextArea(this.info.getText());
        info.setFont(Fonts.dialogPlain12);
        info.setLineWrap(true);
        info.setWrapStyleWord(true);
        info.setEditable(false);
        info.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        JScrollPane sp = new JScrollPane(info, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 
                                         JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        sp.setAlignmentX(LEFT_ALIGNMENT);
        add(sp);

        add(Box.createVerticalStrut(10));
        
        sp.setPreferredSize(new Dimension(512, 300));
        sp.setMaximumSize(new Dimension(10000, 10000));

        // Acceptance mode.

        JPanel buttonRow = new JPanel();
        JRadioButton button;
        JButton choiceButton;
        
        switch (mode) {
        case 1:
            // Utilise radio buttons.

            buttonRow.setLayout(new BoxLayout(buttonRow, BoxLayout.Y_AXIS));
            buttonRow.setAlignmentX(LEFT_ALIGNMENT);

            acceptButton = new JRadioButton(this.info.getAcceptLabel(), false);
            acceptButton.setAlignmentX(LEFT_ALIGNMENT);
            acceptButton.setActionCommand("accept");
            acceptButton.addActionListener(this);
            
            button = new JRadioButton(this.info.getDeclineLabel(), false);
            button.setAlignmentX(LEFT_ALIGNMENT);
            button.setActionCommand("decline");
            button.addActionListener(this);

            ButtonGroup bg = new ButtonGroup();
            bg.add(acceptButton);
            bg.add(button);

            JPanel p = new JPanel();
            p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));

            p.add(acceptButton);
            p.add(Box.createHorizontalGlue());
            buttonRow.add(p);

            p = new JPanel();
            p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));

            p.add(button);
            p.add(Box.createHorizontalGlue());

            buttonRow.add(p);
            break;

        case 2:
            // Utilise decline and accept push buttons.

            buttonRow.setLayout(new BoxLayout(buttonRow, BoxLayout.X_AXIS));
            buttonRow.setAlignmentX(LEFT_ALIGNMENT);
        
            buttonRow.add(Box.createHorizontalGlue());
            
            choiceButton = new JButton(this.info.getDeclineLabel());
            choiceButton.setActionCommand("decline");
            choiceButton.addActionListener(this);
            
            buttonRow.add(choiceButton);
            buttonRow.add(Box.createHorizontalStrut(10));
            
            choiceButton = new JButton(this.info.getAcceptLabel());
            choiceButton.setActionCommand("accept");
            choiceButton.addActionListener(this);
            
            buttonRow.add(choiceButton);
            break;
        }

        // Continue button.
        
        continueButton = new JButton(this.info.getContinueLabel());
        continueButton.setEnabled(false);
        continueButton.setActionCommand("continue");
        continueButton.addActionListener(this);
        
        JButton cancelButton = new JButton(this.info.getCancelLabel());
        cancelButton.setActionCommand("cancel");
        cancelButton.addActionListener(this);

        // Add finished panel.
        
        add(buttonRow);
    }

    /**
     * Updates the controls as part of capturing user 
     * input.
     *
     * @param e ActionEvent.
     */
    
    public void actionPerformed(ActionEvent e) {
        if ("accept".equals(e.getActionCommand()) == true) {
            switch (mode) {
            case 1:
                continueButton.setEnabled(true);
                listener.enableContinue();
                break;
            case 2:
                listener.onAccept();
                break;
            }
        } else if ("decline".equals(e.getActionCommand()) == true) {
            switch (mode) {
            case 1:
                continueButton.setEnabled(false);
                listener.disableContinue();
                break;
            case 2:
                listener.onDecline();
                break;
            }
        }

        if ("continue".equals(e.getActionCommand()) == true) {
            if (acceptButton.isSelected() == true) {
                listener.onAccept();
            }
        }
        
        if ("cancel".equals(e.getActionCommand()) == true) {
            confirmCancel();
        }
    }

    /**
     * Displays an option dialog to explicitly gain confirmation for the 
     * user's wish to cancel the action that this dialog represents.
     */
    
    private void confirmCancel() {
        int ret = JOptionPane.showConfirmDialog(this, 
                                                info.getDialogMessage(), 
                                                info.getDialogTitle(),
                                                JOptionPane.YES_NO_OPTION);
        
        if (ret == JOptionPane.YES_OPTION) {
            listener.onDecline();
        }
    }
}
