/*
 * Stretches each colour channel of an image so that its used range of levels fills 0 to 255, but
 * only when its single boolean option is switched on. The option sits in a one-element array that
 * is exposed through getItem and getCount, and transform2 reads it on every call. transform2
 * builds per-channel histograms from a quarter-size copy of the image. It then picks the lowest
 * and highest well-populated level of each channel and applies a lookup table that maps that range
 * onto the full scale.
 */
package app.imaging.levels;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.LookupOp;
import java.awt.image.LookupTable;
import java.awt.image.ShortLookupTable;

import javax.swing.Icon;

import app.image.ImageItem;
import app.image.StringFlagItem;
import app.image.TypedItem;
import app.i18n.Localizer;
import app.ui.IconCache;

public class LevelsFilter implements ImageItem {
    private StringFlagItem[] sliders;

    public LevelsFilter() {
        sliders = new StringFlagItem[1];
        sliders[0] = new StringFlagItem(Localizer.getInstance().getString("imaging.edit_automatic_levels_apply"), false);
    }

    public String getDescription() {
        return Localizer.getInstance().getString("imaging.edit_automatic_levels");
    }

    public Icon getIcon() {
        return IconCache.getInstance().getIcon("fix_levels.png");
    }

    public TypedItem getItem(int i) {
        return sliders[i];
    }

    public int getCount() {
        return 1;
    }

    /**
     * Returns the input unchanged when the option is off; otherwise it returns a new image
     * produced by a LookupOp.
     */
    public BufferedImage transform2(BufferedImage fileImage) {
        if (!sliders[0].isSelected())
            return fileImage;

        short[][] lut = new short[3][256];
        int minRLevel = 256;
        int maxRLevel = -1;
        int minGLevel = 256;
        int maxGLevel = -1;
        int minBLevel = 256;
        int maxBLevel = -1;

        // Histograms are taken from a copy scaled to a quarter of each dimension, so only about
        // 1/16 of the pixels are counted; for example, a 400x300 image is sampled at 100x75.
        double scale = 0.25d;

        int[] reds = new int[256];
        int[] greens = new int[256];
        int[] blues = new int[256];

        AffineTransform affineTransform = new AffineTransform();
        affineTransform.scale(scale, scale);
        AffineTransformOp affineTransformOp = new AffineTransformOp(
                affineTransform,
                AffineTransformOp.TYPE_BILINEAR);
        BufferedImage output = new BufferedImage(
                (int) (fileImage.getWidth() * scale),
                (int) (fileImage.getHeight() * scale),
                BufferedImage.TYPE_INT_RGB);
        affineTransformOp.filter(fileImage, output);

        for (int i = 0; i < output.getWidth(); i++) {
            for (int j = 0; j < output.getHeight(); j++) {
                int rgb = output.getRGB(i, j);
                int red = (rgb >> 16) & 0xff;
                int green = (rgb >> 8) & 0xff;
                int blue = (rgb) & 0xff;
                reds[red]++;
                greens[green]++;
                blues[blue]++;
            }
        }

        output.flush();
        System.gc();
        // the levels range spans the values used by more than 0.03% of the pixels
        for (int i = 0; i < 256; i++) {
            // For a 100x75 sample the threshold is 7500 * 0.0003 = 2.25, so a level needs at least
            // 3 pixels to count. The ascending index leaves max at the highest qualifying level,
            // and the mirrored index 255 - i leaves min at the lowest.
            if (reds[i] > output.getWidth() * output.getHeight() * 0.0003d)
                maxRLevel = i;
            if (greens[i] > output.getWidth() * output.getHeight() * 0.0003d)
                maxGLevel = i;
            if (blues[i] > output.getWidth() * output.getHeight() * 0.0003d)
                maxBLevel = i;
            if (reds[255 - i] > output.getWidth() * output.getHeight() * 0.0003d)
                minRLevel = (255 - i);
            if (greens[255 - i] > output.getWidth() * output.getHeight() * 0.0003d)
                minGLevel = (255 - i);
            if (blues[255 - i] > output.getWidth() * output.getHeight() * 0.0003d)
                minBLevel = (255 - i);
        }

        // a channel of a single level is left as it is
        if (maxRLevel == minRLevel) { minRLevel = 0; maxRLevel = 255; }
        if (maxGLevel == minGLevel) { minGLevel = 0; maxGLevel = 255; }
        if (maxBLevel == minBLevel) { minBLevel = 0; maxBLevel = 255; }

        for (int i = 0; i < 256; i++) {
            // Level i maps linearly so that min goes to 0 and max goes to 255, with values outside
            // that range clamped. With min 20 and max 220, level 120 becomes 100 * 255 / 200 =
            // 127.5, which truncates to 127. The reset above keeps the divisor nonzero when a
            // channel collapses to one level.
            lut[0][i] = (byte) (int) Math.max(0, Math.min(255, ((i - minRLevel) * 255d) / (maxRLevel - minRLevel)));
            lut[1][i] = (byte) (int) Math.max(0, Math.min(255, ((i - minGLevel) * 255d) / (maxGLevel - minGLevel)));
            lut[2][i] = (byte) (int) Math.max(0, Math.min(255, ((i - minBLevel) * 255d) / (maxBLevel - minBLevel)));
        }
        // With offset 0, each of the three tables is indexed directly by the sample value of its
        // own colour band. The null destination lets LookupOp create the result image.
        LookupTable lookupTable = new ShortLookupTable(0, lut);
        BufferedImageOp op = new LookupOp(lookupTable, null);

        System.gc();
        return op.filter(fileImage, null);
    }

    /**
     * Returns true only when the option is off, which is the same condition under which transform2
     * returns its input unchanged.
     */
    public boolean isJpeg() {
        return !sliders[0].isSelected();
    }
}
