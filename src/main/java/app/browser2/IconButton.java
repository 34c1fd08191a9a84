/*
 * A flat Swing button that paints its own icon and hover outline. The constructor fixes the size,
 * turns off the default painting and registers the button as its own mouse listener. The mouse
 * callbacks set hovered and pressed flags and repaint, and paint reads those flags.
 */
package app.browser2;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * simple button to display an icon
 */
public class IconButton extends JButton implements MouseListener {
	private boolean pressed = false;
	private boolean hovered = false;
	private boolean expanded = false;
	private static final Color borderColor = new Color(240, 240, 240);

	/**
	 * create iconbutton
	 * @param icon
	 * @param tooltip
	 * @param expanded
	 */
	public IconButton(Icon icon, String tooltip, boolean expanded) {
		super(icon);
		this.expanded = expanded;
		// Expanded width 28 leaves an 8-pixel dropdown strip left of the icon, so paint draws the
		// icon at x 10 instead of 2.
		int size = expanded ? 28 : 20;
		setPreferredSize(new Dimension(size, 20));
		setMaximumSize(new Dimension(size, 20));
		setMinimumSize(new Dimension(size, 20));
		setToolTipText(tooltip);
		setBorderPainted(false);
		setOpaque(false);
		setContentAreaFilled(false);
		addMouseListener(this);
	}

	/**
	 * paint it
	 */
	public void paint(Graphics g) {
		// draw hover border
		if (hovered) {
			g.setColor(borderColor);
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);

			if (expanded) {
				// dropdown marker
				g.drawRect(0, 0, 8, getHeight() - 1);
				// These three lines are 5, 3 and 1 pixels wide, forming a small downward triangle
				// centered at x 4.
				g.drawLine(2, getHeight() / 2 - 1, 6, getHeight() / 2 - 1);
				g.drawLine(3, getHeight() / 2, 5, getHeight() / 2);
				g.drawLine(4, getHeight() / 2 + 1, 4, getHeight() / 2 + 1);
			}
		}

		// draw icon
		int offs = 0;

		// Pressing shifts the icon one pixel right and down.
		if (pressed) {
			offs = 1;
		}

		// The original composite is restored after drawing, so the 50% alpha used when disabled
		// does not affect later painting.
		Composite c = ((Graphics2D) g).getComposite();

		if (!isEnabled()) {
			((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
		}

		g.drawImage(((ImageIcon) getIcon()).getImage(), (expanded ? 10 : 2) + offs, 2 + offs, this);
		((Graphics2D) g).setComposite(c);
	}

	/**
	 * ignore
	 */
	public void mouseClicked(MouseEvent e) {

	}

	/**
	 * start hover
	 */
	public void mouseEntered(MouseEvent e) {
		// Hover only starts while enabled, but exit always clears it.
		if (isEnabled()) {
			hovered = true;
			repaint();
		}
	}

	/**
	 * stop hover
	 */
	public void mouseExited(MouseEvent e) {
		hovered = false;
		repaint();
	}

	/**
	 * start alt-paint
	 */
	public void mousePressed(MouseEvent e) {
		pressed = true;
		repaint();
	}

	/**
	 * stop alt-paint
	 */
	public void mouseReleased(MouseEvent e) {
		pressed = false;
		repaint();
	}
}
