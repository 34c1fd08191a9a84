/*
 * Logs a user in on a background thread and reports the result through
 * LoginController.onLoginAction. A user already stored locally is tried against the server with
 * the saved hash, then with the typed password, and finally checked offline against the stored
 * hash. A user not stored locally goes through the two-step server exchange, has the account
 * fetched and stored, and has its whitelabel branding applied. Codes are 0 for success; 1 for an
 * exception or a failed account fetch; 2 when the first step fails for an unstored user; and 3 for
 * a rejected password.
 */
package app.config;

import java.io.File;

import app.api.AccountInfoResult;
import app.api.Credentials;
import app.api.GetUserRequest;
import app.api.LoginRequest;
import app.api.LoginRequest2;
import app.api.TokenResponse;
import app.api.WhitelabelInfoResponse;
import app.api.WhitelabelRequest;
import app.core.ProductFactory;
import app.core.Session;
import app.support.AppDirectories;
import app.support.Codec;
import app.support.FileUtils;
import app.support.Signer;

public class LoginThread extends Thread {
    private ProductFactory session;
    private LoginController listener;
    private String username;
    private char[] password;

    public LoginThread( ProductFactory session, LoginController listener,
            String username, char[] password ) {
        super( "Login Process" );
        this.session = session;
        this.listener = listener;
        this.username = username;
        this.password = password;
    }

    /**
     * The first request returns a salt, an algorithm and a token. The hash is sign(salt + pwd)
     * unless one is passed in, and the digest sent is sign(token + hash). The stored login name
     * takes precedence over the typed username. The salt and algorithm are saved even when the
     * second step fails, but the hash is saved only on success.
     */
    private boolean tryStoredLogin(Session data, String pwd, String hashedPassword) {
        String name;
        if (data.getUserInfo().getLogin().length() > 0) {
            name = data.getUserInfo().getLogin();
        }
        else {
        	name = username;
        }
        LoginRequest request = new LoginRequest( name );
        Credentials login = request.login();
        if (login.getCode() == 0) {
            data.getUserInfo().setSalt( login.getSalt() );
            data.getUserInfo().setAlgorithm( login.getAlgorithm() );
            if (hashedPassword == null) {
                hashedPassword = Signer.sign( login.getSalt() + pwd, login.getAlgorithm() );
            }
            String signedDigest = Signer.sign( login.getToken() + hashedPassword, login.getAlgorithm() );
            LoginRequest2 loginRequest2 = new LoginRequest2( name, login.getToken(), signedDigest );
            TokenResponse response2 = loginRequest2.execute();
            if (response2.getCode() == 0) {
                data.getUserInfo().setHashedPassword( hashedPassword );
                return true;
            }
        }
        return false;
    }

    private boolean tryDefaultLogin(Session data) {
        // The saved hash is tried first, and pwd stays null for that attempt. If it is rejected,
        // the typed password is hashed again with the salt just returned.
        if (data.getUserInfo().getHashedPassword().length() > 0) {
            if (tryStoredLogin( data, null, data.getUserInfo().getHashedPassword() )) {
                return true;
            }
        }
        if (tryStoredLogin( data, new String( password ), null )) {
            return true;
        }
        return false;
    }

    /**
     * Offline fallback. It returns true whenever the profile has a saved password and a non-empty
     * stored hash, without using the typed password. Otherwise it hashes the typed password with
     * the stored salt and algorithm and compares the result to the stored hash.
     */
    private boolean checkLocalPassword(Session domainStorage) {
        if (domainStorage.getUserInfo().isPasswordSaved() &&
            domainStorage.getUserInfo().getHashedPassword().length() > 0) {
            return true;
        }
        String salt = domainStorage.getUserInfo().getSalt();
        String algorithm = domainStorage.getUserInfo().getAlgorithm();
        String pass = new String( password );
        String hashedPassword = Signer.sign( salt + pass, algorithm );
        if (hashedPassword != null && hashedPassword.equals( domainStorage.getUserInfo().getHashedPassword() )) {
            return true;
        }
        return false;
    }

