/*
 * Wraps a caller's panel in a borderless scroll pane and reports a height that moves between zero
 * and the content's preferred height plus 4. setExpanded only records the target; animate must be
 * called repeatedly, as the accordion's timer does, for currentHeight to move. Each step
 * revalidates, so the parent's layout picks up the new preferred size.
 */
package ui.accordion;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AccordionContent extends JPanel {
    
    private JPanel content;
    private JScrollPane scrollPane;
    private boolean expanded = false;
    /**
     * Height shown right now, in pixels; 0 means a newly built pane starts collapsed.
     */
    private int currentHeight = 0;
    
    public AccordionContent(JPanel content) {
        this.content = content;
        
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        
        content.setAlignmentX(0);
        content.setOpaque(true);
        content.setBackground(Color.white);
        
        scrollPane = new JScrollPane(content);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.setAlignmentX(0);
        scrollPane.getVerticalScrollBar().setUnitIncrement(16);
        scrollPane.setBackground(Color.white);

        add(scrollPane);
        
        setOpaque(true);
        
        // This 2-pixel inset matches the offsets doLayout gives the scroll pane.
        setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
    }
    
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        
        g.setColor(Color.lightGray);
        g.drawRect(0,0,getWidth() - 1, getHeight() - 2);
    }
    
    public void doLayout() {
        scrollPane.setBounds(2, 2, getWidth() - 4, getHeight() - 4);
    }
    
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
    
    public Dimension getPreferredSize() {
        // The preferred height follows currentHeight, adding 4 for the border only while expanded.
        return new Dimension(content.getPreferredSize().width + 24, expanded ? currentHeight + 4 : currentHeight);
    }
    
    public Dimension getMinimumSize() {
        return new Dimension(content.getMinimumSize().width + 24, expanded ? currentHeight + 4 : currentHeight);
    }
    
    public Dimension getMaximumSize() {
        // While expanded, the maximum follows the content's own maximum, so a BoxLayout parent may
        // stretch the pane.
        if (expanded) {
            return new Dimension(content.getMaximumSize().width + 24, content.getMaximumSize().height + 4);
        }
        
        return new Dimension(content.getMaximumSize().width + 24, currentHeight);
    }
    
    public boolean isExpanded() {
        return expanded;
    }
    
    // One animation step: grow towards the content height or shrink towards zero
    void animate() {
        if (expanded) {
            int height = content.getPreferredSize().height + 4;
            if (currentHeight < height) {
                // Adds a quarter of the remaining gap, at least 1 px, so it never overshoots; a
                // target of 104 from 0 goes 26, 45, 59, and so on, until it reaches 104 exactly.
                currentHeight += Math.max(1, (height - currentHeight) / 4);
                revalidate();
                repaint();
            }
        }
        else {
            if (currentHeight > 0) {
                // Integer math removes a quarter per step; 100 goes 75, 56, 42, and so on, and
                // reaches 0 because 1*3/4 is 0.
                currentHeight *= 3;
                currentHeight /= 4;
                revalidate();
                repaint();
            }
        }
    }
}
