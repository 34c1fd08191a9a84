package app.ui.contact;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import app.browser2.MainWindow;
import app.config.Kernel2;
import app.config.ProductInfo;
import app.core.Album;
import app.core.Project;
import app.core.ProjectStore;
import app.support.SwingUtils;
import app.i18n.Localizer;
import app.ui.IconCache;

/**
 * A ContactsDialog lists locally known contacts and gives
 * access to actions to manipulate them
 */
public class ContactsDialog extends JDialog implements WindowListener,
ActionListener {
	
	//attributes
	
	private ContactButtonPanel toolbar;
	private ContactList contactList;

	//constructors
	
	public ContactsDialog(MainWindow mainWindow) {
		super(mainWindow.getJFrame(),true);
		setTitle(ProductInfo.getProduct()+" - "+
			Localizer.getInstance().getString("contactsdialog.title"));
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(this);
		buildUi();
		setResizable(false);
	}
	
	//methods
	
	private void buildUi() {
		JPanel panel=new JPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		BorderLayout layout=new BorderLayout();
		layout.setVgap(10);
		panel.setLayout(layout);
		// toolbar
		toolbar=new ContactButtonPanel(this);
		panel.add(toolbar,BorderLayout.NORTH);
		// contact list
		contactList=new ContactList(this);
		panel.add(contactList,BorderLayout.CENTER);
		// close button
		JPanel panel2=new JPanel();
		panel2.setLayout(new BoxLayout(panel2,BoxLayout.X_AXIS));
		panel2.add(Box.createHorizontalGlue());
		JButton closeButton=SwingUtils.createButton(
			Localizer.getInstance().getString("koffeeware.close"),
			IconCache.getInstance().getIcon("check",24));
		closeButton.setActionCommand("close");
		closeButton.addActionListener(this);
		panel2.add(closeButton);
		panel.add(panel2,BorderLayout.SOUTH);
		getContentPane().add(panel);
		pack();
		SwingUtils.centerWindow(this);
		getRootPane().setDefaultButton(closeButton);
	}
	
	//--- WindowListener ---
	
	public void windowActivated(WindowEvent e) { }
	
	public void windowClosed(WindowEvent e) { }
	
	public void windowClosing(WindowEvent e) {
		dispose();
	}
	
	public void windowDeactivated(WindowEvent e) { }
	
	public void windowDeiconified(WindowEvent e) { }
	
	public void windowIconified(WindowEvent e) { }
	
	public void windowOpened(WindowEvent e) { }

	//--- ActionListener ---
	
	public void actionPerformed(ActionEvent e) {
		// close button
		dispose();
	}

	//--- commands ---
	
	/**
	 * Add new contact to address book
	 * Show edit dialog
	 */
	public void addContact() {
		new ContactDialog(this).setVisible(true);
	}
	
	/**
	 * Edit current contact
	 * Show edit dialog
	 */
	public void editSelectedContact() {
		Project contact=contactList.getSelectedContact();
		if(contact instanceof Album) {
			new ContactDialog(this,(Album)contact).setVisible(true);
		}
	}
	
	/**
	 * Delete currently selected contact
	 */
	public void deleteSelectedContact() {
		Project contact=contactList.getSelectedContact();
		if(contact!=null) {
			int result=JOptionPane.showConfirmDialog(this,
				Localizer.getInstance().getString("contactsdialog.confirm_delete"),
				Localizer.getInstance().getString("contactsdialog.confirm_delete_title"),
				JOptionPane.YES_NO_OPTION);
			if(result==JOptionPane.YES_OPTION) {
				contact.delete();
			}
		}
	}
	
	/** 
	 * Apply the provided parameters as modifications to the given contact.
	 */
	public void applyEdits(Project contact,String name,String email) {
		contact.setDisplayName(name);
		if(contact instanceof Album) {
			((Album)contact).setEmail(email);
		}
	}
	
	public void storeContact(String name,String email) {
		ProjectStore store=Kernel2.getInstance().getCurrentProfile().getAddressBook();
		store.addEmailEntry(name,email);
	}
	
	/**
	 * Forward contextual editing abilities to toolbar
	 */
	public void updateToolbar(boolean editEnabled,boolean deleteEnabled) {
		toolbar.setEditAndDeleteEnabled(editEnabled,deleteEnabled);
	}
		
}
