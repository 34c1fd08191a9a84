/*
 * An image adjustment whose four values, each starting at 0.5, are exposed through getItem and
 * getCount. transform2 reads them at call time, builds a 256-entry tone curve and applies it to
 * the color bands with a LookupOp. isJpeg reports whether all four still equal 0.5.
 */
package app.imaging.lightness;

import java.awt.image.BufferedImage;
import java.awt.image.LookupOp;
import java.awt.image.ShortLookupTable;

import javax.swing.Icon;

import app.image.DoubleValueItem;
import app.image.ImageItem;
import app.image.TypedItem;
import app.i18n.Localizer;
import app.ui.IconCache;

public class LightnessContrastFilter implements ImageItem {

    /**
     * Fixed order: 0 lightness, 1 contrast, 2 highlights, 3 shadows; transform2 and isJpeg read
     * the values by these positions.
     */
    private DoubleValueItem[] params;

    public LightnessContrastFilter() {
        params = new DoubleValueItem[4];
        params[0] = new DoubleValueItem(Localizer.getInstance().getString("imaging.edit_lightness_contrast_lightness"), 0.5);
        params[1] = new DoubleValueItem(Localizer.getInstance().getString("imaging.edit_lightness_contrast_contrast"), 0.5);
        params[2] = new DoubleValueItem(Localizer.getInstance().getString("imaging.edit_lightness_contrast_highlights"), 0.5);
        params[3] = new DoubleValueItem(Localizer.getInstance().getString("imaging.edit_lightness_contrast_shadows"), 0.5);
    }

    @Override
    public String getDescription() {
        return Localizer.getInstance().getString("imaging.edit_lightness_contrast");
    }

    @Override
    public Icon getIcon() {
        return IconCache.getInstance().getIcon("fix_lighnesscontrast.png");
    }

    @Override
    public TypedItem getItem(int index) {
        // Valid indexes are 0 to 3.
        return params[index];
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public BufferedImage transform2(BufferedImage source) {
        double lightness = params[0].getValue();
        double contrast = params[1].getValue();
        double highlights = params[2].getValue();
        double shadows = params[3].getValue();
        // Three identical rows, one per color band, each mapping an input level 0..255 to an
        // output level.
        short[][] d = new short[3][256];
        for (int i = 0; i < 256; i++) {
            // Below 128 the slope uses shadows and from 128 up it uses highlights; the result is
            // offset by lightness*256 and clamped to 0..255. At the defaults the slope is
            // 0.5*0.5*4 = 1 and the offset is 128, so each level maps to itself; with contrast 1.0
            // the slope is 2 and 64 maps to 0.
            if (i < 128) {
                d[0][i] = (short) Math.max(0, Math.min(255, (int) ((i - 128) * contrast * shadows * 4.0 + lightness * 256.0)));
                d[1][i] = (short) Math.max(0, Math.min(255, (int) ((i - 128) * contrast * shadows * 4.0 + lightness * 256.0)));
                d[2][i] = (short) Math.max(0, Math.min(255, (int) ((i - 128) * contrast * shadows * 4.0 + lightness * 256.0)));
            } else {
                d[0][i] = (short) Math.max(0, Math.min(255, (int) ((i - 128) * contrast * highlights * 4.0 + lightness * 256.0)));
                d[1][i] = (short) Math.max(0, Math.min(255, (int) ((i - 128) * contrast * highlights * 4.0 + lightness * 256.0)));
                d[2][i] = (short) Math.max(0, Math.min(255, (int) ((i - 128) * contrast * highlights * 4.0 + lightness * 256.0)));
            }
        }
        ShortLookupTable slt = new ShortLookupTable(0, d);
        // A null destination makes LookupOp create a new image.
        return (new LookupOp(slt, null)).filter(source, null);
    }

    @Override
    public boolean isJpeg() {
        double lightness = params[0].getValue();
        double contrast = params[1].getValue();
        double highlights = params[2].getValue();
        double shadows = params[3].getValue();
        // Exact equality, so this is true only when transform2 would build the identity mapping.
        return lightness == 0.5 && contrast == 0.5 && highlights == 0.5 && shadows == 0.5;
    }
}
