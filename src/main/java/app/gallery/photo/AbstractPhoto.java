/*
 * Base for photos that keeps a list of PhotoListener objects and calls each one when the photo's
 * image is ready; hashCode and equals both come from getKey(), so two photos with equal keys count
 * as the same photo in hashed collections.
 */
package app.gallery.photo;

import java.util.Vector;

/**
 * AbstractPhoto
 */
public abstract class AbstractPhoto implements Photo
{
	private Vector listeners = new Vector();

	public AbstractPhoto()
	{
	}
	public void addListener(PhotoListener listener)
	{
		if (!listeners.contains(listener))
			listeners.addElement(listener);
	}
	
	public void removeListener(PhotoListener listener)
	{
		listeners.removeElement(listener);
	}
	public int hashCode()
	{
		return getKey().hashCode();
	}
	public boolean equals(Object other)
	{
		if (other instanceof Photo)
		{
			return ((Photo)other).getKey().equals(getKey());
		}
		else
			return false;
	}

	protected void notifyListeners()
	{
		// synchronize iterations for thread safety
		for (int i = 0; i < listeners.size(); i++)
		{
			PhotoListener listener = null;
			synchronized (listeners)
			{
				// The size is checked again under the lock because a listener may be removed
				// between the loop test and this read; an index that has fallen off the end leaves
				// listener null and is skipped.
				if (i < listeners.size())
					listener = (PhotoListener) listeners.elementAt(i);
			}
			
			if (listener != null)
			{
				// Anything a listener throws is swallowed, so the remaining listeners are still
				// called.
				try
				{
					listener.onImageReady(this);
				}
				catch (Throwable t)
				{
				}
			}
		}
	}

}
