/*
 * Builds the account-creation card: a header, an email field, new and confirm password fields with
 * a remember checkbox, a last-name field, a footer and a button row. The back button returns to
 * the login card through the shared LoginFlowPanel. The optional OK button runs submit. Submit
 * validates every field, collects all failures, and then either shows them together in one message
 * dialog or hands the values to the InputListener and switches the flow to the progress card.
 */
package app.ui.dialog2;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import app.i18n.Localizer;
import app.support.EmailValidator;
import app.support.FileNames;
import app.support.SwingUtils;
import app.text.CharUtil;
import app.ui.Fonts;
import app.ui.TextContextMenu;
import app.ui.WrappedLabel;
import app.ui.dialog3.DialogContent;
import app.ui.dialog3.MessageDialog;

public class CreateLoginForm extends JPanel implements ActionListener {
	
	private LoginText text;
	/**
	 * Receives the validated and normalized values when submit succeeds.
	 */
	private InputListener controller;
	/**
	 * Owns the card layout; used to go back to the login card, or on to the progress card after a
	 * successful submit.
	 */
	private LoginFlowPanel flow;
	/**
	 * When false no OK button is built, so submit runs only when called directly.
	 */
	private boolean showOkButton;
	
	private JTextField nameField;
	private JCheckBox rememberBox;
	private JPasswordField passwordField;
	private JPasswordField confirmField;
	private JTextField lastNameField;
	private JButton backButton;
	
	
	
	public CreateLoginForm(LoginText text, InputListener controller, LoginFlowPanel flow, boolean showOkButton) {
		this.text = text;
		this.controller = controller;
		this.flow = flow;
		this.showOkButton = showOkButton;
		
		buildUi();
	}
	
	
	/**
	 * Called once from the constructor. Every child gets alignment 0 so the vertical BoxLayout
	 * lines them up on the left edge, and children are added top to bottom in the order they
	 * appear.
	 */
	public void buildUi() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		WrappedLabel mainLabel;
		
		mainLabel = new WrappedLabel(text.getCreateHeader(), 350);	
		mainLabel.setFont(Fonts.dialogBold14);
		mainLabel.setAntialias(true);
		mainLabel.setAlignmentX(0.0f);
		
		add(mainLabel);
		add(Box.createVerticalStrut(10));
		
		add(Box.createVerticalGlue());
		
		JPanel emailPanel;
		
		// The row is built around emailPanel before emailPanel is filled, so its label and field
		// are added afterwards through the reference kept here.
		add(SwingUtils.createIconRow(text.getUserIcon(), emailPanel = new JPanel()));
		
		emailPanel.setLayout(new BoxLayout(emailPanel, BoxLayout.Y_AXIS));
		emailPanel.setAlignmentX(0.0f);

		JLabel nameLabel;
		
		(nameLabel = new JLabel(text.getEmailLabel())).setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		nameLabel.setAlignmentX(0.0f);
		emailPanel.add(nameLabel);
		
		emailPanel.add(nameField = new JTextField());
		new TextContextMenu(nameField);
		nameField.setAlignmentX(0.0f);
		
		emailPanel.add(Box.createVerticalStrut(20));
		
		
		JPanel passwordPanel;
		
		add(SwingUtils.createIconRow(text.getPasswordIcon(), passwordPanel = new JPanel()));

		passwordPanel.setLayout(new BoxLayout(passwordPanel, BoxLayout.Y_AXIS));
		passwordPanel.setAlignmentX(0.0f);
		
		JPanel leftPanel, rightPanel;

		// Both halves are stacked in the vertical passwordPanel, so the confirm field sits below
		// the new-password field rather than beside it.
		passwordPanel.add(leftPanel = new JPanel());
		leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
		passwordPanel.add(rightPanel = new JPanel());
		rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
		
		
		JLabel newPwdLabel;
		
		(newPwdLabel = new JLabel(text.getNewPasswordLabel())).setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		newPwdLabel.setAlignmentX(0.0f);
		leftPanel.add(newPwdLabel);
		
		leftPanel.add(passwordField = new JPasswordField());
		passwordField.setEchoChar('*');
		passwordField.setAlignmentX(0.0f);
		
		
		JLabel confirmLabel;
		
		(confirmLabel = new JLabel(text.getConfirmPasswordLabel())).setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		confirmLabel.setAlignmentX(0.0f);
		rightPanel.add(confirmLabel);
		
		rightPanel.add(confirmField = new JPasswordField());
		confirmField.setEchoChar('*');
		confirmField.setAlignmentX(0.0f);


		// Checked by default; its state is passed unchanged to the controller on submit.
		passwordPanel.add(rememberBox = new JCheckBox(text.getRememberText(), true));
		rememberBox.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		rememberBox.setAlignmentX(0.0f);
		
		passwordPanel.add(Box.createVerticalStrut(20));
		
		
		JPanel lastNamePanel;
		
		add(SwingUtils.createIconRow(text.getLastNameIcon(), lastNamePanel = new JPanel()));
		
		lastNamePanel.setLayout(new BoxLayout(lastNamePanel, BoxLayout.Y_AXIS));
		lastNamePanel.setAlignmentX(0.0f);
		
		
		JLabel lastNameLabel;
		
		(lastNameLabel = new JLabel(text.getLastNameLabel())).setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		lastNameLabel.setAlignmentX(0.0f);
		lastNamePanel.add(lastNameLabel);
		
