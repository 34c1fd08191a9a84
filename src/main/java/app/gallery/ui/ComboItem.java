/*
 * Label and icon pair shown as one choice in the sort combo boxes; both renderers read these two
 * fields to draw each row.
 */
package app.gallery.ui;

import javax.swing.Icon;

/**
 * list item for popup
 */
public class ComboItem
{
	private String label;
	private Icon icon;

	public ComboItem(String label, Icon icon)
	{
		this.label = label;
		this.icon = icon;
	}
	public String getLabel()
	{
		return label;
	}
	public Icon getIcon()
	{
		return icon;
	}
}
