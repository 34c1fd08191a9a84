/*
 * Stacks header buttons and their collapsible content panes vertically in one panel. addItem
 * appends a header/content pair and marks only the first item added as selected; clicking a header
 * then calls select or deselectAll, which update every item's selected state and notify the
 * listener. Selection only sets each pane's target. While the panel has a displayed ancestor, a 50
 * ms Swing timer calls refresh on every item, which steps each pane's height, and doLayout sizes
 * the children from their changing preferred heights.
 */
package ui.accordion;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class Accordion extends JPanel implements AncestorListener, ActionListener {
    
    /**
     * Starts at 0 even before any item exists; deselectAll sets it to -1 when no item is open.
     */
    private int selectedIndex = 0;
    /**
     * Holds AccordionItem objects in insertion order, so item i owns components 2i (header) and
     * 2i+1 (content).
     */
    private Vector items;
    private AccordionListener listener;
    private Timer animationTimer;
    
    public Accordion(AccordionListener listener) {
        this.listener = listener;
        
        items = new Vector();
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        
        addAncestorListener(this);
    }
    
    public void addItem(String name, Icon icon, JPanel pane) {
        AccordionItem item = new AccordionItem(this, name, icon, pane);
        items.addElement(item);
        
        item.getHeader().setAlignmentX(0);
        item.getContent().setAlignmentX(0);
        
        add(item.getHeader());
        add(item.getContent());
        
        // The first item starts selected, but its pane still has zero height and grows through the
        // timer.
        if (items.size() == 1) {
            item.setSelected(true);
        }
        
        revalidate();
        repaint();
    }
    
    public void doLayout() {
        // Each child is capped at the panel height minus one 24-pixel header per pair, never below
        // 24; for example, 300 px tall with 3 pairs (6 components) gives 300 - 24*6/2 = 228.
        int headerHeight = 24;
        
        // Components come in header/content pairs
        int contentHeight = Math.max(headerHeight, getHeight() - (headerHeight * getComponentCount() / 2));

        int y = 0;
        for (int i = 0; i < getComponentCount(); i++) {
            Component c = getComponent(i);
            
            int h = Math.min(contentHeight, c.getPreferredSize().height);
            c.setBounds(0, y, getWidth(), h);
            
            y += h;
        }
        
        int width = getWidth();
        for (int i = 0; i < getComponentCount(); i++) {
            width = Math.max(width, getComponent(i).getPreferredSize().width);
        }
        
        // The size hints are reset only when the stacked height changes, so the preferred height
        // follows the animation while the maximum height stays effectively unbounded.
        if (y != getPreferredSize().height) {
            setPreferredSize(new Dimension(width, y));
            setMaximumSize(new Dimension(width, 65536));
            setMinimumSize(new Dimension(width, headerHeight * 2 * getComponentCount()));
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Matches by identity; an item not in the list leaves every item deselected but selectedIndex
     * unchanged.
     */
    public void select(AccordionItem selectedItem) {
        for (int i = 0; i < items.size(); i++) {
            AccordionItem item = (AccordionItem)items.elementAt(i);
            if (item == selectedItem) {
                selectedIndex = i;
                item.setSelected(true);
            }
            else {
                item.setSelected(false);
            }
        }
        
        revalidate();
        repaint();
        
        if (listener != null) {
            listener.accordionChanged(this);
        }
    }
    
    public void ancestorAdded(AncestorEvent ae) {
        // Runs on the event thread only while the accordion sits in a hierarchy; ancestorRemoved
        // stops and drops it, so the animation pauses while the accordion is detached.
        animationTimer = new Timer(50, this);
        animationTimer.setRepeats(true);
        animationTimer.start();
    }

    public void ancestorMoved(AncestorEvent ae) {
    }

    public void ancestorRemoved(AncestorEvent ae) {
        if (animationTimer != null) {
            animationTimer.stop();
            animationTimer = null;
        }
    }
    
    public void actionPerformed(ActionEvent e) {
        for (int i = 0; i < items.size(); i++) {
            AccordionItem item = (AccordionItem)items.elementAt(i);
            item.refresh();
        }
    }    
    
    /**
     * Package-private; an item calls it when its already expanded header is clicked again.
     */
    void deselectAll() {
        selectedIndex = -1;
        
        for (int i = 0; i < items.size(); i++) {
            AccordionItem item = (AccordionItem)items.elementAt(i);
            item.setSelected(false);
        }
        
        revalidate();
        repaint();
        
        if (listener != null) {
            listener.accordionChanged(this);
        }
    }
}
