/*
 * Adjusts the red, green and blue levels of an image through three sliders, each starting at the
 * midpoint 0.5. transform2 turns each slider value into a per-channel offset and applies all three
 * in one lookup table. isJpeg reports whether every slider still sits at that neutral midpoint.
 */
package app.imaging.colorbalance;

import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.LookupOp;
import java.awt.image.LookupTable;
import java.awt.image.ShortLookupTable;

import javax.swing.Icon;

import app.image.DoubleValueItem;
import app.image.ImageItem;
import app.image.TypedItem;
import app.i18n.Localizer;
import app.ui.IconCache;

public class ColorBalanceFilter implements ImageItem {
    /**
     * Red, green and blue in that order; transform2 reads index 0, 1 and 2 as those channels.
     */
    private DoubleValueItem[] sliders;

    public ColorBalanceFilter() {
        sliders = new DoubleValueItem[3];
        sliders[0] = new DoubleValueItem(Localizer.getInstance().getString("imaging.edit_color_balance_red"), 0.5d);
        sliders[1] = new DoubleValueItem(Localizer.getInstance().getString("imaging.edit_color_balance_green"), 0.5d);
        sliders[2] = new DoubleValueItem(Localizer.getInstance().getString("imaging.edit_color_balance_blue"), 0.5d);
    }

    public String getDescription() {
        return Localizer.getInstance().getString("imaging.edit_color_balance");
    }

    public Icon getIcon() {
        return IconCache.getInstance().getIcon("fix_colorbalance.png");
    }

    /**
     * i must be 0 to 2, matching getCount; any other index throws ArrayIndexOutOfBoundsException.
     */
    public TypedItem getItem(int i) {
        return sliders[i];
    }

    public int getCount() {
        return 3;
    }

    public BufferedImage transform2(BufferedImage fileImage) {
        double r = sliders[0].getValue();
        double g = sliders[1].getValue();
        double b = sliders[2].getValue();

        short[][] lut = new short[3][256];

        // Centring on 0.5 makes the midpoint a zero shift, and each offset is 128 times the
        // distance from it: a slider at 0.75 adds 32, so input 10 becomes 42.
        r = r - 0.5d;
        g = g - 0.5d;
        b = b - 0.5d;

        for (int i = 0; i < 256; i++) {
            // The shifted level is clamped to 0..255 before it is stored.
            lut[0][i] = (byte) Math.max(0, Math.min(255, (int) (i + 128d * r)));
            lut[1][i] = (byte) Math.max(0, Math.min(255, (int) (i + 128d * g)));
            lut[2][i] = (byte) Math.max(0, Math.min(255, (int) (i + 128d * b)));
        }
        // Offset 0 means the tables start at input level 0, and each band gets its own table:
        // lut[0] for the first band, lut[1] for the second, lut[2] for the third.
        LookupTable lookupTable = new ShortLookupTable(0, lut);
        BufferedImageOp op = new LookupOp(lookupTable, null);
        BufferedImage output = op.filter(fileImage, null);
        return output;
    }

    public boolean isJpeg() {
        double r = sliders[0].getValue();
        double g = sliders[1].getValue();
        double b = sliders[2].getValue();
        // The exact comparison is true only when no slider has moved, which is the case where
        // every offset is zero.
        return r == 0.5d && g == 0.5d && b == 0.5d;
    }
}
