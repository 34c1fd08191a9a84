/*
 * A Swing panel fixed at 432 pixels wide that places its children as full-width rows stacked from
 * the bottom.
 */
package app.slideshow;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

public class ColumnPanel extends JPanel
{

  public ColumnPanel()
  {
    super();
  }

  public Dimension getMinimumSize()
  {
    return new Dimension(432, 432);
  }

  public Dimension getPreferredSize()
  {
    return new Dimension(432, 432);
  }

  public Dimension getMaximumSize()
  {
    return new Dimension(432, 65536);
  }

  // stacks the children upwards from the bottom edge
  public void doLayout()
  {
    int top = this.getHeight();
    int bottom = this.getWidth();
    int y = top;

    // Heights 100 then 50 in a 432-high panel put the last child at y 382 and the one before it at
    // 282.
    for (int i = this.getComponentCount() - 1; i >= 0; i--)
    {
      Component c = getComponent(i);
      Dimension size = c.getPreferredSize();

      c.setBounds(0, y - size.height, bottom, size.height);
      y -= size.height;
    }
  }
}
