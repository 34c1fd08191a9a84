package app.album.selectphotos;

import app.gallery.photo.Node;

public interface PhotoSelectionListener
{
	/**
	 * Notification that a node was double-clicked in the grid.
	 *
	 * \param photo Node which was activated.
	 */
	void onPhotoToggled(Node photo);

	/**
	 * Notification that some item was changed in the selection grid.
	 *
	 * \param sender Sender reporting the change.
	 */
	void onItemChanged(SelectPhotosPanel sender);
}
