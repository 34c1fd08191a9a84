/*
 * Returns scaled images from an LruCache. Each lookup uses a key object that identifies the file
 * and target size and can also produce the image by scaling the file with smoothing on.
 */
package app.thumbnail.cache;

import java.awt.image.BufferedImage;
import java.io.File;

import app.cache.CacheLoader;
import app.cache.LruCache;
import app.image.scaling.ImageResizer;

/**
 * An object that loads scaled images using a LruCache
 */
public class BufferedThumbnailLoader {
    private LruCache cache;

    public BufferedThumbnailLoader(LruCache cache) {
        this.cache = cache;
    }

    public BufferedImage loadImage(File file, int width, int height) {
        return (BufferedImage) cache.get(new ThumbnailKey(file, width, height));
    }

    /**
     * Serves as both the cache key and the CacheLoader. Equality is by absolute path plus exact
     * width and height.
     */
    private class ThumbnailKey implements CacheLoader {
        private int byteSize, width, height;
        private File file;
        private int hash;

        public ThumbnailKey(File file, int width, int height) {
            // The weight estimates four bytes per pixel; for example, 100x80 gives 32000.
            byteSize = (width * height) * 4;
            this.width = width;
            this.height = height;
            this.file = file;
            // The hash adds width and height, so 100x80 and 80x100 of one file share a hash;
            // equals still tells them apart by comparing each size.
            this.hash = file.getAbsolutePath().hashCode() + width + height;
        }

        public File getFile() {
            return file;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int weight() {
            return byteSize;
        }

        /**
         * Reads and scales the file anew each time it is called.
         */
        public Object load() {
            ImageResizer resizer = new ImageResizer(file);
            resizer.setSmooth(true);
            return resizer.scale(width, height);
        }

        public int hashCode() {
            return hash;
        }

        public boolean equals(Object o) {
            if (o instanceof ThumbnailKey) {
                return ((ThumbnailKey) o).getFile().getAbsolutePath().equals(getFile().getAbsolutePath()) &&
                        ((ThumbnailKey) o).getWidth() == getWidth() && ((ThumbnailKey) o).getHeight() == getHeight();
            } else {
                return false;
            }
        }

    }
}
