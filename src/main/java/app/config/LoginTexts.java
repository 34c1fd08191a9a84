/*
 * Supplies the login and account-creation dialog with its labels, messages, icons and footer. Most
 * texts are looked up by key through the Localizer singleton on each call. Icons come from
 * IconCache at size 16 or 24. Saved profiles and stored passwords are fetched from the owning
 * LoginController. The self-registration switch and its message come from LocalizedProperties.
 */
package app.config;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JComponent;

import app.i18n.Localizer;
import app.ui.IconCache;
import app.ui.dialog2.LoginText;
import app.ui.sidebanner.SideBanner;

/**
 * Login text provider for username/password dialog.
 */
public class LoginTexts implements LoginText
{
	/**
	 * Used directly by getStoredPassword and getSavedLogins, so it must not be null when those are
	 * called.
	 */
	private LoginController owner;

	public LoginTexts( LoginController owner )
	{
		this.owner = owner;
	}

	public String getCreateHeader()
	{
		return Localizer.getInstance().getString( "login.create_account" );
	}

	public String getUserLabel()
	{
		return Localizer.getInstance().getString( "login.your_email" );
	}

	public String getLoginHeader()
	{
		return Localizer.getInstance().getString( "login.welcome" );
	}

	public String getOkText()
	{
		return Localizer.getInstance().getString( "koffeeware.ok" );
	}

	public String getPasswordLabel()
	{
		return Localizer.getInstance().getString( "login.your_password" );
	}

	public String getConfirmPasswordLabel()
	{
		return Localizer.getInstance().getString( "login.retype_password" );
	}

	public String getRememberText()
	{
		return Localizer.getInstance().getString( "login.save_password" );
	}

	/**
	 * Passes the user name straight to the owner and returns its answer unchanged.
	 */
	public char[] getStoredPassword( String userName )
	{
		return owner.getPasswordChars( userName );
	}

	/**
	 * Profiles are enumerated by the owner; nothing is filtered here.
	 */
	public Enumeration getSavedLogins()
	{
		return owner.getProfiles();
	}

	public String getFailTitle()
	{
		return Localizer.getInstance().getString( "login.wrong_login_title" );
	}

	/**
	 * Declared as Object by the interface, but this class always returns a localized String.
	 */
	public Object getFailMessage()
	{
		return Localizer.getInstance().getString( "login.wrong_login_message" );
	}

	public String getFatalTitle()
	{
		return Localizer.getInstance().getString( "login.wrong_password_title" );
	}

	public Object getFatalMessage()
	{
		return Localizer.getInstance().getString( "login.wrong_password_message" );
	}

	/**
	 * The cancelled case is reported with the email-already-exists texts.
	 */
	public String getCancelledTitle()
	{
		return Localizer.getInstance().getString( "login.email_already_exists_title" );
	}

	public Object getCancelledMessage()
	{
		return Localizer.getInstance().getString( "login.email_already_exists_message" );
	}

	public String getLoadingText()
	{
		return Localizer.getInstance().getString( "login.checking_label" );
	}

	public String getProgressText()
	{
		return Localizer.getInstance().getString( "login.creating_label" );
	}

	public String getErrorTitle()
	{
		return Localizer.getInstance().getString( "login.login_service_unavailable_title" );
	}

	public Object getErrorMessage()
	{
		return Localizer.getInstance().getString( "login.login_service_unavailable_message" );
	}

	/**
	 * Despite the last-name wording, the label uses the full-name key.
	 */
	public String getLastNameLabel()
	{
		return Localizer.getInstance().getString( "koffeeware.your_full_name" );
	}

	public Icon getCreateIcon()
	{
		return IconCache.getInstance().getIcon( "previousstep", 16 );
	}

	/**
	 * Uses the same key as getCreateHeader, so the header and the link show the same text.
	 */
	public String getCreateText()
	{
		return Localizer.getInstance().getString( "login.create_account" );
	}

