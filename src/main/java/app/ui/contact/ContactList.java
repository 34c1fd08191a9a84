package app.ui.contact;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.config.Kernel2;
import app.core.Folder;
import app.core.Project;
import app.core.ProjectListener;
import app.core.ProjectStore;

/**
 * This is a simple list of all contacts available in the address book
 */
public class ContactList extends JScrollPane
implements ProjectListener, AncestorListener {
	
	//attributes
	
	private ContactsDialog owner;
	private JPanel listPanel;
	/* keys are projects, values are ContactRows */
	private Hashtable rows;

	//constructors
	
	public ContactList(ContactsDialog owner) {
		super(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		this.owner=owner;
		buildUi();
		setBackground(Color.white);
		setPreferredSize(new Dimension(400,300));
		setMaximumSize(new Dimension(400,300));
		getVerticalScrollBar().setUnitIncrement(8);
		addAncestorListener(this);
	}
	
	//methods
	
	private void buildUi() {
		listPanel=new JPanel();
		listPanel.setBackground(Color.lightGray);
		listPanel.setLayout(new BoxLayout(listPanel,BoxLayout.Y_AXIS));
		setViewportView(listPanel);
		// the contact store is looked up here, its result is not used
		Kernel2.getInstance().getCurrentProfile().getAddressBook();
		rows=new Hashtable();
		refresh(false);
	}
	
	/*
	 * Create a corresponding contact row and add it at the right position
	 */
	private ContactRow addRow(Project contact) {
		if(!contact.isDeleted()) {
			if(!rows.containsKey(contact)) {
				ContactRow row=new ContactRow(this,contact);
				rows.put(contact,row);
				for(int i=0;i<listPanel.getComponentCount();i++) {
					Component component=listPanel.getComponent(i);
					if(component instanceof ContactRow) {
						ContactRow compareWith=(ContactRow)component;
						if(contact.isBefore(compareWith.getContact())) {
							// insert before (sort of)
							listPanel.add(row,i);
							return row;
						}
					}
				}
				// append at the end
				listPanel.add(row);
				return row;
			}
		}
		return null;
	}

	private void refresh(boolean scrollToNew) {
		ProjectStore store=
			Kernel2.getInstance().getCurrentProfile().getAddressBook();
		ContactRow newRow=null;
		for(Enumeration e=store.getEntries();e.hasMoreElements();) {
			Project contact=(Project)e.nextElement();
			if(!contact.isDeleted()) {
				/*
				 * - an non-hidden contact not displayed yet? add it!
				 * - if displayed already, do nothing
				 */
				if(!rows.containsKey(contact)) {
					ContactRow row=addRow(contact);
					if(row!=null) {
						newRow=row;
					}
				}
			}
			else {
				/*
				 * - a hidden contact that was displayed? remove it
				 * - a hidden contact that wasn't? do nothing
				 */
				if(rows.containsKey(contact)) {
					ContactRow row=(ContactRow)rows.get(contact);
					listPanel.remove(row);
					rows.remove(contact);
				}
			}
		}
		if(newRow!=null&&scrollToNew) {
			/*
			 * scroll to show the last added row
			 */
			newRow.scrollRectToVisible(new Rectangle(200,50));
		}
		listPanel.revalidate();
		listPanel.repaint();
	}
	
	//--- ProjectListener ---

	public void projectChanged(ProjectStore addressBook) {
		refresh(true);
	}
	
	//--- misc ---

	public void selectRow(ContactRow row,boolean select) {
		/* select one row at a time */
		for(int i=0;i<listPanel.getComponentCount();i++) {
			ContactRow row2=(ContactRow)listPanel.getComponent(i);
			if(row2!=null) {
				if(row2==row) {
					row2.setSelected(select);
				}
				else {
					row2.setSelected(false);
				}
			}
		}
		/* update contextual tools */
		if(row!=null&&row.getContact() instanceof Folder) {
			owner.updateToolbar(select,false);
		}
		else {
			owner.updateToolbar(select,select);
		}
	}
	
	public Project getSelectedContact() {
		for(Enumeration e=rows.elements();e.hasMoreElements();) {
			ContactRow row=(ContactRow)e.nextElement();
			if(row.isSelected()) {
				return row.getContact();
			}
		}
		return null;
	}
	
	public void editSelectedContact() {
		owner.editSelectedContact();
	}
	
	//--- AncestorListener ---

	public void ancestorAdded(AncestorEvent event) {
		Kernel2.getInstance().getCurrentProfile().getAddressBook().addListener(this);
	}

	public void ancestorRemoved(AncestorEvent event) {
		Kernel2.getInstance().getCurrentProfile().getAddressBook().removeListener(this);
	}

	public void ancestorMoved(AncestorEvent event) { }

}
