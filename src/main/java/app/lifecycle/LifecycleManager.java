package app.lifecycle;

import java.util.Vector;

import app.listen.Listener;
import app.listen.ListenerRegistry;

/**
 * A class that provides a central registry for stoppable objects, shutting them
 * down together and synchronously.
 */
public class LifecycleManager implements Listener {
	private static LifecycleManager instance;

	public static synchronized LifecycleManager getInstance() {
		if(instance == null) {
			instance = new LifecycleManager();
		}
		return instance;
	}
	
	private Vector listeners;
	
	public LifecycleManager() {
		this.listeners = new Vector();
		
        // Register with the listener registry so that we are told when to
        // shut down.
		ListenerRegistry.getInstance().register(this);
	}
	
	/**
	 * Add an open-ended object to this class' registry.  These objects will
	 * be shut down together.
	 */
	public void register(Stoppable s) {
		listeners.addElement(s);
	}

	/**
	 * Implement Listener : shut down all registered listeners.
	 */
	public void shutdownAll() {
		for(int i = 0; i < listeners.size(); i++) {
			Stoppable next = null;
			synchronized(listeners) {
				if(i < listeners.size()) {
					next = (Stoppable)listeners.elementAt(i);
				}
			}
			if(next != null) {
				try {
					next.halt();
				} catch (Throwable t) {
				}
			}
		}
		for(int i = 0; i < listeners.size(); i++) {
			Stoppable next = null;
			synchronized(listeners) {
				if(i < listeners.size()) {
					next = (Stoppable)listeners.elementAt(i);
				}
			}
			if(next != null) {
				try {
					next.awaitHalt();
				} catch (Throwable t) {
				}
			}
		}
	}
}
