package app.ui.panel;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Contains a named list of listeners of the same type.
 */
public class ListenerList
{
    /** String being the name of this list. */
    private String name;

    /** Maintains the list of listeners' for this object. */
    private Vector listeners;

    /**
     * Creates a new <code>ListenerList</code> instance.
     *
     * @param name <code>String</code> name of this type.
     */
    public ListenerList(String name) {
        this.name = name;
        listeners = new Vector();
    }

    /**
     * Returns the name of the list/listener type.
     *
     * @return <code>String</code> containing type name.
     */
    public String getName() {
        return(name);
    }

    /**
     * Adds the specified listener to this list.
     *
     * @param listener <code>ComponentHolder</code> to add.
     */
    public void addListener(ComponentHolder listener) {
        listeners.addElement(listener);
    }
    
    /**
     * Returns an enumeration of listeners in list order.
     *
     * @return <code>Enumeration</code> of listener elements.
     */
    protected Enumeration getListeners() {
         return(listeners.elements());
    }
}
