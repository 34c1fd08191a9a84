/*
 * Declares a client's id, name, key and note with a settable checksum and percent.
 */
package app.core;

public interface ShipmentItem {

	public String getClientId();

	public long getChecksum();

	public int getPercent();

	public void setChecksum(long checksum);

	public void setPercent(int percent);
	
	public String getClientName();

	public String getClientKey();

	public String getClientNote();
}
