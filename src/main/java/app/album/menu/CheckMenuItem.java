/*
 * Menu entry with a fixed checked state, no tooltip or icons, and the given enabled flag.
 */
package app.album.menu;

public class CheckMenuItem extends MenuItemData
{
	private boolean checked;


	public CheckMenuItem(String _text, String _cmd, int _group, int _priority, boolean _checked, boolean enabled)
	{
		super(_text, "", null, null, _cmd, _group, _priority, enabled);
		checked = _checked;
	}


	public boolean isChecked()
	{
		return checked;
	}

}
