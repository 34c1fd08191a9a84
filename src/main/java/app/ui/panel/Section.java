package app.ui.panel;

import java.util.Enumeration;

import javax.swing.Icon;

/**
 * A Section describes a page whose groups of components are shown in a GroupListPanel.
 */
public interface Section
{
	String getTitle2();

	Icon getIcon2();

    void onShown();

    void onHidden();

	/**
	 * Supplies the groups of this section, in display order.
	 *
	 * @return The groups of this section
	 */
	Enumeration getGroups();
}
