/*
 * Declares subscribing, unsubscribing, checking and enumerating subscribers by user id.
 */
package app.core;

import java.util.Enumeration;

public interface Registry {

	public Enumeration getSubscribers();
	public void subscribe(String userId);
	public void unsubscribe(String userId);
	public boolean isSubscribed(String userId);
}
