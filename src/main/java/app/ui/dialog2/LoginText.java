/*
 * Supplies everything the login pages show or need from outside: headers, labels, footers, button
 * texts, icons, dialog titles and messages, saved logins, stored passwords and the
 * self-registration flag. LoginFlowPanel and its pages read these values while building their
 * components and again when reacting to input.
 */
package app.ui.dialog2;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JComponent;

public interface LoginText {

	public abstract String getAppTitle();

	
	public abstract String getLoginHeader();

	public abstract String getCreateHeader();


	public abstract String getLastNameLabel();
	
	public abstract String getUserLabel();

	public abstract String getPasswordLabel();

	public abstract String getConfirmPasswordLabel();

	public abstract String getEmailLabel();

	public abstract String getNewPasswordLabel();

	public abstract JComponent getFooterComponent();

	public abstract Icon getUserIcon();

	public abstract Icon getLastNameIcon();

	public abstract String getOkText();

	public abstract String getSubmitText();

	public abstract Icon getRetryIcon();

	/**
	 * LoginForm adds each element to the user combo and accepts null as meaning no saved logins.
	 */
	public abstract Enumeration getSavedLogins();

	/**
	 * LoginForm treats null as no stored entry, and an empty array as a user whose password is not
	 * remembered.
	 */
	public abstract char[] getStoredPassword(String userName);


	public abstract String getProgressText();

	public abstract String getLoadingText();


	public abstract String getRememberText();

	public abstract String getRememberLinkText();

	public abstract String getRetryText();


	public abstract String getCreateText();

	public abstract String getBackText();

	public abstract Icon getCreateIcon();

	public abstract Icon getOkIcon();


	public abstract String getFatalTitle();

	/**
	 * Passed as the message argument to JOptionPane, so it may be any object that JOptionPane can
	 * display.
	 */
	public abstract Object getFatalMessage();

	public abstract String getFailTitle();

	public abstract Object getFailMessage();

	public abstract String getCancelledTitle();

	public abstract Object getCancelledMessage();

	public abstract String getErrorTitle();

	public abstract Object getErrorMessage();

	public abstract String getSignInText();


	public abstract Icon getPasswordIcon();

	public abstract Icon getHintIcon();

	public abstract Icon getHelpIcon();

	public abstract String getCreateHint();

	public abstract String getLoginHint();

	public abstract String getHelpText();

	public abstract String getLoginFooter();

	public abstract String getCreateFooter();

	
	public abstract String getErrorDialogTitle();

	public abstract String getPasswordMismatchMessage();

	public abstract String getPasswordTooShortMessage();

	/**
	 * Shown in CreateLoginForm before the list of unprintable password characters.
	 */
	public abstract String getPasswordRulesPrefix();

	/**
	 * When true, the create card cannot be reached and the creating-login progress card is not
	 * built.
	 */
	public abstract boolean isSelfRegistrationDisabled();

	public abstract String getRegistrationClosedMessage();
	
}
