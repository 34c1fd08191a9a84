/*
 * Builds the sign-in card: an editable user combo filled from saved logins, a password field
 * pre-filled from stored passwords, a remember checkbox, a link to the send-login page, and a
 * button row. Choosing another user reloads the stored password through the item listener. OK
 * sends the selected user and password to the InputListener and switches to the logging-in card.
 * The create button either opens the create card or, when self registration is disabled, calls
 * UrlOpener instead.
 */
package app.ui.dialog2;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.browser.UrlOpener;
import app.support.SwingUtils;
import app.ui.Fonts;
import app.ui.LinkLabel;
import app.ui.WrappedLabel;

public class LoginForm extends JPanel implements ActionListener, ItemListener, AncestorListener {
	
	private LoginText text;
	private InputListener controller;
	private LoginFlowPanel flow;
	private boolean showOkButton;
	
	private JComboBox userBox;
	private JPasswordField passwordField;
	private JCheckBox rememberBox;
	private LinkLabel rememberLink;
	private JLabel hintLabel;
	private JButton okButton;
	private JButton createButton;
	
	
	
	public LoginForm(LoginText text, InputListener controller, LoginFlowPanel flow, boolean showOkButton) {
		this.text = text;
		this.controller = controller;
		this.flow = flow;
		this.showOkButton = showOkButton;
		
		buildUi();
		addAncestorListener(this);
	}
	
	
	public void buildUi() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		WrappedLabel mainLabel;
		
		mainLabel = new WrappedLabel(text.getLoginHeader(), 350);	
		mainLabel.setFont(Fonts.dialogBold14);
		mainLabel.setAntialias(true);
		mainLabel.setAlignmentX(0.0f);
		
		add(mainLabel);
		add(Box.createVerticalStrut(10));
		
		// Width may grow but height stays at the preferred value, so the vertical layout does not
		// stretch the combo. Being editable lets the user type a login that is not in the list.
		userBox = new JComboBox() {
			public Dimension getMaximumSize() {
				Dimension prefSize;
				Dimension maxSize;
				
				prefSize = super.getPreferredSize();
				maxSize = super.getMaximumSize();
				
				return new Dimension(maxSize.width, prefSize.height);
			}
		};
		userBox.setEditable(true);
		userBox.setAlignmentX(0.0f);
		
		add(SwingUtils.createLabeledRow(text.getUserLabel(), text.getUserIcon(), userBox));
		add(Box.createVerticalStrut(10));
		
		JPanel passwordPanel;
		
		(passwordPanel = new JPanel()).setLayout(new BoxLayout(passwordPanel, BoxLayout.Y_AXIS));
		passwordPanel.setAlignmentX(0.0f);
		add(SwingUtils.createLabeledRow(text.getPasswordLabel(), text.getPasswordIcon(), passwordPanel));
		
		passwordPanel.add(passwordField = new JPasswordField(10));
		passwordField.setEchoChar('*');
		passwordField.setAlignmentX(0.0f);
		// Pinned to its minimum height for the same reason.
		passwordField.setMaximumSize(new Dimension(passwordField.getMaximumSize().width, passwordField.getMinimumSize().height));
		
		Enumeration<Object> logins;
		
		logins = text.getSavedLogins();
		
		// A null enumeration leaves the combo empty.
		if(logins != null) {
			while(logins.hasMoreElements()) {
				userBox.addItem(logins.nextElement());
			}
		}
		// The listener is attached only after the combo is filled, so adding the saved logins does
		// not trigger password loading once per item.
		userBox.addItemListener(this);
		
		JPanel rememberPanel;
		
