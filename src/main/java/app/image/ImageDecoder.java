/*
 * Decodes an image file into a BufferedImage by one of two routes: the com.sun JPEG codec, or the
 * first ImageIO reader that claims the file. decodeImage picks the route from the running Java
 * version, while decodeFile always uses the codec. Each method returns null instead of throwing
 * when decoding fails.
 */
package app.image;

import com.sun.image.codec.jpeg.JPEGCodec;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.FileImageInputStream;

public class ImageDecoder {
    public static BufferedImage decodeStream(InputStream stream) {
        try {
            // Decodes through the JPEG codec only, so non-JPEG data throws here and the caller
            // gets null.
            BufferedImage image = JPEGCodec.createJPEGDecoder(stream).decodeAsBufferedImage();
            stream.close();
            return image;
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static BufferedImage decodeFile(File file) {
        try {
            return decodeStream(new FileInputStream(file));
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static BufferedImage decodeImage(File file) {
        // Version strings starting with 1.4 or 1.5 take the codec route; any other falls through
        // to ImageIO.
        if (System.getProperty("java.version").startsWith("1.4") || System.getProperty("java.version").startsWith("1.5")) {
            return decodeFile(file);
        }
        try {
            FileImageInputStream input = new FileImageInputStream(file);
            Iterator readers = ImageIO.getImageReaders(input);
            if (!readers.hasNext()) {
                return null;
            }
            ImageReader reader = (ImageReader) readers.next();
            reader.setInput(input);
            // Only image index 0 is read, so later frames of a multi-image file are ignored.
            BufferedImage image = reader.read(0);
            reader.dispose();
            input.close();
            while (readers.hasNext()) {
                ((ImageReader) readers.next()).dispose();
            }
            return image;
        } catch (Throwable ignored) {
            return null;
        }
    }
}
