/*
 * Stretches contrast with a lookup table built from a histogram of each pixel's brightest channel,
 * measured on a quarter-size copy of the image. The single flag item gates the work: transform2
 * returns the input untouched unless the flag is selected.
 */
package imaging.autocontrast;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.LookupOp;
import java.awt.image.ShortLookupTable;

import javax.swing.Icon;

import app.image.ImageItem;
import app.image.StringFlagItem;
import app.image.TypedItem;
import app.i18n.Localizer;
import app.ui.IconCache;

public class AutoContrastFilter implements ImageItem {
    private StringFlagItem[] params = new StringFlagItem[1];
    
    public AutoContrastFilter() {
        params[0] = new StringFlagItem(Localizer.getInstance().getString("imaging.edit_automatic_contrast_apply"), false);
    }

    public String getDescription() {
        return Localizer.getInstance().getString("imaging.edit_automatic_contrast");
    }

    public Icon getIcon() {
        return IconCache.getInstance().getIcon("fix_contrast.png");
    }

    public TypedItem getItem(int index) {
        return params[index];
    }

    public int getCount() {
        return 1;
    }

    public BufferedImage transform2(BufferedImage img0) {
        if (!params[0].isSelected()) return img0;
        
        int i,j,k;
        int maxValue = -1;
        int minValue = 256;
        
        short[][]bMap = new short[3][256];
        
        int test;
    
        int hist[] = new int[256];
        
        // The copy is scaled by 0.25 on each axis, so the histogram reads about one sixteenth of
        // the pixels.
        double scale = 0.25;
        
        AffineTransform scaler = new AffineTransform();
        scaler.scale(scale, scale);
        AffineTransformOp scaler2 = new AffineTransformOp(scaler, AffineTransformOp.TYPE_BILINEAR);
        BufferedImage scaled2 = new BufferedImage((int) (img0.getWidth() * scale), (int) (img0.getHeight() * scale), img0.getType());
        scaled2 = scaler2.filter(img0, null);
        
        for (i = 0; i < scaled2.getWidth(); i++) {
            for (j = 0; j < scaled2.getHeight(); j++) {
                int rgb = scaled2.getRGB(i, j);
                // Each pixel is counted once, under the largest of its red, green and blue values.
                test = Math.max((rgb >> 16) & 0xff, Math.max(rgb & 0xff, (rgb >> 8) & 0xff));
                hist[test]++;
            }
        }
        
        scaled2.flush();
        
        System.gc();
        
        // A level counts only if its bin holds more than 0.03 percent of the sampled pixels, which
        // is 36 for a 400 by 300 sample. maxValue ends as the highest such level in 0 to 254, and
        // minValue as the lowest in 1 to 255.
        for (i = 0; i < 255; i++) {
            if (hist[i] > scaled2.getWidth() * scaled2.getHeight() * 0.0003)
                maxValue = i;
            if (hist[255 - i] > scaled2.getWidth() * scaled2.getHeight() * 0.0003)
                minValue = 255 - i;
        }
        
        for (k = 0; k < 256; k++) {
            // Maps minValue to 0 and maxValue to 255, clamped to that range. With min 20 and max
            // 220, input 70 gives 50 times 255 over 200, which truncates to 63. All three channels
            // use the same curve.
            bMap[0][k] = (byte) (int) Math.max(0.0, Math.min(255.0, ((k - minValue) * 255.0 / (maxValue - minValue))));
            bMap[1][k] = (byte) (int) Math.max(0.0, Math.min(255.0, ((k - minValue) * 255.0 / (maxValue - minValue))));
            bMap[2][k] = (byte) (int) Math.max(0.0, Math.min(255.0, ((k - minValue) * 255.0 / (maxValue - minValue))));
        }

        ShortLookupTable blut = new ShortLookupTable(0, bMap);
        BufferedImageOp bop = new LookupOp(blut, null);
        
        System.gc();
        
        return bop.filter(img0, null);
    }

    /**
     * Reports true only while the flag is off, that is, when transform2 passes the image through.
     */
    public boolean isJpeg() {
        return !params[0].isSelected();
    }
}
