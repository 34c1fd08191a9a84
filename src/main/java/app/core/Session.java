package app.core;

import java.util.Enumeration;
import java.util.Vector;

public interface Session {

	public int getSize();

	public Enumeration getEntries();

	public Options getOptions();

	public Preferences2 getPreferences();

	public ProjectStore getProjectStore();

	public Product getProduct();

	public Product findProduct(String key);

	public void setProduct(Product product);

	public void addProduct(Product product);

	public void removeProduct(Product product);

	public Product getProductByKey(String key);

	public Product getProductByName(String name);

	public Product getCurrentProduct();

	public Vector getProducts();

	public Vector getSelectedProducts();

	public void addObserver(Observer observer);

	public void removeObserver(Observer observer);

	public String getSessionId();

	public int getTimeout();

	public boolean hasProduct(String key);

	public int getOrderCount();

	public int getPhotoCount();

	public int getFlags();

	public int getVersion();

	public void setVersion(int version);
}
