package app.image.scaling;

import java.awt.Image;

public interface ImageRequest {

	// Values returned by getState().
	public static final int UNLOADED = 1;
	public static final int PARTIALLY_LOADED = 2;
	public static final int FULLY_LOADED = 3;

	/**
	 * Cannot be called directly, the scheduler will call this as needed.
	 */
	public void execute();
	
	public int getState();

	/**
	 * Can return a null image if the source cannot be decoded by available decoders.
	 */
	public Image getImage();
	
	public void addListener(ImageLoadListener listener);
	public void removeListener(ImageLoadListener listener);

	public void addCompletionListener(ImageLoadListener listener);
	public void removeCompletionListener(ImageLoadListener listener);
	
	/**
	 * Return true if this is a high-priority request.
	 */
	public boolean isPriority();
	
}
