/*
 * Builds the recipient page: an add panel with name and e-mail fields, and a scrolled area that
 * stacks a RecipientList of address book entries above a ContactsPanel of loaded contacts. Both
 * lists report check changes through notifySelectionChanged. That method refreshes the
 * already-sent notes for the host's account and enables Send when at least one box is checked in
 * either list. Adding a valid address writes it to the address book and then asks the recipient
 * list to select it.
 */
package app.share.wizard;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import app.browser2.ViewHost;
import app.i18n.Localizer;
import app.support.EmailValidator;
import app.ui.LabeledField;
import app.ui.TitledPanel;
import app.ui.ValueListener;

/**
 * RecipientStep implements the recipient selection page of the
 * share wizard.
 */
public class RecipientStep extends JPanel implements ValueListener, ActionListener {

	private ViewHost session;
	private ShareHost host;
	private boolean active = false;

	private RecipientList recipients;
	private ContactsPanel contacts;

	private LabeledField name;
	private LabeledField email;
	private JButton add;

	public RecipientStep(ShareHost host, ViewHost session) {
		this.session = session;
		this.host = host;
		buildLayout();
	}

	private void buildLayout() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(buildAddPanel());
		add(Box.createVerticalStrut(5));
		add(buildSelectPanel());
	}

	private JPanel buildAddPanel() {
		// Holds the add panel to its preferred height so the vertical BoxLayout gives all spare
		// height to the selection panel.
		JPanel p = new TitledPanel(Localizer.getInstance().getString("wizard_share.step_recipients_add_contact")) {
			public Dimension getMaximumSize() {
				return new Dimension(super.getMaximumSize().width, super.getPreferredSize().height);
			}
		};
		p.setBackground(new Color(64, 96, 160, 32));
		p.setForeground(Color.darkGray);
		p.setAlignmentX(Component.LEFT_ALIGNMENT);

		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));

		// Passing this as the listener routes each edit to onValueChanged, which keeps the Add
		// button in step with the e-mail field.
		name = new LabeledField(Localizer.getInstance().getString("koffeeware.full_name"), "", this);
		email = new LabeledField(Localizer.getInstance().getString("koffeeware.e_mail_address"), "", this);

		name.addFieldActionListener(this);
		email.addFieldActionListener(this);
		// Enter in either field reaches actionPerformed with command "textfield", which is handled
		// like a click on Add.
		name.setFieldActionCommand("textfield");
		email.setFieldActionCommand("textfield");

		p.add(name);
		p.add(Box.createHorizontalStrut(10));
		p.add(email);
		p.add(Box.createHorizontalStrut(10));

		add = new JButton(Localizer.getInstance().getString("koffeeware.add"));
		add.setOpaque(false);
		add.setEnabled(false);
		add.setActionCommand("add");
		add.addActionListener(this);
		p.add(add);
		return p;
	}

	private JPanel buildSelectPanel() {
		JPanel p = new TitledPanel(Localizer.getInstance().getString("wizard_share.step_recipients_select_recipients"));
		p.setBackground(new Color(64, 96, 160, 32));
		p.setForeground(Color.darkGray);
		p.setAlignmentX(Component.LEFT_ALIGNMENT);

		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));

		JPanel pnlInner = new JPanel();
		pnlInner.setBackground(new Color(240, 240, 240));
		pnlInner.setLayout(new BoxLayout(pnlInner, BoxLayout.Y_AXIS));
		pnlInner.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		recipients = new RecipientList(this, session);
		recipients.setAlignmentX(Component.LEFT_ALIGNMENT);
		pnlInner.add(recipients);

		contacts = new ContactsPanel(session, this);
		contacts.setAlignmentX(Component.LEFT_ALIGNMENT);
		pnlInner.add(contacts);

		// The horizontal scroll bar is never shown, so rows must fit the viewport width. The large
		// maximum size lets the BoxLayout give the scroller the remaining space.
		JScrollPane scroller = new JScrollPane(pnlInner, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroller.setAlignmentX(Component.LEFT_ALIGNMENT);
		scroller.setPreferredSize(new Dimension(384, 128));
		scroller.setMaximumSize(new Dimension(16384, 16384));
		scroller.getVerticalScrollBar().setUnitIncrement(8);
		p.add(scroller);

		return p;
	}

	/**
	 * Returns the checked projects followed by the checked address book contacts.
	 */
	public Vector getSelectedContacts() {
		// Calling this writes the checked contacts into the address book as a side effect of
		// ContactsPanel.getSelectedContacts.
		Vector v = recipients.getCheckedItems();

		Vector v2 = contacts.getSelectedContacts();
		for (int i = 0; i < v2.size(); i++) {
			v.addElement(v2.elementAt(i));
		}
		return v;
	}

	/**
	 * Only the trimmed e-mail decides the button state; the name may be empty.
	 */
	private void updateAddButton() {
		String email = this.email.getText().trim();
		if (EmailValidator.isValidEmail(email)) {
			add.setEnabled(true);
		} else {
			add.setEnabled(false);
		}
	}

	public void onValueChanged(LabeledField field) {
		updateAddButton();
	}

	public void actionPerformed(ActionEvent event) {
		String action = event.getActionCommand();
		if ("add".equals(action) || "textfield".equals(action)) {
			String strName = name.getText().trim();
			String strEmail = email.getText().trim();
			if (EmailValidator.isValidEmail(strEmail)) {
				session.getPreferences().getAddressBook().addEmailEntry(strName, strEmail);
				name.setText("");
				email.setText("");
				recipients.selectByName(strEmail);
			}
		} 
	}

	protected void notifySelectionChanged() {
		// The already-sent notes are refreshed before the check state is read, so every call shows
		// marks for the host's current account.
		recipients.setAccount(host.getAccount());
		contacts.setAccount(host.getAccount());

		// Send is disabled only when neither list has a checked row.
		if (!recipients.hasChecked() && !contacts.hasChecked()) {
			host.setSendEnabled(false);
		} else {
			host.setSendEnabled(true);
		}
	}
}
