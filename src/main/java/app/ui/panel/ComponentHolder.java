package app.ui.panel;

import javax.swing.JComponent;

/**
 * Interface common to all items that can hold a <code>Swing</code> 
 * component.
 */
public interface ComponentHolder
{
    /**
     * Returns the <code>JComponent</code> visualisation.
     *
     * @return <code>JComponent</code> being the visualition.
     */
    public JComponent asComponent();
}
