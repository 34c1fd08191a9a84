package app.listen;

import java.util.Vector;

/**
 * This class keeps a list of registered listeners.
 */
public class ListenerRegistry {
    private static ListenerRegistry instance;

    private Vector listeners = new Vector();

    /**
     * Singleton instance creator.
     *
     * @return an instance of the ListenerRegistry class
     */
    public synchronized static ListenerRegistry getInstance() {
        if (instance == null) {
            instance = new ListenerRegistry();
        }
        return (instance);
    }

    /**
     * Adds a new listener to the registry.
     */
    public void register(Listener listener) {
        listeners.addElement(listener);
    }
}
