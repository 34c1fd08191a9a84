package app.core;

import java.util.Enumeration;

public interface Collection {

	public void addListener(CollectionListener l);

	public void removeListener(CollectionListener l);

	public Enumeration getEntries();

	public void addSession(Session session, String id);
	public void addEntry(String title, String name, String owner, long created, boolean selected);

	public void removeCart(Cart cart);

	public long getTotalSize();

	public Cart getCart(String cartId);
	public boolean containsCart(String cartId);
}
