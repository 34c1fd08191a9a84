/*
 * Menu entry with an empty command that holds child entries; they are kept in the order added, and
 * the live vector itself is returned.
 */
package app.album.menu;

import java.util.Vector;

import javax.swing.Icon;

public class SubMenuItem extends MenuItemData
{
	private Vector subItems = new Vector();


	public SubMenuItem(String _text, String _tooltip, Icon _icon, Icon _mediumIcon, int _group, int _priority)
	{
		super(_text, _tooltip, _icon, _mediumIcon, "", _group, _priority);
	}


	public void addSubItem(MenuItemData item)
	{
		subItems.addElement(item);
	}


	public Vector getSubItems()
	{
		return subItems;
	}

}
