/*
 * Paints a 24-pixel-high header button entirely by hand: gray panel and outline, icon, bold label,
 * a gray triangle and a white gloss over the top half. The highlighted flag adds a blue tint and
 * turns the triangle downward.
 */
package ui.accordion;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

import app.ui.Fonts;

public class HeaderButton extends JButton {
    
    private boolean highlighted = false;
    
    public HeaderButton(String text, Icon icon) {
        super(text, icon);
        setOpaque(false);
    }
    
    /**
     * Repaints only when the value actually changes.
     */
    public void setHighlighted(boolean highlighted) {
        if (highlighted != this.highlighted) {
            this.highlighted = highlighted;
            repaint();
        }
    }
    
    public Dimension getMinimumSize() {
        return new Dimension(super.getMinimumSize().width, 24);
    }
    
    public Dimension getPreferredSize() {
        return new Dimension(super.getPreferredSize().width, 24);
    }
    
    public Dimension getMaximumSize() {
        return new Dimension(1024, 24);
    }
    
    /**
     * Does not call super, so no look-and-feel border or pressed state appears; the fill stops one
     * row above the bottom and the outline ends at height-2.
     */
    public void paint(Graphics g) {
        g.setColor(new Color(240,240,240));
        g.fillRect(0, 0, getWidth(), getHeight() - 1);
        
        g.setColor(Color.gray);
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 2);
        
        if (highlighted) {
            g.setColor(new Color(192,224,255,96));
            g.fillRect(0, 0, getWidth(), getHeight() - 1);
        }
        
        // The icon must be an ImageIcon or the cast fails; it sits at x 24, y 4, left of the text
        // baseline at x 44, y 16.
        g.setFont(Fonts.dialogBold11);
        
        if (getIcon() != null)
            g.drawImage(((ImageIcon)getIcon()).getImage(), 24, 4, this);
        
        g.setColor(Color.black);
        g.drawString(getText(), 44, 16);

        Graphics2D g2d = (Graphics2D)g; 
        
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            
        g.setColor(Color.gray);
        
        // Arrow: pointing down when expanded, right when collapsed
        if (highlighted) {
            g.fillPolygon(new int[] {5, 10, 15}, new int[] {7, 17, 7}, 3);
        }
        else {
            g.fillPolygon(new int[] {5, 15, 5}, new int[] {6, 11, 16}, 3);
        }
        
        // Fades from clear at the top to opaque white at full height, but only the upper half is
        // filled: at height 24 the band covers y 1 to 10, reaching about alpha 106.
        Paint paint = new GradientPaint(0, 0, new Color(255, 255, 255, 0), 0, getHeight(), new Color(255, 255, 255, 255));
        
        g2d.setPaint(paint);
        
        g2d.fillRect(1, 1, getWidth() - 2, getHeight() / 2 - 2);
    }
}
