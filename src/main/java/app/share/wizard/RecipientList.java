/*
 * Keeps one RecipientRow per address book entry that is not deleted and is either a Folder or has
 * a valid e-mail, and keeps rows ordered by isBefore. refresh adds rows for new entries and
 * removes rows whose entry has gone. rowsByKey and the component list must change together. The
 * panel listens to the address book only while it sits in a displayed hierarchy, and refreshes
 * when added again. Selection queries walk the rows in on-screen order.
 */
package app.share.wizard;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.browser2.ViewHost;
import app.core.Album;
import app.core.Folder;
import app.core.Product;
import app.core.Project;
import app.core.ProjectListener;
import app.core.ProjectStore;
import app.support.EmailValidator;

/**
 * RecipientList displays the projects (albums and folders) that can
 * receive a share; albums need a valid e-mail address.
 * The user can select one or more recipients.
 */
public class RecipientList extends JPanel implements ProjectListener, AncestorListener {

	private ViewHost session;
	private RecipientStep host;
	/**
	 * Maps a project's user key to its row so repeated refreshes add each entry only once.
	 */
	private Hashtable rowsByKey;

	public RecipientList(RecipientStep host, ViewHost session) {
		this.host = host;
		this.session = session;

		rowsByKey = new Hashtable();
		initLayout();
		addAncestorListener(this);
	}

	private void initLayout() {
		setBackground(Color.white);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		refresh();
	}

	/**
	 * Inserts the new row before the first existing row that the project isBefore, or appends it
	 * when none qualifies. This keeps the rows sorted as long as every row went in through this
	 * method.
	 */
	private RecipientRow addRow(Project project) {
		for (int i = 0; i < getComponentCount(); i++) {
			Component comp = getComponent(i);
			if ((comp != null) && (comp instanceof RecipientRow)) {
				if (project.isBefore(((RecipientRow)comp).getContact())) {
					RecipientRow row = new RecipientRow(this, project);
					add(row, i);
					return row;
				}
			}
		}

		RecipientRow row = new RecipientRow(this, project);
		add(row);
		return row;
	}

	private void refresh() {
		if (session.getPreferences() == null) {
			return;
		}
		
		Enumeration en = session.getPreferences().getAddressBook().getEntries();
		// Collects the keys seen in this pass; a row whose key is missing afterwards belongs to an
		// entry that is deleted, invalid or gone.
		Hashtable h = new Hashtable();
		while (en.hasMoreElements()) {
			Project p = (Project)en.nextElement();

			/* Skip hidden projects and albums without a valid e-mail address. */
			if (p.isDeleted()) {
				continue;
			}

			// Folders are always listed. Any other entry is treated as an Album and listed only if
			// its e-mail passes EmailValidator.
			if (p instanceof Folder || EmailValidator.isValidEmail(((Album)p).getEmail())) {
				h.put(p.getUserKey(), p);
				if (!rowsByKey.containsKey(p.getUserKey())) {
					rowsByKey.put(p.getUserKey(), addRow(p));
				}
			}
		}

		// collect the rows whose project is gone.
		Vector v = new Vector();
		for (int i = 0; i < getComponentCount(); i++) {
			Component comp = getComponent(i);
			if ((comp != null) && (comp instanceof RecipientRow)) {
				RecipientRow row = (RecipientRow)comp;
				if (!h.containsKey(row.getContact().getUserKey())) {
					v.addElement(row);
				}
			}
		}

		for (int i = 0; i < v.size(); i++) {
			RecipientRow row = (RecipientRow)v.elementAt(i);
			remove(row);
			rowsByKey.remove(row.getContact().getUserKey());
		}

		// Needed after adding or removing children so the BoxLayout recomputes sizes and the
		// scroll pane picks up the new height.
		revalidate();
		repaint();
	}

	public void projectChanged(ProjectStore vault) {
		refresh();
	}

	protected void notifyChanged() {
		host.notifySelectionChanged();
	}

	protected boolean hasChecked() {
		for (int i = 0; i < getComponentCount(); i++) {
			Component comp = getComponent(i);
			if ((comp != null) && (comp instanceof RecipientRow)) {
				RecipientRow row = (RecipientRow)comp;
				if (row.isSelected()) {
					return true;
				}
			}
		}
		return false;
	}

	protected Vector getCheckedItems() {
		Vector v = new Vector();
		for (int i = 0; i < getComponentCount(); i++) {
			Component comp = getComponent(i);
			if ((comp != null) && (comp instanceof RecipientRow)) {
				RecipientRow row = (RecipientRow)comp;
				if (row.isSelected()) {
					v.addElement(row.getContact());
				}
			}
		}
		return v;
	}

	public void setAccount(Product f) {
		for (int i = 0; i < getComponentCount(); i++) {
			Component comp = getComponent(i);
			if ((comp != null) && (comp instanceof RecipientRow)) {
				((RecipientRow)comp).updateStatus(f);
			}
		}
	}

	/**
	 * Refreshes first to catch address book changes made while the panel was not displayed, then
	 * subscribes so later changes arrive through projectChanged.
	 */
	public void ancestorAdded(AncestorEvent event) {
		refresh();
		session.getPreferences().getAddressBook().addListener(this);
	}

	public void ancestorMoved(AncestorEvent event) {
	}

	public void ancestorRemoved(AncestorEvent event) {
		session.getPreferences().getAddressBook().removeListener(this);
	}

	/**
	 * Only Album rows are compared, by exact string equality with the e-mail. The first match is
	 * checked, scrolled into view and reported to the step. With no match nothing happens.
	 */
	public void selectByName(String email) {
		for (int i = 0; i < getComponentCount(); i++) {
			Component comp = getComponent(i);
			if ((comp != null) && (comp instanceof RecipientRow)) {
				RecipientRow row = (RecipientRow)comp;
				if (row.getContact() instanceof Album) {
					Album a = (Album)row.getContact();
					if (email.equals(a.getEmail())) {
						row.setSelected(true);
						row.scrollRectToVisible(new Rectangle(0, 0, row.getWidth(), row.getHeight()));
						notifyChanged();
						return;
					}	
				}
			}
		}
	}
}
