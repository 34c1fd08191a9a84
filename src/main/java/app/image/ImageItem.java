/*
 * Contract for an image entry: description, icon, indexed TypedItem children, a BufferedImage
 * transform and a JPEG flag.
 */
package app.image;

import java.awt.image.BufferedImage;

import javax.swing.Icon;

public interface ImageItem {
    String getDescription();

    Icon getIcon();

    int getCount();

    TypedItem getItem(int index);

    BufferedImage transform2(BufferedImage image);

    boolean isJpeg();
}
