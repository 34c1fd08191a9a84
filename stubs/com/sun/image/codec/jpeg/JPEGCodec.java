// Stand-in for com.sun.image.codec.jpeg.JPEGCodec, the JPEG codec of the old
// Sun JDKs (removed from the JDK). Decodes through javax.imageio; only the
// members the program calls.
package com.sun.image.codec.jpeg;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Makes JPEG decoders.
 */
public class JPEGCodec {
	private JPEGCodec() {
	}

	/**
	 * Returns a decoder that reads one JPEG image from the stream.
	 */
	public static JPEGImageDecoder createJPEGDecoder(final InputStream in) {
		return new JPEGImageDecoder() {
			public BufferedImage decodeAsBufferedImage() throws IOException {
				BufferedImage image = ImageIO.read(in);
				if (image == null) {
					throw new IOException("not a readable JPEG image");
				}
				if (image.getType() == BufferedImage.TYPE_INT_RGB) {
					return image;
				}
				// The old codec gave TYPE_INT_RGB; ImageIO gives 3-byte or gray types.
				BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
				Graphics2D g = rgb.createGraphics();
				g.drawImage(image, 0, 0, null);
				g.dispose();
				return rgb;
			}
		};
	}
}
