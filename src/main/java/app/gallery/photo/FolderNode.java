/*
 * Base for tree nodes holding an ordered list of children (photos and sub-nodes) and a list of
 * ContentListener objects. Photos are kept unique by key through a Hashtable, while addChild
 * appends without any check. getChildren() calls the subclass's load() first, so children are
 * filled in lazily on first access, and subclasses call notifyListeners() to report changes.
 */
package app.gallery.photo;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * FileFolder node
 */
public abstract class FolderNode implements Node
{
	private Vector children;
	private Vector listeners;
	/**
	 * Holds the node name passed to the constructor, which getName returns.
	 */
	private String photoKeys;

	private Hashtable photosByKey;
	
	public FolderNode(String name)
	{
		this.photoKeys = name;
		children = new Vector();
		listeners = new Vector();
		photosByKey = new Hashtable();
	}
	public void addListener(ContentListener listener)
	{
		if (!listeners.contains(listener))
			listeners.addElement(listener);
	}
	public void removeListener(ContentListener listener)
	{
		listeners.removeElement(listener);
	}
	
	public String getName()
	{
		return photoKeys;
	}
	
	public abstract void load();
	
	public void addPhoto(Photo p)
	{
		// A photo whose key is already present is ignored, so loading twice adds no duplicates.
		if (!photosByKey.containsKey(p.getKey()))
		{
			children.addElement(p);
			photosByKey.put(p.getKey(), p);
		}
	}
	public void addChild(Node n)
	{
		children.addElement(n);
	}
	public Enumeration getChildren()
	{
		load();
		return children.elements();
	}
	protected void notifyListeners()
	{
		// synchronize iterations for thread safety
		for (int i = 0; i < listeners.size(); i++)
		{
			ContentListener listener = null;
			synchronized (listeners)
			{
				// Checked again under the lock because a listener may be removed between the loop
				// test and this read.
				if (i < listeners.size())
					listener = (ContentListener) listeners.elementAt(i);
			}
			
			if (listener != null)
			{
				try
				{
					listener.onNodeChanged(this);
				}
				catch (Throwable t)
				{
				}
			}
		}
	}

}
