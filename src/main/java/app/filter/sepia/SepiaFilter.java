/*
 * Tints an image sepia when its single option is selected. transform2 first renders the image
 * through the gray color space into an opaque RGB copy. It then remaps each color band of that
 * copy through a 256-entry lookup table that raises red and green and lowers blue. With the option
 * off, the input image is returned as is.
 */
package app.filter.sepia;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.awt.image.LookupOp;
import java.awt.image.ShortLookupTable;

import javax.swing.Icon;

import app.i18n.Localizer;
import app.image.ImageItem;
import app.image.StringFlagItem;
import app.image.TypedItem;
import app.ui.IconCache;

public class SepiaFilter implements ImageItem {
    private StringFlagItem[] options;

    public SepiaFilter() {
        options = new StringFlagItem[1];
        options[0] = new StringFlagItem(Localizer.getInstance().getString("imaging.edit_sepia_apply"), false);
    }

    public String getDescription() {
        return Localizer.getInstance().getString("imaging.edit_sepia");
    }

    public Icon getIcon() {
        return IconCache.getInstance().getIcon("fix_sepia.png");
    }

    public TypedItem getItem(int index) {
        return options[index];
    }

    public int getCount() {
        return 1;
    }

    public BufferedImage transform2(BufferedImage image) {
        if (options[0].isSelected() == false) return image;

        double strength = 1.0;
        strength = options[0].isSelected() ? strength : 0.0;

        short[][] map = new short[3][256];

        ColorConvertOp op = new ColorConvertOp(ColorSpace.getInstance(ColorSpace.CS_GRAY), null);
        BufferedImage source = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        op.filter(image, source);

        // Each band shifts level i by a fixed offset (+51.2 red, +25.6 green, -10.24 blue) and
        // adds -0.13 times (i - 127), which flattens contrast around mid-gray. For example, i =
        // 127 gives r 178.2, g 152.6 and b 116.76, while i = 0 gives r 67.71, g 42.11 and b 6.27.
        for (int i = 0; i < 256; i++) {
            double r = i + 51.2;
            r += (i - 127) * 0.10;
            r += (i - 127) * -0.23;

            // Red and green can pass 255 at the top end, so they are capped; for example, i = 255
            // gives r 289.56 and g 263.96 before the cap.
            r = Math.min(255, r);

            double g = i + 25.6;
            g += (i - 127) * 0.10;
            g += (i - 127) * -0.23;
            g = Math.min(255, g);


            double b = i - 10.24;
            b += (i - 127) * 0.10;
            b += (i - 127) * -0.23;
            b = Math.max(0, b);


            map[0][i] = (byte) r;
            map[1][i] = (byte) g;
            map[2][i] = (byte) b;
        }

        // Offset 0 with three arrays gives one table per band, matching the three bands of the
        // TYPE_INT_RGB copy. The null destination lets LookupOp create the output image.
        ShortLookupTable table = new ShortLookupTable(0, map);
        LookupOp transformation = new LookupOp(table, null);
        return transformation.filter(source, null);
    }

    public boolean isJpeg() {
        return options[0].isSelected() == false;
    }
}
