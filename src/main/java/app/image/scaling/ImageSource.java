package app.image.scaling;

/**
 * Any object containing an image or a disk file, can be made sources for loading an image-request.
 */
public interface ImageSource {
	
	public Object getSource();

}
