package app.core;

import java.util.Enumeration;

public interface ProductFactory {

	public Session createSession(String title, String path, String name, String owner, String description,
			String timezone, String color, String keyData);
	
	public int count();

	public Session getSession(String sessionId);

	public Enumeration getSessions();

	public void addListener(Refreshable catalog);
}
