// Stand-in for com.sun.image.codec.jpeg.JPEGImageDecoder, the JPEG decoder of
// the old Sun JDKs (removed from the JDK). Only the members the program calls;
// made by the JPEGCodec stand-in.
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Decodes one JPEG image.
 */
public interface JPEGImageDecoder {
	/**
	 * Returns the decoded image, of type BufferedImage.TYPE_INT_RGB.
	 */
	BufferedImage decodeAsBufferedImage() throws IOException;
}
