/*
 * Callback that Accordion fires after select or deselectAll changes which item is open.
 */
package ui.accordion;

public interface AccordionListener {
    public void accordionChanged(Accordion accordion);
}
