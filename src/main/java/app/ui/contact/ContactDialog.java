/*
 * Shows a modal dialog where the user types a name and an e-mail address. The fields start blank
 * for a new contact or are prefilled from an existing Album. The constructor builds the layout,
 * then packs, centers and titles the window. updateOkButton keeps OK enabled only while the name
 * is non-empty and the address passes EmailValidator, and onValueChanged reruns that check after
 * edits. OK passes the text to the owning ContactsDialog, by applyEdits when editing or
 * storeContact when creating, and then disposes; Cancel and the window's close button only
 * dispose.
 */
package app.ui.contact;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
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
import javax.swing.WindowConstants;

import app.config.ProductInfo;
import app.core.Album;
import app.support.EmailValidator;
import app.support.SwingUtils;
import app.i18n.Localizer;
import app.ui.IconCache;
import app.ui.LabeledField;
import app.ui.ValueListener;

/**
 * Contact dialog provides methods to edit or to create a contact.
 * 
 * This class is part of the <tt>app.desktop.gallery.ui.contact</tt> package.
 * 
 * @see app.ui.contact.ContactsDialog
 * @see app.core.Album
 * @see app.support.EmailValidator
 * @see app.i18n.Localizer
 */
public class ContactDialog extends JDialog implements ActionListener, ValueListener, WindowListener {

    private JButton okButton;
    private LabeledField nameField;
    private LabeledField emailField;

    private ContactsDialog owner;
    /**
     * Null means create mode and non-null means edit mode; buildLayout and the constructor pick
     * the title and prefill from this, and actionPerformed hands this same object back to
     * applyEdits.
     */
    private Album contact;

    /**
     * Create a new Contact Dialog.
     * 
     * @param owner ContactsDialog
     * @param contact Album
     */
    public ContactDialog(ContactsDialog owner, Album contact) {
        // Passing true makes the dialog modal to its ContactsDialog owner.
        super(owner, true);
        this.owner = owner;
        this.contact = contact;
        buildLayout();
        // pack runs after buildLayout so the window size reflects every component already added.
        pack();
        SwingUtils.centerWindowOn(this, owner);
        if (contact == null) {
            setTitle(ProductInfo.getProduct() + " - " + Localizer.getInstance().getString("contactsdialog.new_contact"));
        }
        else {
            setTitle(ProductInfo.getProduct() + " - " + Localizer.getInstance().getString("contactsdialog.edit_contact"));
        }
        // Closing is left to windowClosing, which disposes the dialog without passing anything to
        // the owner.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(this);
        setResizable(false);
    }

    /**
     * Create a new Contact Dialog.
     * 
     * @param owner ContactsDialog
     */
    public ContactDialog(ContactsDialog owner) {
        // Passing null selects create mode, which gives blank fields and the new-contact title.
        this(owner, null);
    }

