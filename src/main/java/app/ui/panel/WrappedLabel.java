package app.ui.panel;

import javax.swing.JComponent;

public class WrappedLabel extends app.ui.WrappedLabel implements ComponentHolder
{
    /**
     * Creates an instance with a width of 500.
     *
     * @param text <code>String</code> being the value of the label.
     */
    public WrappedLabel(String text) {
        super(text, 500);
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
}