    public void run() {
        try {
            // Whether a local profile exists decides between the stored-user path and the
            // first-login path.
            Session session2 = session.findUser( username );
            if (session2 != null) {
            	if (tryDefaultLogin(session2)) {
                    Kernel2.getInstance().setCurrentProfile(session2);
                    listener.onLoginAction( 0 );
            	}
                else if (checkLocalPassword( session2 )) {
                    Kernel2.getInstance().setCurrentProfile(session2 );
                    listener.onLoginAction( 0 );
                }
                else {
                    listener.onLoginAction( 3 );
                }
            }
            else {
            	// Any Throwable on the network path reports 1, the same as the outer catch.
            	try {
		            LoginRequest request = new LoginRequest( username );
        	        Credentials loginResult = request.login();
	                if (loginResult.getCode() == 0) {
	                    String pass = new String( password );
	                    String hashedPassword = Signer.sign( loginResult.getSalt() + pass,
	                            loginResult.getAlgorithm() );
	                    String signedDigest = Signer.sign( loginResult.getToken() + hashedPassword,
	                            loginResult.getAlgorithm() );
	                    LoginRequest2 loginRequest2 = new LoginRequest2( username,
	                            loginResult.getToken(), signedDigest );
	                    TokenResponse response2 = loginRequest2.execute();
	                    // The account is stored with the hash computed from the typed password, so
	                    // later logins can go through tryDefaultLogin.
	                    if (response2.getCode() == 0) {
	                        GetUserRequest userRequest = new GetUserRequest( response2.getUserId(),
	                                response2.getToken() );
	                        AccountInfoResult accountInfo = userRequest.execute();
	                        if (accountInfo.getCode() == 0) {
	                            Session data = session.addUser( username, hashedPassword,
	                                loginResult.getAlgorithm(), loginResult.getSalt(),
	                                response2.getUserId(), accountInfo.getPrivateId(),
	                                accountInfo.getFullName(), accountInfo.getEmail() );
	                            data.getUserInfo().setAccountLevel( accountInfo.getAccountLevel(),
	                                accountInfo.getAccountExpiration() );
	                            data.getUserInfo().setAccountCreationDate( accountInfo.getCreationDate() );
	                            data.getUserInfo().setAccountModificationDate(
	                                accountInfo.getModificationDate() );
	                            data.getUserInfo().setApiRootUrl( accountInfo.getApiRoot() );
	                            data.getUserInfo().setMigrate( accountInfo.isMigrate() );
	                            // Branding is fetched from the account's API root. It is applied
	                            // only when the returned URL is non-empty, and the name only when
	                            // it is non-null.
	                            WhitelabelRequest whitelabelRequest = new WhitelabelRequest(
	                            	data.getUserInfo().getApiRootUrl() );
	                            WhitelabelInfoResponse whitelabelResponse = whitelabelRequest.fetch();
	                            if (whitelabelResponse.getCode() == 0) {
	                            	String whitelabelUrl = whitelabelResponse.getUrl();
	                            	if (whitelabelUrl != null && whitelabelUrl.length() > 0) {
	                                    data.getUserInfo().setWebRootUrl(whitelabelUrl);
	                                    String whitelabelName = whitelabelResponse.getName();
	                                    if (whitelabelName != null) {
		                                    data.getUserInfo().setBrandName(whitelabelName);
                                    		if (data.getUserInfo().getBrandName().length() > 0) {
			                                    // The logo is written once as "<brand>.logo" in the
			                                    // data directory, for example "X.logo" for brand X.
			                                    // It is skipped if the file already exists or the
			                                    // data fails to decode.
			                                    File logoFile = new File( AppDirectories.getInstance().getDataDir(),
			                                    		data.getUserInfo().getBrandName() + ".logo");
			                                    String logoData = whitelabelResponse.getLogo();
			                                    if (logoData != null && logoData.length() > 0 &&
			                                    		!logoFile.exists()) {
			                                        byte[] buffer = Codec.decode(logoData);
			                                        if (buffer != null) {
			                                            FileUtils.writeBytesToFile(buffer, logoFile);
			                                        }
			                                    }
                                    		}
	                                    }
	                            	}
	                            }
	                            // The profile becomes current only after the account data and
	                            // branding are stored.
	                            Kernel2.getInstance().setCurrentProfile(data);
	                            listener.onLoginAction( 0 );
	                        }
	                        else {
	                        	listener.onLoginAction( 1 );
	                        }
	                    }
	                    else {
	                        listener.onLoginAction( 3 );
	                    }
	                }
	                else {
	                    listener.onLoginAction( 2 );
	                }
	            }
	            catch (Throwable t) {
		    		listener.onLoginAction( 1 );
	            }
            }
        }
        catch (Throwable t) {
            listener.onLoginAction( 1 );
        }
    }
}
