/*
 * Pairs one HeaderButton with one AccordionContent and handles the header's clicks. A click on an
 * expanded item collapses all items; otherwise the item asks the accordion to select it.
 * setSelected highlights the header and sets the pane's target, and refresh advances the pane's
 * animation.
 */
package ui.accordion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JPanel;

public class AccordionItem implements ActionListener {
    
    private Accordion accordion;
    private HeaderButton header;
    private AccordionContent content;
    
    public AccordionItem(Accordion accordion, String name, Icon icon, JPanel pane) {
        this.accordion = accordion;
        
        content = new AccordionContent(pane);
        header = new HeaderButton(name, icon);
        header.addActionListener(this);
    }
    
    public HeaderButton getHeader() {
        return header;
    }
    
    public AccordionContent getContent() {
        return content;
    }

    public void actionPerformed(ActionEvent e) {
        if (content.isExpanded()) {
            accordion.deselectAll();
        }
        else {
            accordion.select(this);
        } 
    }
    
    void setSelected(boolean selected) {
        header.setHighlighted(selected);
        content.setExpanded(selected);
    }
    
    public void refresh() {
        content.animate();
    }
}
