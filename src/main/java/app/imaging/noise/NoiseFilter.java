/*
 * Adds random colour noise to an image as an ImageItem with one adjustable strength value.
 * transform2 fills a small tile with random colours, copies the source into a new image of the
 * same type and then paints the tile over the whole picture with a transparency set by that value.
 * getItem and getCount expose the single value so that callers such as a batch dispatcher can read
 * it.
 */
package app.imaging.noise;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

import app.image.DoubleValueItem;
import app.image.ImageItem;
import app.image.TypedItem;
import app.i18n.Localizer;
import app.ui.IconCache;

public class NoiseFilter implements ImageItem {

    /**
     * Holds the one setting, the noise strength, which starts at 0.0.
     */
    private DoubleValueItem[] params;

    public NoiseFilter() {
        params = new DoubleValueItem[1];
        params[0] = new DoubleValueItem(Localizer.getInstance().getString("imaging.edit_add_noise_noise"), 0.0);
    }

    @Override
    public String getDescription() {
        return Localizer.getInstance().getString("imaging.edit_add_noise");
    }

    @Override
    public Icon getIcon() {
        return IconCache.getInstance().getIcon("fix_addnoise.png");
    }

    @Override
    public TypedItem getItem(int index) {
        return params[index];
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public BufferedImage transform2(BufferedImage source) {
        // The strength is divided by 5 to give the composite alpha, so it must lie between 0 and
        // 5, because AlphaComposite rejects alphas outside 0 to 1. At 0 the tiles are drawn fully
        // transparent.
        float noise_alpha = (float) params[0].getValue();
        // The tile is one sixth of each source dimension. A source narrower or shorter than 6
        // pixels therefore gives a zero size, which BufferedImage rejects.
        BufferedImage noiseImage = new BufferedImage(source.getWidth() / 6, source.getHeight() / 6, BufferedImage.TYPE_INT_RGB);
        BufferedImage result = new BufferedImage(source.getWidth(), source.getHeight(), source.getType());
        for (int x = 0; x < noiseImage.getWidth(); x++) {
            for (int y = 0; y < noiseImage.getHeight(); y++) {
                source.getRGB(x, y);
                // Each channel is 200 plus a random offset wrapped through a byte cast. With
                // Math.random() returning 0.9, the offset is 200, which wraps to -56 and gives
                // 144. Wrapped offsets stay within -128 to 127, so after clamping the channels
                // range from 72 to 255.
                int r = Math.max(0, Math.min(255, 200 + (byte) (int) (500.0 * (Math.random() - 0.5))));
                int g = Math.max(0, Math.min(255, 200 + (byte) (int) (500.0 * (Math.random() - 0.5))));
                int b = Math.max(0, Math.min(255, 200 + (byte) (int) (500.0 * (Math.random() - 0.5))));
                int value = (r << 16) + (g << 8) + b;
                noiseImage.setRGB(x, y, value);
            }
        }
        Image sourceImage = Toolkit.getDefaultToolkit().createImage(source.getSource());
        Image noiseTile = Toolkit.getDefaultToolkit().createImage(noiseImage.getSource());
        Graphics2D g2d = result.createGraphics();
        g2d.drawImage(sourceImage, 0, 0, null);
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, noise_alpha / 5.0F));
        // Tile the small noise image over the whole picture.
        for (int x = 0; x < source.getWidth(); x += noiseImage.getWidth()) {
            for (int y = 0; y < source.getHeight(); y += noiseImage.getHeight()) {
                g2d.drawImage(noiseTile, x, y, null);
            }
        }
        g2d.dispose();
        System.gc();
        return result;
    }

    @Override
    public boolean isJpeg() {
        // Returns true only while the strength is exactly 0.0.
        return params[0].getValue() == 0.0;
    }
}
