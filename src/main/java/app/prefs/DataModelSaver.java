/*
 * Saves PrefStore objects on one background thread so that changes arriving close together are
 * written in one batch. Callers enqueue stores; the thread waits on the queue, pauses up to five
 * seconds, then saves what is queued. It registers itself with LifecycleManager and
 * ListenerRegistry; once running is false, enqueue saves on the caller's thread instead.
 */
package app.prefs;

import java.util.Vector;

import app.lifecycle.LifecycleManager;
import app.lifecycle.Stoppable;
import app.listen.Listener;
import app.listen.ListenerRegistry;

public class DataModelSaver extends Thread implements Stoppable, Listener {

	private Vector items;
	private static DataModelSaver instance;
	private boolean started = false;
	private boolean running = true;
	private boolean saveRequested = false;

	public static synchronized DataModelSaver getInstance() {
		if (instance == null) {
			instance = new DataModelSaver();
		}
		return instance;
	}

	private DataModelSaver() {
		super("DataModelSaverThread");
		items = new Vector();
		LifecycleManager.getInstance().register(this);
		ListenerRegistry.getInstance().register(this);
	}

	public void enqueue(PrefStore item) {
		// With running false no thread drains the queue, so the store is saved here at once and
		// anything it throws is discarded.
		if (!running) {
			try {
				item.save();
			} catch (Throwable e) {
			}
		} else {
			synchronized (items) {
				// A store already waiting is not queued twice; one save covers both requests.
				if (!items.contains(item)) {
					items.addElement(item);
					items.notify();
				}

				// The thread starts on the first enqueue; the started flag, checked under the
				// items lock, keeps start from being called twice.
				if (!started) {
					started = true;
					start();
				}
			}
		}
	}

	public void run() {
		for (;;) {
			synchronized (items) {
				while (running && items.size() == 0) {
					try {
						items.wait();
					} catch (InterruptedException e) {
					}
				}
			}

			// Wait a few seconds so that further changes are saved together
			for (int i = 0; i < 5; i++) {
				if (!running || saveRequested) {
					break;
				}

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}

			// Only the count taken here is saved this pass: with A and B queued, a store C added
			// while A saves is left for the next pass.
			saveRequested = false;
			int size = items.size();

			for (int i = 0; i < size; i++) {
				if (items.size() > 0) {
					PrefStore item = (PrefStore) items.elementAt(0);
					items.removeElementAt(0);

					item.save();
				}
			}

			if (!running) {
				break;
			}
		}
	}

	public void halt() {
		synchronized (items) {
			// Setting running and notifying under the lock wakes a thread blocked in items.wait,
			// which then saves what is pending and exits.
			running = false;
			items.notify();
		}
	}

	public void awaitHalt() {
		// Waits for the thread to end; join returns at once if the thread was never started.
		running = false;
		try {
			join();
		} catch (InterruptedException e) {
		}
	}
}
