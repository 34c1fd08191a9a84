/*
 * Callback that a photo's listeners receive when its image is ready.
 */
package app.gallery.photo;

/**
 * PhotoListener
 */
public interface PhotoListener
{
	public void onImageReady(Photo p);

}
