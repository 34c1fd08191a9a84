package app.core;

import java.util.Enumeration;

public interface Order {
	
	public Enumeration getItems();

	public ShipmentItem getShipment(String type);

	public void addShipment(String name, long cost, int quantity);

	public void removeShipment(String type);

	public int getCount();
}
