/*
 * Declares a status and ShipmentItem copies that can be updated, removed and looked up.
 */
package app.core;

import java.util.Enumeration;

public interface Order {
	
	public int getStatus();

	public Enumeration getCopies();

	public void updateCopy(String userKey, long checksum, int percent);

	public void removeCopy(String userKey);

	public ShipmentItem getCopy(String clientId);
}
