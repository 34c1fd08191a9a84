/*
 * Registers a new account on a background thread and reports the outcome to the LoginController as
 * a numeric code. run sends the username, password and full name in a UserCreateRequest. On
 * response code 0 it hashes the server salt followed by the password with the server's algorithm,
 * stores the user through the ProductFactory, and makes that Session Kernel2's current profile
 * before reporting 0. Code 409 reports 2, and any other code reports 3.
 */
package app.config;

import app.api.LoginParamsResponse;
import app.api.UserCreateRequest;
import app.core.ProductFactory;
import app.core.Session;
import app.support.Signer;

public class AccountCreatorThread extends Thread {
    private ProductFactory session;
    private LoginController listener;
    private String username;
    private char[] password;
    private String fullName;

    public AccountCreatorThread( ProductFactory session, LoginController listener,
            String username, char[] password, String fullName ) {
        super( "Login Creator" );
        this.session = session;
        this.listener = listener;
        this.username = username;
        this.password = password;
        this.fullName = fullName;
    }

    public void run() {
        String pwd = new String( password );
        UserCreateRequest req = new UserCreateRequest( username, new String( pwd ), fullName );
        LoginParamsResponse response = req.createUser();
        if (response.getCode() == 0) {
            // The stored hash is Signer.sign(salt + password, algorithm), the same form
            // LoginThread builds, so this account can later log in with its saved hash.
            String hashedPassword = Signer.sign( response.getSalt() + pwd,
                response.getAlgorithm() );
            Session data = session.addUser( username, hashedPassword,
                response.getAlgorithm(), response.getSalt(), response.getUserId(),
                response.getPrivateId(), fullName, username );
            Kernel2.getInstance().setCurrentProfile(data);
            listener.onCreateAction(0);
        }
        else if (response.getCode() == 409) {
            listener.onCreateAction(2);
        }
        else {
            listener.onCreateAction(3);
        }
    }
}
