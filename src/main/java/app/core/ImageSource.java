/*
 * Declares an image source with local and server ids, a name, a File and an opened stream, Product
 * listeners, and a settable uploaded flag.
 */
package app.core;

import java.io.File;
import java.io.InputStream;

public interface ImageSource {

	public String getLocalId();

	public String getServerId();

	public String getName();

	public File getFile();

	public InputStream openStream();

	public void addListener(Product listener);

	public void removeListener(Product listener);

	public void setServerId(String id);

	public boolean isUploaded();
	
	public void setUploaded(boolean uploaded);
}
