package app.core;

import java.util.Enumeration;

public interface Registry {

	public Enumeration keys();
	public void unregister(String key);
	public void register(String key);
	public boolean isRegistered(String key);
}
