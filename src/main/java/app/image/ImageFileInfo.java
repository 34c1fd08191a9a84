/*
 * Reads an image's width, height and format name from a file or a byte array through the first
 * ImageIO reader that recognises the data, without calling read on it. When no reader matches,
 * width and height stay 0 and the format name stays null, so callers see a 0×0 size and isJpeg
 * false for unrecognised input.
 */
package app.image;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.ImageInputStream;

public class ImageFileInfo {
    private int width = 0;
    private int height = 0;
    private String formatName;

    public ImageFileInfo(File file) {
        try {
            FileImageInputStream input = new FileImageInputStream(file);
            Iterator readers = ImageIO.getImageReaders(input);
            // Fields are assigned in order, so an IOException after getFormatName or getWidth
            // leaves the earlier values set and the later ones at their defaults.
            if (readers.hasNext()) {
                ImageReader reader = (ImageReader) readers.next();
                formatName = reader.getFormatName();
                reader.setInput(input);
                width = reader.getWidth(0);
                height = reader.getHeight(0);
                reader.dispose();
                input.close();
                while (readers.hasNext()) {
                    ((ImageReader) readers.next()).dispose();
                }
            }
        } catch (IOException ignored) {
        }
    }

    public ImageFileInfo(byte[] data) {
        try {
            ByteArrayInputStream stream = new ByteArrayInputStream(data);
            ImageInputStream input = ImageIO.createImageInputStream(stream);
            Iterator readers = ImageIO.getImageReaders(input);
            if (readers.hasNext()) {
                ImageReader reader = (ImageReader) readers.next();
                formatName = reader.getFormatName();
                reader.setInput(input);
                width = reader.getWidth(0);
                height = reader.getHeight(0);
                reader.dispose();
                while (readers.hasNext()) {
                    ((ImageReader) readers.next()).dispose();
                }
            }
            stream.close();
        } catch (IOException ignored) {
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isJpeg() {
        // Case-insensitive substring test, so any format name containing "jpeg" in any case
        // counts.
        return formatName != null && formatName.toUpperCase().indexOf("JPEG") >= 0;
    }
}
