/*
 * Callback given the ItemTracker after its index changes.
 */
package app.shipping.preview;

public interface ItemIndexListener {
	public void changed(ItemTracker tracker);
}