		lastNamePanel.add(lastNameField = new JTextField());
		new TextContextMenu(lastNameField);
		lastNameField.setAlignmentX(0.0f);
		
		
		// Caps the height at the preferred height, so the vertical BoxLayout gives extra space to
		// the glue instead of stretching the buttons.
		JPanel buttonPanel = new JPanel() {			
			public Dimension getMaximumSize() {
				return new Dimension(super.getMaximumSize().width, super.getPreferredSize().height);
			}
		};
		
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		
		// The back button's command is routed through actionPerformed to flow.showLogin.
		buttonPanel.add(backButton = SwingUtils.createButton(text.getBackText(), text.getCreateIcon()));
		backButton.setActionCommand("back");
		backButton.addActionListener(this);
		backButton.setHorizontalTextPosition(JButton.RIGHT);
		backButton.setVerticalTextPosition(JButton.CENTER);
		backButton.setFont(Fonts.dialogPlain10);
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(Box.createHorizontalStrut(10));
		if(showOkButton) {
			JButton okButton;
			
			buttonPanel.add(okButton = SwingUtils.createButton(text.getSubmitText(), text.getOkIcon()));
			okButton.setActionCommand("ok");
			okButton.addActionListener(this);
		}

		buttonPanel.setAlignmentX(0.0f);
		
		add(Box.createVerticalStrut(40));
		
		add(Box.createVerticalGlue());

		WrappedLabel createFooter;
		
		createFooter = new WrappedLabel(text.getCreateFooter(), 350);
		createFooter.setFont(Fonts.dialogBold14);
		createFooter.setAntialias(true);
		createFooter.setAlignmentX(0.0f);
		
		// The footer and button row are added after the glue, so they stay at the bottom as the
		// panel grows.
		add(createFooter);
		
		add(buttonPanel);
	}
	
	
	/**
	 * Compares lengths first, then each char in order, and returns false at the first difference.
	 * Two empty arrays match. Works on char arrays, so the passwords are not turned into Strings
	 * here.
	 */
	private boolean passwordsMatch(char[] pwd1, char[] pwd2) {
		if(pwd1.length != pwd2.length) {
			return false;
		}
		
		for(int nChar=0; nChar<pwd1.length; nChar++) {
			if(pwd1[nChar] != pwd2[nChar]) {
				return false;
			}
		}
		
		return true;
	}
	
	
	/**
	 * Runs every check before deciding, so the user sees all problems at once. For example, a
	 * blank last name plus a 4-char password gives two entries in one dialog.
	 */
	public void submit() {
		Vector<String> errors;
		String companyName, userName;
		char[] password, confirmPassword;
		
		errors = new Vector<String>();
		// Both texts go through FileNames.normalize before the checks and before submission, so
		// the controller gets the normalized forms.
		companyName = FileNames.normalize(lastNameField.getText());
		userName = FileNames.normalize(nameField.getText());
		password = passwordField.getPassword();
		confirmPassword = confirmField.getPassword();
		
		
		if(companyName.length() == 0) {
			errors.addElement(Localizer.getInstance().getString("login.create_error_null_last_name"));
		}
		
		if(!EmailValidator.isValidEmail(userName)) {
			errors.addElement(Localizer.getInstance().getString("login.create_error_incorrect_email"));
		}
		
		if(!passwordsMatch(password, confirmPassword)) {
			errors.addElement(text.getPasswordMismatchMessage());
		}
		
		// The length check is independent of the match check: mismatched 5-char and 7-char
		// passwords add both messages.
		if(password.length < 6) {
			errors.addElement(text.getPasswordTooShortMessage());
		}
		
		Vector<Character> unprintableList;
		
		// A null result is treated the same as an empty list.
		unprintableList = CharUtil.findUnprintable(password);
		
		if(unprintableList != null && unprintableList.size() > 0) {
			StringBuffer message;	
			
			message = new StringBuffer();
			
			// The message is the prefix, a space, then each offending char appended with no
			// separator.
			message.append(text.getPasswordRulesPrefix() + " ");
			
			for(int nChar=0; nChar<unprintableList.size(); nChar++) {
				message.append(unprintableList.elementAt(nChar).toString());
			}
			
			errors.addElement(message.toString());			
		}
		
		if(errors.size() == 0) {
			// The controller is called before the card switches; code 5 selects the progress card
			// in LoginFlowPanel.
			controller.submit(userName, password, rememberBox.isSelected(), companyName);
			
			// switch to the "CreatingLogin" card
			flow.closeWithResult(5);
			
			// Clears both arrays after use. Indexing confirmPassword by password.length holds here
			// because an empty error list means passwordsMatch passed, so both arrays have the
			// same length.
			for(int nChar=0; nChar<password.length; nChar++) {
				password[nChar] = 0;
				confirmPassword[nChar] = 0;
			}	
		} else {		
			DialogContent content;
			
			content = new DialogContent(text.getErrorDialogTitle());
			
			// Each error becomes one tip line, and the dialog is parented to the first frame AWT
			// reports.
			for(int nError=0; nError<errors.size(); nError++) {
				content.addTip(errors.elementAt(nError).toString());
			}
			
			(new MessageDialog(Frame.getFrames()[0], content)).showDialog();
		}
	}
	
	
	/* implementing ActionListener */
	
	public void actionPerformed(ActionEvent event) {
		// Commands match the action commands set on the buttons in buildUi.
		if("ok".equals(event.getActionCommand())) {
			submit();
		} else if("back".equals(event.getActionCommand())) {
			flow.showLogin();
		}
	}
	
}
