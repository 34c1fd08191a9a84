/*
 * Ordered list of sort keys, one per tree level, plus depth, reverse and grouped flags. Keys are
 * integers 1 to 5 that index fieldNames offset by one, with 0 meaning none. parseKeys reads a
 * colon-separated name string into keys and toKeyString writes the same form back, so "date:place"
 * becomes keys 2 and 5 and then "date:place" again.
 */
package app.gallery.ui;

import java.util.Vector;

import app.support.StringTokens;

/**
 * holds sortkeys which represent hierarchy node levels
 */
public class SortModel
{
	/**
	 * Position plus one is the key, and it also matches the item index in the sort combo boxes,
	 * where index 0 is the blank entry.
	 */
	private static final String fieldNames[] = { "user", "date", "month", "theme", "place" };

	private Vector sortKeys;
	private int depth = 1;
	private boolean reverse = true;
	private boolean grouped = true;
	public SortModel()
	{
		sortKeys = new Vector();
	}
	public void setDepth(int depth)
	{
		this.depth = depth;
	}
	public int getDepth()
	{
		return depth;
	}
	public void setReverse(boolean reverse)
	{
		this.reverse = reverse;
	}
	public void setGrouped(boolean grouped)
	{
		this.grouped = grouped;
	}
	public boolean isReverse()
	{
		return reverse;
	}
	public boolean isGrouped()
	{
		return grouped;
	}
	public void clear()
	{
		sortKeys.clear();
	}
	public void addKey(int keyIndex)
	{
		sortKeys.addElement(new Integer(keyIndex));
	}
	public int size()
	{
		return sortKeys.size();
	}
	public int getKey(int index)
	{
		// An index out of range returns 0, the blank choice.
		if (index >= 0 && index < sortKeys.size())
			return ((Integer)sortKeys.elementAt(index)).intValue();
		else
			return 0;
	}
	public void parseKeys(String keys)
	{
		// Unknown names are skipped, and keys are appended to any already held, so clear() must
		// come first to replace them.
		Vector vt = StringTokens.split(keys, ':');
		for (int i = 0; i < vt.size(); i++)
		{
			for (int j = 0; j < fieldNames.length; j++)
			{
				if (vt.elementAt(i).equals(fieldNames[j]))
				{
					addKey(j+1); // field index = index+1
					break;
				}
			}
		}
	}
	public String toKeyString()
	{
		if (sortKeys.size() > 0)
		{
			StringBuffer sb = new StringBuffer();
			// Every stored key must be 1 to 5, since key minus one indexes fieldNames.
			sb.append(fieldNames[((Integer)sortKeys.elementAt(0)).intValue()-1]);
			for (int i = 1; i < sortKeys.size(); i++)
			{
				sb.append(":");
				sb.append(fieldNames[((Integer)sortKeys.elementAt(i)).intValue()-1]);
			}
			return sb.toString();
		}
		else
			return "";
	}
}
