/*
 * Callbacks for moving to the next or previous photo and for info changes.
 */
package app.ui.album;

public interface PhotoNavigationListener {
	
	public void next();
	public void previous();
	public void onInfoChanged();
}
