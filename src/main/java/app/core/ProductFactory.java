/*
 * Declares a user directory: rehash, addUser from login, password hash fields, ids, name and
 * email, lookup by id or login, enumeration, count and Refreshable listeners.
 */
package app.core;

import java.util.Enumeration;

public interface ProductFactory {

	public void rehash();

	public Session addUser(String login, String hashedPassword, String algorithm, String salt, String userId,
			String albumId, String firstName, String email);
	
	public Session findUser(String idOrLogin);

	public Enumeration getUsers();

	public void addListener(Refreshable listener);

	public int getUserCount();
}
