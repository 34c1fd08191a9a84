/*
 * Holds a flag and two dimensions for one image, set once at construction.
 */
package app.thumbnail.cache;

public class ThumbnailInfo {
    private boolean hasAlpha;

    private int height;
    private int width;

    public ThumbnailInfo(boolean hasAlpha, int height, int width) {
        this.hasAlpha = hasAlpha;
        this.height = height;
        this.width = width;
    }

}
