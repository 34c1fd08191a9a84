/*
 * Holds one menu action's label, tooltip, normal and disabled icons, command string, priority,
 * optional accelerator and enabled state, and exposes them only through getters. A flags bit mask
 * records where the item appears.
 */
package app.album.menu;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class MenuItemData
{
	private String text;
	private String tooltip;
	private Icon icon;
	private Icon disabledIcon;
	private String command;
	/**
	 * Bit mask read by the isIn accessors: 1 tool bar, 2 popup menu, 4 menu bar, 8 properties tool
	 * bar; for example, 5 places the item in the tool bar and menu bar.
	 */
	private int flags;
	private int priority;
	private KeyStroke accelerator;
	private int index = -1;
	private boolean enabled;

	/*----[ Constructor ]-----------------------------------------------------*/

	public MenuItemData (String text, String tooltip, Icon icon, Icon disabledIcon,
		String command, int flags, int priority)
	{
		// Passes true for enabled, so items built this way start enabled with no accelerator.
		this (text, tooltip, icon, disabledIcon, command, flags, priority, true);
	}

	public MenuItemData (String text, String tooltip, Icon icon, Icon disabledIcon,
		String command, int flags, int priority, boolean enabled)
	{
		this.text = text;
		this.tooltip = tooltip;
		this.icon = icon;
		this.disabledIcon = disabledIcon;
		this.command = command;
		this.flags = flags;
		this.priority = priority;
		this.enabled = enabled;
	}

	public MenuItemData (String text, String tooltip, Icon icon, Icon disabledIcon,
		String command, int flags, int priority, KeyStroke accelerator)
	{
		// Chains through the seven-argument constructor, so enabled is true, then sets the
		// accelerator that no delegate accepts.
		this (text, tooltip, icon, disabledIcon, command, flags, priority);
		this.accelerator = accelerator;
	}

	public MenuItemData (String text, String tooltip, Icon icon, Icon disabledIcon,
		String command, int flags, int priority, KeyStroke accelerator, boolean enabled)
	{
		this (text, tooltip, icon, disabledIcon, command, flags, priority, enabled);
		this.accelerator = accelerator;
	}

	/*----[ Properties accessors ]--------------------------------------------*/

	public String getText ()		{ return text; }
	public String getTooltip ()		{ return tooltip; }
	public Icon getIcon ()			{ return icon; }
	public Icon getDisabledIcon ()	{ return disabledIcon; }
	public String getCommand ()		{ return command; }
	/**
	 * Each test masks one bit, so placements are independent and any combination may be set.
	 */
	public boolean isInToolBar ()	{ return (flags & 1)!=0; }
	public boolean isInPopupMenu ()		{ return (flags & 2)!=0; }
	public boolean isInMenuBar ()		{ return (flags & 4)!=0; }
	public boolean isInPropertiesToolBar ()	{ return (flags & 8)!=0; }
	public int getPriority ()		{ return priority; }
	public KeyStroke getAccelerator ()	{ return accelerator; }
	public boolean isEnabled ()		{ return enabled; }
}
