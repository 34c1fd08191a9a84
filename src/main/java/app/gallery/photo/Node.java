/*
 * Tree node with a name, lazily listed children and listeners that are told of content changes.
 */
package app.gallery.photo;

import java.util.Enumeration;

/**
 * Node
 */
public interface Node
{
	public String getName();
	public Enumeration getChildren();
	public void addListener(ContentListener listener);
	public void removeListener(ContentListener listener);
	
}
