/*
 * A solid-colour block whose height is fixed at size and whose preferred width is size,
 * left-aligned so a BoxLayout may stretch it up to 16384 wide.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

public class ColorSwatch extends JPanel
{
    public ColorSwatch(int size, Color color)
    {
        super();
        setBackground(color);
        setMinimumSize(new Dimension(size, size));
        setPreferredSize(new Dimension(size, size));
        setMaximumSize(new Dimension(16384, size));
        setAlignmentX(Component.LEFT_ALIGNMENT);
    }

}
