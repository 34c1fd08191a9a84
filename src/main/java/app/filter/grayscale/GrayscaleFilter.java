/*
 * Offers one on/off option that turns an image into gray tones. The option's label, the filter
 * description and its icon come from the localizer and the icon cache. transform2 returns the
 * input image untouched while the option is off.
 */
package app.filter.grayscale;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;

import javax.swing.Icon;

import app.i18n.Localizer;
import app.image.ImageItem;
import app.image.StringFlagItem;
import app.image.TypedItem;
import app.ui.IconCache;

public class GrayscaleFilter implements ImageItem {
    private StringFlagItem[] options;
    
    public GrayscaleFilter() {
        options = new StringFlagItem[1];
        options[0] = new StringFlagItem(Localizer.getInstance().getString("imaging.edit_black_and_white_apply"), false);
    }

    public String getDescription() {
        return Localizer.getInstance().getString("imaging.edit_black_and_white");
    }

    public Icon getIcon() {
        return IconCache.getInstance().getIcon("fix_blackandwhite.png");
    }

    public TypedItem getItem(int index) {
        return options[index];
    }

    public int getCount() {
        return 1;
    }

    public BufferedImage transform2(BufferedImage image) {
        if (options[0].isSelected() == false) return image;

        ColorConvertOp filter = new ColorConvertOp(ColorSpace.getInstance(ColorSpace.CS_GRAY), null);
        // The destination is an opaque RGB image of the same size, so any alpha in the source is
        // dropped from the result.
        BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        return filter.filter(image, result);
    }

    /**
     * Reports true exactly while the option is unselected, which is the inverse of when transform2
     * does any work.
     */
    public boolean isJpeg() {
        return options[0].isSelected() == false;
    }
}
