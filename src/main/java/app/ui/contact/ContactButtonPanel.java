package app.ui.contact;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import app.i18n.Localizer;
import app.ui.HoverButton;
import app.ui.IconCache;

/**
 * ContactButtonPanel controls the add, edit, and delete buttons
 * of the selected contact.
 * 
 * This class is part of the <tt>app.desktop.gallery.ui.contact</tt> package.
 * 
 * @see app.ui.contact.ContactsDialog
 * @see app.i18n.Localizer
 */
public class ContactButtonPanel extends JPanel implements ActionListener {

    private ContactsDialog actions;

    private HoverButton editButton;
    private HoverButton deleteButton;

    /**
     * Constructor: Set up the button panel's selection management controller.
     * 
     * @param actions ContactsDialog
     */
    public ContactButtonPanel(ContactsDialog actions) {
        this.actions = actions;
        buildButtons();
    }

    /**
     * Prevent resizing of this component by the box layout.  The
     * button panel should always be of a fixed size.
     */
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }
    
    private void buildButtons() {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        HoverButton addButton = new HoverButton(Localizer.getInstance().getString("contactsdialog.new_contact"),
                                                IconCache.getInstance().getIcon("useradd", 24));
        addButton.setHorizontalTextPosition(AbstractButton.RIGHT);
        addButton.setVerticalTextPosition(AbstractButton.CENTER);
        addButton.addActionListener(this);
        addButton.setActionCommand("add");
        add(addButton);
        
        add(Box.createHorizontalStrut(10));
        
        editButton = new HoverButton(Localizer.getInstance().getString("contactsdialog.edit_contact"),
                                     IconCache.getInstance().getIcon("useredit", 24));
        editButton.setHorizontalTextPosition(AbstractButton.RIGHT);
        editButton.setVerticalTextPosition(AbstractButton.CENTER);
        editButton.addActionListener(this);
        editButton.setActionCommand("edit");
        editButton.setEnabled(false);
        add(editButton);

        add(Box.createHorizontalStrut(10));

        deleteButton = new HoverButton(Localizer.getInstance().getString("contactsdialog.delete_contact"),
                                       IconCache.getInstance().getIcon("userdelete", 24));
        deleteButton.setHorizontalTextPosition(AbstractButton.RIGHT);
        deleteButton.setVerticalTextPosition(AbstractButton.CENTER);
        deleteButton.addActionListener(this);
        deleteButton.setActionCommand("delete");
        deleteButton.setEnabled(false);
        add(deleteButton);
    }

    /**
     * ActionListener Interface.  React to click events on the buttons.
     * 
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        String action = e.getActionCommand();
        if ("add".equals(action)) {
            actions.addContact();
        }
        else if ("delete".equals(action)) {
            actions.deleteSelectedContact();
        }
        else if ("edit".equals(action)) {
            actions.editSelectedContact();
        }
    }

    /**
     * Reset the state of the edit and delete buttons.
     * 
     * @param deleteEnabled boolean
     * @param editEnable boolean
     */
    public void setEditAndDeleteEnabled(boolean deleteEnabled, boolean editEnable) {
        editButton.setEnabled(editEnable);
        deleteButton.setEnabled(deleteEnabled);
    }
    
}
