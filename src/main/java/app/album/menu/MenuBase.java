package app.album.menu;

public abstract class MenuBase
{
	/**
	 * @return menu item specified by the index
	 */
	public abstract MenuItemData getItem(int index);

	
	/**
	 * @return number of items in the menu
	 */
	public abstract int getItemCount();


	/**
	 * Performs an action associated with the command
	 * @param command The menu item command string
	 */
	public abstract void performAction(String command);

}
