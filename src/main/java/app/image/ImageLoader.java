/*
 * Reads the first image of a file with the first ImageIO reader that recognises it, returning null
 * when none does or when any Throwable is thrown.
 */
package app.image;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.FileImageInputStream;

public class ImageLoader {
    public static BufferedImage readImage(File file) {
        try {
            FileImageInputStream input = new FileImageInputStream(file);
            Iterator readers = ImageIO.getImageReaders(input);
            if (!readers.hasNext()) {
                return null;
            }
            ImageReader reader = (ImageReader) readers.next();
            reader.setInput(input);
            // Only index 0 is read, so later frames of multi-image files are ignored.
            BufferedImage image = reader.read(0);
            reader.dispose();
            input.close();
            // Disposes the remaining candidate readers, which were never given input.
            while (readers.hasNext()) {
                ((ImageReader) readers.next()).dispose();
            }
            return image;
        } catch (Throwable ignored) {
            return null;
        }
    }
}
