/*
 * Drives the login and account-creation dialog. Each submit overload keeps the credentials and
 * starts a worker thread. The worker reports a result code back through onLoginAction or
 * onCreateAction. On code 0 the dialog is disposed, the saved-password flag and the last used
 * login are stored, and the GUI starts. Other codes close the dialog with a result and show a
 * numbered message. setView must be called before any result arrives, since both handlers and
 * cancel use the view.
 */
package app.config;

import java.util.Enumeration;
import java.util.Vector;

import app.api.PasswordChangeRequest;
import app.core.Session;
import app.support.AppDirectories;
import app.ui.dialog2.DialogControl;
import app.ui.dialog2.InputListener;

/**
 * Controller for the login and account-creation dialog.
 *
 * Starts login or account creation, reports the result to the dialog and
 * remembers the last used profile.
 */
public class LoginController implements InputListener
{
	private Kernel2						parent;
	private DialogControl				listener;
	private boolean						rememberPassword	= false;
	private LoginTexts					texts;
	private String						username;
	private char[]						password;

	public LoginController( Kernel2 parent )
	{
		this.parent = parent;
		this.texts = new LoginTexts( this );
	}

	public int getStatus()
	{
		if( parent.getStorage().getUserCount() > 0 )
			return 2;

		return 2;
	}

	public void setView( DialogControl listener )
	{
		this.listener = listener;
	}

	/**
	 * Starts account creation with the given login data.
	 */
	public void submit( String loginName, char[] password, boolean remember, String token )
	{
		rememberPassword = remember;
		username = loginName;
		// The password is copied into an array owned by this controller, which is the one handed
		// to the account thread.
		this.password = new char[ password.length ];
		System.arraycopy( password, 0, this.password, 0, password.length );
		new AccountCreatorThread( parent.getStorage(), this, loginName, this.password, token ).start();
	}

	/**
	 * Handles the result code of an account creation.
	 */
	public void onCreateAction( int action )
	{
		// 0 means success; other codes select the error shown in the dialog
		switch( action )
		{
			case 0:
				listener.dispose();
				// Persists the remember choice on the now current profile before the GUI starts.
				Kernel2.getInstance().getCurrentProfile().getUserInfo().setPasswordSaved( rememberPassword );
				// The login name is stored under "profile.last_used" in the application
				// preferences.
				AppDirectories.getInstance().getPreferences().put( "profile.last_used", username );
				parent.onGuiStarted();
				break;

			// Codes 1 and 3 close the dialog with result 3 and code 2 with result 2, each showing
			// its own message. Unknown codes change nothing.
			case 1:
				listener.closeWithResult( 3 );
				listener.showMessage( 12 );
				break;

			case 2:
				listener.closeWithResult( 2 );
				listener.showMessage( 11 );
				break;

			case 3:
				listener.closeWithResult( 3 );
				listener.showMessage( 13 );
				break;
		}
	}

	/**
	 * Starts a login with the given credentials.
	 */
	public void submit( String loginName, char[] password, boolean remember )
	{
		rememberPassword = remember;
		username = loginName;
		this.password = new char[ password.length ];
		System.arraycopy( password, 0, this.password, 0, password.length );
		new LoginThread( parent.getStorage(), this, loginName, password ).start();
	}

	/**
	 * Handles the result code of a login attempt.
	 */
	public void onLoginAction( int action )
	{
		// 0 means success; other codes select the error shown in the dialog
		switch( action )
		{
			case 0:
				listener.dispose();
				Kernel2.getInstance().getCurrentProfile().getUserInfo().setPasswordSaved( rememberPassword );
				AppDirectories.getInstance().getPreferences().put( "profile.last_used", username );
				parent.onGuiStarted();
				break;

			// Every login failure closes with result 2. Codes 1, 2 and 3 show messages 3, 2 and 1
			// respectively.
			case 1:
				listener.closeWithResult( 2 );
				listener.showMessage( 3 );
				break;

			case 2:
				listener.closeWithResult( 2 );
				listener.showMessage( 2 );
				break;

			case 3:
				listener.closeWithResult( 2 );
				listener.showMessage( 1 );
				break;
		}
	}

	public void cancel()
	{
		// Gives the kernel the chance to exit before the dialog goes away.
		parent.exitIfNeeded();
		listener.dispose();
	}

	/**
	 * Returns null for an unknown user, an empty array when no password is saved, and sixteen '*'
	 * placeholders when one is. The stored password itself is never returned.
	 */
	public char[] getPasswordChars( String name )
	{
		Session profile = parent.getStorage().findUser( name );
		if( profile != null )
		{
			if( profile.getUserInfo().isPasswordSaved() )
			{
				char[] password = new char[ 16 ];
				for( int i = 0; i < password.length; i++ )
					password[i] = '*';
				return password;
			}
			else
				return new char[0];
		}
		return null;
	}
	
	public Enumeration getProfiles()
	{
		Vector userNames = new Vector();
		Enumeration profiles = parent.getStorage().getUsers();
		while( profiles.hasMoreElements() )
		{
			Session profile = (Session) profiles.nextElement();
			
			// Both the login and the full name of each profile are offered. Duplicates are
			// dropped, so two profiles sharing a full name yield one entry.
			if( !userNames.contains( profile.getUserInfo().getLogin() ) )
				userNames.addElement( profile.getUserInfo().getLogin() );
	
			if( !userNames.contains( profile.getUserInfo().getFullName() ) )
				userNames.addElement( profile.getUserInfo().getFullName() );
		}

		return userNames.elements();
	}

	public LoginTexts getTexts()
	{
		return texts;
	}

	public void showMessage( String msg )
	{
		// The request runs on a new thread. setBusy is therefore called from that background
		// thread, with true only when the result code is 0.
		new Thread()
		{
			public void run()
			{
				PasswordChangeRequest passwordRequest = new PasswordChangeRequest( msg );
				if( passwordRequest.changePassword().getCode() == 0 )
					listener.setBusy( true );
				else
					listener.setBusy( false );
			}
		}.start();
	}
}
