package app.valnozo;

import java.util.Vector;

import app.image.ImageItem;

/**
 * Image rendering queue
 */
public class RenderQueue extends Thread {

	/**
	 * Owner
	 */
	private FixDialog owner;

	/**
	 * Render queue
	 */
	private Vector queue;

	/**
	 * Thread is running
	 */
	private boolean running = true;

	/**
	 * Whether we have any pending images
	 */
	private boolean pending = false;
	
	/**
	 * Constructor
	 */
	public RenderQueue(FixDialog owner) {
		super();
		this.owner = owner;
		queue = new Vector();
		// The thread starts as soon as the queue is constructed.
		start();
	}

	/**
	 * Adds an image to the rendering queue
	 */
	public void enqueue(ImageItem image) {
		synchronized (queue) {
			if (queue.size() > 0) {
				ImageItem item = (ImageItem) queue.elementAt(queue.size() - 1);
				// Only an immediate repeat of the last queued image is skipped. A, B, A is still
				// queued three times.
				if (item == image) {
					return;
				}

				// pending is set before notify, so isPending is true as soon as enqueue returns.
				pending = true;
				queue.addElement(image);
				queue.notify();
			} else {
				pending = true;
				queue.addElement(image);
				queue.notify();
			}
		}
	}

	/**
	 * Thread code
	 */
	public void run() {
		while (running) {
			synchronized (queue) {
				while (queue.size() == 0) {
					try {
						queue.wait();
					} catch (InterruptedException e) {
						// An interrupt ends the thread for good.
						running = false;
						return;
					}
				}
			}

			ImageItem item = null;

			// The item is taken in a second lock so that selectTool runs without holding the queue
			// lock.
			synchronized (queue) {
				if (queue.size() > 0) {
					item = (ImageItem) queue.elementAt(0);
					queue.removeElementAt(0);
				}
			}

			if (item != null) {
				owner.selectTool(item);
			}
			
			if(queue.size() == 0) {
				pending = false;
			}
		}
	}

	/**
	 * Returns TRUE if rendering has not completed
	 */
	public boolean isPending() {
		return pending;
	}
}
