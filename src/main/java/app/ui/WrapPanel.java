/*
 * Flows its children left to right, wrapping to a new row when the next child would overrun the
 * visible width of the given scroll pane, then sets its own preferred size to the area used.
 */
package app.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class WrapPanel extends JPanel
{
	private JScrollPane scrollPane;
	private static final Dimension maxSize = new Dimension(65536, 65536);

	public WrapPanel(JScrollPane scrollPane)
	{
		super();
		this.scrollPane = scrollPane;
	}

	public Dimension getMaximumSize()
	{
		return maxSize;
	}

	public void doLayout()
	{
		int currentLeft = 0;
		int currentTop = 0;
		int lineHeight = 0;
		int width = scrollPane.getSize().width - 30; // Allow for vertical scrollbar
        
		for (int i = 0; i < getComponentCount(); i++)
        {
            Component component = getComponent(i);
            int componentWidth = component.getPreferredSize().width;
            int componentHeight = component.getPreferredSize().height;
			// The currentLeft > 0 test puts a child wider than the row at the start of a row
			// instead of leaving an empty row above it; e.g. at width 200, children 120 and 100
			// wide give 220 > 200, so the second moves down by the first row's height.
			if (currentLeft + componentWidth > width && currentLeft > 0)
			{
				currentTop += lineHeight;
				lineHeight = 0;
				currentLeft = 0;
			}
			component.setBounds(currentLeft, currentTop, componentWidth, componentHeight);
			currentLeft += componentWidth;
			lineHeight = Math.max(lineHeight, componentHeight);
		}

		// At least 128 by 128 even with no children or a narrow scroll pane.
		setPreferredSize(new Dimension(Math.max(128, width), Math.max(128, currentTop + lineHeight)));

	}

    /** Lays out the components again and redisplays the panel. */
    public void refresh()
    {
		doLayout();
		revalidate();
		repaint();
    }
    
	/**
	 * Scroll a component into view
	 * @param component the component to show
	 */
	public void scrollToComponent(Component component)
	{
		((JComponent) component).scrollRectToVisible(new Rectangle(0, 0, component.getWidth(),
				component.getHeight()));
	}

}
