/*
 * Builds one titled, vertically stacked box per group of the Section, holding each group's
 * components with 10-pixel gaps, and tells the Section when the panel is shown or hidden.
 */
package app.ui.panel;

import java.awt.Component;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class GroupListPanel extends JPanel implements AncestorListener
{
	private Section section;

	public GroupListPanel(Section section)
	{
		this.section = section;
		buildGroups();
		addAncestorListener(this);
	}

	private void buildGroups()
	{
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		Enumeration e = section.getGroups();
		while (e.hasMoreElements())
		{
			// Groups must be ListenerList objects and their entries ComponentHolder objects, or
			// these casts throw ClassCastException.
			ListenerList listenerList = (ListenerList) e.nextElement();
			JPanel groupPanel = new JPanel();
			groupPanel.setBorder(BorderFactory.createTitledBorder(listenerList.getName()));
			groupPanel.setLayout(new BoxLayout(groupPanel, BoxLayout.Y_AXIS));
			groupPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			Enumeration listeners = listenerList.getListeners();
			while (listeners.hasMoreElements())
			{
				ComponentHolder holder = (ComponentHolder) listeners.nextElement();
				groupPanel.add(holder.asComponent());
				groupPanel.add(Box.createVerticalStrut(10));
			}
			add(groupPanel);
		}
		// Trailing glue takes the spare height so the groups stay packed at the top.
		add(Box.createVerticalGlue());
	}

	public void ancestorAdded(AncestorEvent event)
	{
		// Fires each time the panel gains a showing ancestor, so onShown may run more than once.
		section.onShown();
	}

	public void ancestorMoved(AncestorEvent event)
	{
	}

	public void ancestorRemoved(AncestorEvent event)
	{
		section.onHidden();
	}
}
