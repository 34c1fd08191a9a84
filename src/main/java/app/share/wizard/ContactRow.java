/*
 * Shows one address book contact as a check box with a red status line under it, stacked
 * vertically. Toggling the box notifies the owning ContactsPanel. updateStatus fills the status
 * line when the contact's address is already among the product's recipients.
 */
package app.share.wizard;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import app.contacts.Contact;
import app.core.Product;
import app.i18n.Localizer;
import app.ui.WrappedLabel;

/**
 * ContactRow displays one address book contact inside the ContactsPanel.
 */

public class ContactRow extends JPanel implements ActionListener {
	private ContactsPanel owner;
	private app.contacts.Contact contact;

	private JCheckBox box;
	private WrappedLabel status;

	public ContactRow(Contact c, ContactsPanel owner) {
		this.owner = owner;
		contact = c;
		buildUi();
	}

	public app.contacts.Contact getContact() {
		return contact;
	}

	public boolean isChecked() {
		return box.isSelected();
	}

	/**
	 * Caps the height at the preferred height so a vertical BoxLayout does not stretch rows to
	 * fill spare space, while the width can still grow.
	 */
	public Dimension getMaximumSize() {
		return new Dimension(super.getMaximumSize().width, super.getPreferredSize().height);
	}

	/**
	 * Draws a gray separator on the bottom pixel row; the one-pixel bottom border set in buildUi
	 * keeps children off that row.
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setColor(Color.gray);
		g.drawLine(0, getHeight()-1, getWidth(), getHeight()-1);
	}

	private void buildUi() {
		setAlignmentX(Component.LEFT_ALIGNMENT);
		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));

		box = new JCheckBox("", false);
		box.setOpaque(false);
		box.setActionCommand("check");
		box.addActionListener(this);
		box.setAlignmentX(Component.LEFT_ALIGNMENT);

		String name = contact.getName();
		String email = contact.getAddress();
		if (name.length() > 0) {
			box.setText(name + " <" + email + ">");
		} else {
			box.setText(email);
		}
		add(box);

		// Empty until updateStatus is called.
		status = new WrappedLabel("", 256);
		status.setForeground(new Color(192, 0, 0));
		status.setAntialias(true);
		status.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
		status.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(status);
	}

	/**
	 * Any click on the box bubbles up to the owner so the recipient step can re-evaluate whether
	 * Send is allowed.
	 */
	public void actionPerformed(ActionEvent event) {
		owner.notifyChanged();
	}

	public void updateStatus(Product f) {
		if (f.getRecipients().hasRecipient(contact.getAddress())) {
			status.setText(Localizer.getInstance().getString("wizard_share.contact_already_sent"));
		} else {
			status.setText("");
		}
	}
}
