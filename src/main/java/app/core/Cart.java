package app.core;

public interface Cart {

	public Collection getCollection();

	public String getId();
	public String getNumber();
	public String getToken();
	public long getCreated();
	public String getName();

	public boolean isOpen();
	public boolean isLocked();
	public void setState(String state);

	public String getState();
	
	public boolean isComplete();

}