	public String getBackText()
	{
		return Localizer.getInstance().getString( "login.use_existing_account" );
	}

	public Icon getOkIcon()
	{
		return IconCache.getInstance().getIcon( "check", 24 );
	}

	public Icon getUserIcon()
	{
		return IconCache.getInstance().getIcon( "user", 24 );
	}

	public Icon getPasswordIcon()
	{
		return IconCache.getInstance().getIcon( "key", 24 );
	}

	public Icon getLastNameIcon()
	{
		return IconCache.getInstance().getIcon( "about", 24 );
	}

	public String getSubmitText()
	{
		return Localizer.getInstance().getString( "koffeeware.create" );
	}

	public String getSignInText()
	{
		return Localizer.getInstance().getString( "login.remember_dialog_text" );
	}

	public Icon getHintIcon()
	{
		return IconCache.getInstance().getIcon( "help", 16 );
	}

	public String getRememberLinkText()
	{
		return Localizer.getInstance().getString( "login.remember_text" );
	}

	/**
	 * Returns the cancel text, and getHelpIcon pairs it with the check icon.
	 */
	public String getHelpText()
	{
		return Localizer.getInstance().getString( "koffeeware.cancel" );
	}

	/**
	 * The retry action is shown with the delete icon at size 24.
	 */
	public Icon getRetryIcon()
	{
		return IconCache.getInstance().getIcon( "delete", 24 );
	}

	public Icon getHelpIcon()
	{
		return IconCache.getInstance().getIcon( "check", 24 );
	}

	public String getCreateHint()
	{
		return Localizer.getInstance().getString( "login.remember_contacting" );
	}

	public String getRetryText()
	{
		return Localizer.getInstance().getString( "login.remember_failed" );
	}

	public String getLoginHint()
	{
		return Localizer.getInstance().getString( "login.remember_success" );
	}

	/**
	 * Returns a fixed resource path, not a text passed through the Localizer.
	 */
	public String getErrorDialogTitle()
	{
		return "messages/create_login_error.properties";
	}

	/**
	 * Shares its key with getUserLabel, so both fields show the same label.
	 */
	public String getEmailLabel()
	{
		return Localizer.getInstance().getString( "login.your_email" );
	}

	public String getNewPasswordLabel()
	{
		return Localizer.getInstance().getString( "login.create_choose_password" );
	}

	public String getPasswordRulesPrefix()
	{
		return Localizer.getInstance().getString( "login.create_error_characters_not_allowed" );
	}

	public String getPasswordMismatchMessage()
	{
		return Localizer.getInstance().getString( "login.create_error_password_mismatch" );
	}

	public String getPasswordTooShortMessage()
	{
		return Localizer.getInstance().getString( "login.create_error_password_too_short" );
	}

	/**
	 * Reads the product name, which is "unknown" when the property is absent.
	 */
	public String getAppTitle()
	{
		return ProductInfo.getProduct();
	}

	public String getLoginFooter()
	{
		return Localizer.getInstance().getString( "login.not_registered" );
	}

	public String getCreateFooter()
	{
		return Localizer.getInstance().getString( "login.already_registered" );
	}

	/**
	 * Registration counts as disabled whenever the login.create property has any non-empty value;
	 * if the key is absent, the empty default gives length 0 and registration stays open.
	 */
	public boolean isSelfRegistrationDisabled()
	{
		return LocalizedProperties.getInstance().getProperty( "login.create", "" ).length() > 0;
	}

	/**
	 * Reads the same property as isSelfRegistrationDisabled, so the message is empty exactly when
	 * registration is open.
	 */
	public String getRegistrationClosedMessage()
	{
		return LocalizedProperties.getInstance().getProperty( "login.create", "" );
	}

	/**
	 * Builds a new banner on every call, so two dialogs never share one component.
	 */
	public JComponent getFooterComponent()
	{
		return new SideBanner();
	}
}
