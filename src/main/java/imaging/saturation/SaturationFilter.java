/*
 * Scales colour saturation pixel by pixel in HSB space, using one slider value whose neutral point
 * is 0.5. transform2 writes the result into a new RGB image of the same size.
 */
package imaging.saturation;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

import app.image.DoubleValueItem;
import app.image.ImageItem;
import app.image.TypedItem;
import app.i18n.Localizer;
import app.ui.IconCache;

public class SaturationFilter implements ImageItem {
    private DoubleValueItem[] params = new DoubleValueItem[1];
    
    public SaturationFilter() {
        params[0] = new DoubleValueItem(
                Localizer.getInstance().getString("imaging.edit_saturation"), 0.5);
    }

    public String getDescription() {
        return Localizer.getInstance().getString("imaging.edit_saturation");
    }

    public Icon getIcon() {
        return IconCache.getInstance().getIcon("fix_saturation.png");
    }

    public TypedItem getItem(int index) {
        return params[index];
    }

    public int getCount() {
        return 1;
    }

    public BufferedImage transform2(BufferedImage src) {
        // Saturation is multiplied by 2 × this value. 0.5 gives a factor of 1, 0 gives grey, and
        // 0.75 gives 1.5×, capped at full saturation.
        float saturation = (float) params[0].getValue();
        int r = 0;
        int g = 0;
        int b = 0;
        // Reused for every pixel; RGBtoHSB fills it in place.
        float[] hsb = new float[3];
        
        // TYPE_INT_RGB has no alpha channel, so any transparency in src is dropped.
        BufferedImage img2 = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < src.getWidth(); x++) {
            for (int y = 0; y < src.getHeight(); y++) {
                int rgb = src.getRGB(x, y);
                // Unpacks the packed ARGB int, ignoring the alpha byte.
                b = rgb & 0xff;
                g = (rgb >> 8) & 0xff;
                r = (rgb >> 16) & 0xff;
                
                Color.RGBtoHSB(r, g, b, hsb);
                img2.setRGB(x, y,
                        Math.min(255, Color.HSBtoRGB(hsb[0], Math.min(1,
                                hsb[1] * 2.0f * saturation), hsb[2])));                
            }
        }
        
        return img2;
    }

    public boolean isJpeg() {
        // True only at 0.5, where the saturation factor is exactly 1.
        return params[0].getValue() == 0.5;
    }
}