    private void buildLayout() {
        JPanel content = new JPanel();
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
   
        JLabel title = new JLabel("");
        if (contact == null) {
            title.setText(Localizer.getInstance().getString("contactsdialog.new_contact"));
        }
        else {
            title.setText(Localizer.getInstance().getString("contactsdialog.edit_contact"));
        }
        title.setAlignmentX(0.0f);
        content.add(title);
        content.add(Box.createVerticalStrut(10));

        // The panel paints its own white background and a gray outline; the outline is drawn at
        // width-1 and height-1 so its right and bottom edges fall inside the component.
        JPanel panel = new JPanel() {
            public void paintComponent(Graphics g) {
                g.setColor(Color.white); 
                g.fillRect (0, 0, getWidth(), getHeight());
                g.setColor(Color.gray); 
                g.drawRect (0, 0, getWidth()-1, getHeight()-1);
            }
        };
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.setAlignmentX(0.0f);
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        JLabel logo = new JLabel(IconCache.getInstance().getIcon("user", 24));
        logo.setAlignmentY(0.0f);
        panel.add(logo);
        panel.add(Box.createHorizontalStrut(10));
        // The preferred width is floored at 256 pixels so the fields keep a usable width. For
        // example, a natural width of 180 becomes 256, while 300 stays 300.
        JPanel sub = new JPanel() {
            public Dimension getPreferredSize() {
                return new Dimension(Math.max(256, super.getPreferredSize().width), super.getPreferredSize().height);
            }
        };
        sub.setAlignmentY(0.0f);
        // Non-opaque, so the white background painted by the enclosing panel shows through behind
        // the fields.
        sub.setOpaque(false);
        sub.setLayout(new BoxLayout(sub, BoxLayout.Y_AXIS));
        // The dialog is passed as the third argument, alongside the label and an empty starting
        // value.
        sub.add(nameField = new LabeledField(Localizer.getInstance().getString("koffeeware.full_name"), "", this));
        sub.add(Box.createVerticalStrut(10));
        sub.add(emailField = new LabeledField(Localizer.getInstance().getString("koffeeware.e_mail_address"), "", this));
        panel.add(sub);
        content.add(panel);
        content.add(Box.createVerticalStrut(10));

        JPanel bottom = new JPanel();
        bottom.setAlignmentX(0.0f);
        bottom.setLayout(new BoxLayout(bottom, BoxLayout.X_AXIS));
        bottom.add(Box.createHorizontalGlue());
        JButton cancelButton = SwingUtils.createButton(Localizer.getInstance().getString("koffeeware.cancel"), IconCache.getInstance().getIcon("cancel", 24));
        cancelButton.setActionCommand("cancel");
        cancelButton.addActionListener(this);
        bottom.add(cancelButton);
        bottom.add(Box.createHorizontalStrut(10));
        okButton = SwingUtils.createButton(Localizer.getInstance().getString("koffeeware.ok"), IconCache.getInstance().getIcon("check", 24));
        okButton.setActionCommand("ok");
        okButton.addActionListener(this);
        bottom.add(okButton);
        content.add(bottom);
        getContentPane().add(content);
        // Enter triggers the default button only while it is enabled, so an invalid form cannot be
        // submitted from the keyboard.
        getRootPane().setDefaultButton(okButton);
        if (contact != null) {
            nameField.setText(contact.getDisplayName());
            emailField.setText(contact.getEmail());
        }
        // The check runs after prefilling, so OK starts enabled for a valid existing contact and
        // disabled for a blank new one.
        updateOkButton();
    }

    /**
     * ActionListener Interface.  Handling of Form Events.
     * 
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if ("ok".equals(command)) {
            if (contact != null) {
                // In edit mode the dialog changes nothing itself; it gives the owner the original
                // Album and the current text.
                owner.applyEdits(contact, nameField.getText(), emailField.getText());
            }
            else {
                owner.storeContact(nameField.getText(), emailField.getText());
            }
            // Disposing closes the modal dialog and ends its blocking of the owner.
            dispose();
        }
        else if ("cancel".equals(command)) {
            dispose();
        }
    }

    private void updateOkButton() {
        // Both conditions must hold. An empty name with a valid address leaves OK disabled, and so
        // does a typed name with an address EmailValidator rejects.
        if (nameField.getText().length() != 0 &&
                EmailValidator.isValidEmail(emailField.getText())) {
            okButton.setEnabled(true);
        }
        else {
            okButton.setEnabled(false);
        }
    }

    /**
     * ValueListener Interface.  Update the OK button after
     * each edit to the dialog.
     * 
     * @param field LabeledField
     */
    public void onValueChanged(LabeledField field) {
        updateOkButton();
    }

    /**
     * WindowListener Interface.  We only handle the Closing Event.
     * 
     * @param e WindowEvent
     */
    public void windowOpened(WindowEvent e) {
    }

    /**
     * Closing through the window's close button behaves like Cancel, so no edits reach the owner.
     */
    public void windowClosing(WindowEvent e) {
        dispose();
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }

}
