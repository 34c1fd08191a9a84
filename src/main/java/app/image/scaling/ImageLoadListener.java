package app.image.scaling;

public interface ImageLoadListener {

	/**
	 * Called when the progress changes, runs in the background loader thread.
	 */
	public void onImageReady(ImageRequest task);

}
