/*
 * Callback given the changed PhotoItem and an int change value.
 */
package app.core;

public interface PhotoListener {
	
	public void photoChanged(PhotoItem photoItem, int change);

}
