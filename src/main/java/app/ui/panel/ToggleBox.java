package app.ui.panel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * Specialisation of <code>JCheckBox</code> that reports changes of its 
 * state to a <code>SelectionListener</code> and can be checked or 
 * unchecked via a method.
 */
public class ToggleBox extends JCheckBox implements ComponentHolder, ItemListener
{
    /** SelectionListener which will receive notification of changes. */
    private SelectionListener listener;

    /**
     * Creates a new <code>ToggleBox</code> instance.
     *
     * @param label <code>String</code> label of checkbox
     * @param state initial state of checkbox.
     * @param listener <code>SelectionListener</code> receiving state changes.
     */
    public ToggleBox(String label, boolean state, SelectionListener listener) {
        super(label, state);
        this.listener = listener;

        addItemListener(this);
        setAlignmentX(JComponent.LEFT_ALIGNMENT);
    }
    
    /**
     * Returns this instance.
     * Used by implementors of <code>ComponentHolder</code>.
     *
     * @return <code>JComponent</code> implementing instance.
     */
    public JComponent asComponent() {
        return(this);
    }

    /**
     * Update the selected state of this toggle.
     *
     * @param selected boolean indicating toggle state.
     */
    public void setChecked(boolean selected) {
        if (selected != isSelected()) {
            setSelected(selected);
        }
    }

    /**
     * Capture changes to item state inform attached listener.
     * 
     * @param e <code>ItemEvent</code> being the change event.
     */
    public void itemStateChanged(ItemEvent e) {
        listener.onChanged(this, (e.getStateChange() == ItemEvent.SELECTED));
    }
}