		(rememberPanel = new JPanel()).setLayout(new BoxLayout(rememberPanel, BoxLayout.X_AXIS));
		rememberPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 10, 0));
		rememberPanel.setAlignmentX(0.0f);
		
		rememberPanel.add(rememberBox = new JCheckBox(text.getRememberText(), true));
		
		rememberPanel.add(Box.createHorizontalGlue());
		rememberPanel.add(hintLabel = new JLabel(text.getHintIcon()));
		// The link sends the remember command to this form, which opens the send-login page with
		// the selected user.
		rememberPanel.add(rememberLink = new LinkLabel(text.getRememberLinkText(), this, "remember"));
		rememberLink.setFont(Fonts.dialogPlain10);
		
		passwordPanel.add(rememberPanel);
		
		
		add(Box.createVerticalStrut(40));
		add(Box.createVerticalGlue());
		
		WrappedLabel loginFooter;
		
		loginFooter = new WrappedLabel(text.getLoginFooter(), 350);
		loginFooter.setFont(Fonts.dialogBold14);
		loginFooter.setAntialias(true);
		loginFooter.setAlignmentX(0.0f);
		
		add(loginFooter);
		
		
		JPanel buttonPanel;
		
		(buttonPanel = new JPanel() {
			public Dimension getMaximumSize() {
				Dimension size;
				
				size = super.getMaximumSize();

				return new Dimension(size.width, super.getPreferredSize().height);
			}
		}).setAlignmentX(0.0f);
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		
		buttonPanel.add(createButton = SwingUtils.createButton(text.getCreateText(), text.getCreateIcon()));
		createButton.setActionCommand("create");
		createButton.addActionListener(this);
		createButton.setHorizontalTextPosition(JButton.RIGHT);
		createButton.setVerticalTextPosition(JButton.CENTER);
		createButton.setFont(Fonts.dialogPlain10);
		buttonPanel.add(Box.createHorizontalGlue());
		if(showOkButton) {
			buttonPanel.add(okButton = SwingUtils.createButton(text.getOkText(), text.getOkIcon()));
			okButton.setActionCommand("ok");
			okButton.addActionListener(this);
		}
		
		add(buttonPanel);
		
		// Must run last, because it reads the combo selection and writes rememberBox, both created
		// above.
		loadSavedPassword();
	}
	
	
	/**
	 * Sends the combo's selected item, the password chars and the remember flag, then shows card
	 * 6, the logging-in progress card.
	 */
	public void submitLogin() {
		controller.submit((String) userBox.getSelectedItem(), passwordField.getPassword(), rememberBox.isSelected());
		
		// switch to the "LoggingIn" card
		flow.closeWithResult(6);
	}
	
	
	/* implementing ActionListener */
	
	public void actionPerformed(ActionEvent event) {
		if("ok".equals(event.getActionCommand())) {
			submitLogin();
		} else if("create".equals(event.getActionCommand())) {
			// With registration disabled, the create button does not open the create card; the
			// text from getRegistrationClosedMessage is passed to UrlOpener.open instead.
			if(text.isSelfRegistrationDisabled()) {
				UrlOpener.open(text.getRegistrationClosedMessage());
			} else {
				flow.showCreateLogin();
			}
		} else if("remember".equals(event.getActionCommand())) {
			flow.showSendLogin((String) userBox.getSelectedItem());
		}
	}
	
	
	/* loads saved password
	 */
	public void loadSavedPassword() {
		Object item;
		
		// A null stored password leaves the field and checkbox as they are. An empty array clears
		// the field and unchecks remember, and a non-empty one fills the field and checks
		// remember.
		item = userBox.getSelectedItem();
		
		if(item != null) {
			String userName;
			char[] tempPassword; 
			
			userName = item.toString();
			tempPassword = text.getStoredPassword(userName);
			
			if(tempPassword != null) {
				passwordField.setText(new String(tempPassword));
				
				if(tempPassword.length == 0) {
					rememberBox.setSelected(false);
				} else {
					rememberBox.setSelected(true);
				}
			}
		}
	}
	
	
	/* implementing ItemListener */
	
	public void itemStateChanged(ItemEvent e) {
		// Reloads on every item event, so the password follows whatever user is now selected.
		loadSavedPassword();
	}
	
		
	/* implementing AncestorListener */
	
	public void ancestorAdded(AncestorEvent event) {
		// Runs when the form is added to a visible hierarchy; it makes Enter trigger OK and gives
		// OK focus. Skipped when no OK button was built.
		if(okButton != null) {
			flow.getRootPane().setDefaultButton(okButton);
			okButton.requestFocus();
		}
	}
	
	public void ancestorMoved(AncestorEvent event) {}
	public void ancestorRemoved(AncestorEvent event) {}
	
}
