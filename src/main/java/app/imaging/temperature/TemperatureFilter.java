/*
 * Warms or cools an image from a single slider that starts at 0.5. transform2 turns the slider's
 * distance from the midpoint into opposite offsets for red and blue and a small green offset, then
 * applies them in a lookup table. isJpeg reports whether the slider is at the midpoint.
 */
package app.imaging.temperature;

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

public class TemperatureFilter implements ImageItem {
    private DoubleValueItem[] sliders;

    public TemperatureFilter() {
        sliders = new DoubleValueItem[1];
        sliders[0] = new DoubleValueItem(Localizer.getInstance().getString("imaging.edit_color_temperature"), 0.5d);
    }

    public String getDescription() {
        return Localizer.getInstance().getString("imaging.edit_color_temperature");
    }

    public Icon getIcon() {
        return IconCache.getInstance().getIcon("fix_temperature.png");
    }

    public TypedItem getItem(int i) {
        return sliders[i];
    }

    public int getCount() {
        return 1;
    }

    public BufferedImage transform2(BufferedImage fileImage) {
        double r = sliders[0].getValue();

        short[][] lut = new short[3][256];

        r = r - 0.5d;
        // Above the midpoint red rises and blue falls by 128 times the distance, and green rises
        // by 10 times it: slider 0.75 gives +32 red, +2 green (2.5 truncated) and -32 blue.
        if (r > 0) {
            for (int i = 0; i < 256; i++) {
                lut[0][i] = (byte) Math.max(0, Math.min(255, (int) (i + 128d * r)));
                lut[1][i] = (byte) Math.max(0, Math.min(255, (int) (i + 10d * r)));
                lut[2][i] = (byte) Math.max(0, Math.min(255, (int) (i - 128d * r)));
            }
        } else {
            // At or below the midpoint red falls and blue rises, and green still rises slightly
            // because r is negative: slider 0.25 gives -32 red, +1 green and +32 blue. At exactly
            // 0.5 every table is the identity.
            for (int i = 0; i < 256; i++) {
                lut[0][i] = (byte) Math.max(0, Math.min(255, (int) (i + 128d * r)));
                lut[1][i] = (byte) Math.max(0, Math.min(255, (int) (i - 4d * r)));
                lut[2][i] = (byte) Math.max(0, Math.min(255, (int) (i - 128d * r)));
            }
        }
        LookupTable lookupTable = new ShortLookupTable(0, lut);
        BufferedImageOp op = new LookupOp(lookupTable, null);
        BufferedImage output = op.filter(fileImage, null);
        return output;
    }

    public boolean isJpeg() {
        // True only when the slider is exactly 0.5, where every offset in transform2 is zero.
        return sliders[0].getValue() - 0.5d == 0;
    }
}
