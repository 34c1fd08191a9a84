package app.core;

public interface ShipmentItem {

	public String getName();

	public long getCost();

	public int getQuantity();

	public void setCost(long cost);

	public void setQuantity(int quantity);
	
	public String getCode();

	public String getType();

	public String getDescription();
}
