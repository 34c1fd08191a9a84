/*
 * Blurs or sharpens an image by convolution, using one slider value whose neutral point is 0.5.
 * transform2 pads the image with copies of pixels near its edges, convolves the padded copy, then
 * crops the original area back out, so the kernel does not read blank pixels at the borders. Below
 * 0.5 a box-average kernel blurs, and above it one of three fixed 3×3 kernels sharpens. Exactly
 * 0.5 returns the input unchanged.
 */
package imaging.blursharpen;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.Kernel;

import javax.swing.Icon;

import app.image.DoubleValueItem;
import app.image.ImageItem;
import app.image.TypedItem;
import app.i18n.Localizer;
import app.ui.IconCache;

public class BlurSharpenFilter implements ImageItem {
    private DoubleValueItem[] params = new DoubleValueItem[1];
    
    public BlurSharpenFilter() {
        params[0] = new DoubleValueItem(Localizer.getInstance().getString("imaging.edit_blur_sharpen_label"), 0.5);
    }

    public String getDescription() {
        return Localizer.getInstance().getString("imaging.edit_blur_sharpen");
    }

    public Icon getIcon() {
        return IconCache.getInstance().getIcon("fix_blur.png");
    }

    public TypedItem getItem(int index) {
        // Only index 0 exists; getCount reports 1.
        return params[index];
    }

    public int getCount() {
        return 1;
    }

    public BufferedImage transform2(BufferedImage img) {
        // Centres the value on zero. Its sign picks blur or sharpen, and its magnitude sets the
        // strength.
        double value = params[0].getValue() - 0.5;
        // The result is always odd, so each kernel has a centre. |value| 0.1 gives (int)0.5 = 0,
        // so val is 1. |value| 0.3 gives (int)1.5 = 1, so val is 3. |value| 0.5 gives (int)2.5 =
        // 2, so val is 5.
        int val = ((int)(Math.abs(value) * 5)) * 2 + 1;
        
        // Padding on each side is more than half the kernel: val 1, 3 and 5 give border 1, 2 and
        // 3.
        int border = val / 2 + 1;
        
        int width = img.getWidth();
        int height = img.getHeight();

        float mult;
        
        // The canvas is width + val + 2 wide. For example, val 5 gives width + 7, with three
        // padding columns on the left and four on the right.
        BufferedImage img2 = new BufferedImage(width + val - 1 + 3, height + val - 1 + 3, img.getType());
        
        Image img3 = Toolkit.getDefaultToolkit().createImage(img.getSource());
        
        Graphics g2 = img2.createGraphics();
        // The image is drawn at the border offset, and the copyArea calls below fill the side and
        // corner strips from pixels near the image edges.
        g2.drawImage(img3, border, border, null);
        // left
        g2.copyArea(border, border, border, height, -border, 0);
        // right
        g2.copyArea(width - border, border, border, height, 2 * border, 0);
        // top
        g2.copyArea(border, border, width, border, 0, -border);
        // bottom
        g2.copyArea(border, height, width, border, 0, border);
        // top-left
        g2.copyArea(border, border, border, border, -border, -border);
        // top-right
        g2.copyArea(width, border, border, border, border, -border);
        // bottom-left
        g2.copyArea(border, height, border, border, -border, border);
        // bottom-right
        g2.copyArea(width, height, border, border, border, border);
        g2.dispose();
                
        if (value < 0) {                        
            // Box blur: val 3 gives nine weights of 1/9, so each pixel becomes the mean of its 3×3
            // neighbourhood. For value between -0.2 and 0, val is 1 and the 1×1 kernel of 1.0
            // leaves pixels as they are.
            float[] data = new float[val * val];
            if (data.length != 0) {
                 mult =  (float) 1.0 / (val * val);
            }
            else {
                mult = (float) 1.0;
            }
            for (int i = 0; i < val * val; i++) {
                data[i] = mult;
            }
            // EDGE_NO_OP leaves pixels the kernel cannot fully cover unchanged. Those pixels lie
            // in the padding that is cropped away.
            ConvolveOp op = new ConvolveOp(new Kernel(val, val, data), ConvolveOp.EDGE_NO_OP, null);
            img2 = op.filter(img2, null);            
        }
        else if (value > 0) {            
            // Each sharpening kernel's weights sum to 1 (2 − 4×0.25, 3 − 8×0.25, 5 − 4×1), so flat
            // areas keep their brightness while edges are boosted. Stronger settings use larger
            // negative weights.
            if (val == 1) {
                float[] data = new float[] {0, -0.25f, 0,
                                    -0.25f, 2.0f, -0.25f,
                                    0, -0.25f, 0,
                                    
                };
                // The edge-condition argument 1 is ConvolveOp.EDGE_NO_OP.
                ConvolveOp op = new ConvolveOp(new Kernel(3, 3, data), 1, null);
                img2 = op.filter(img2, null);
            }
            else if (val == 3) {
                float[] data = new float[] {-0.25f, -0.25f, -0.25f,
                                    -0.25f, 3, -0.25f,
                                    -0.25f, -0.25f, -0.25f,
                                    
                };
                ConvolveOp op = new ConvolveOp(new Kernel(3, 3, data), 1, null);
                img2 = op.filter(img2, null);
            }
            else if (val == 5) {
                float[] data = new float[] {0, -1.0f, 0,
                                    -1.0f, 5.0f, -1.0f,
                                    0, -1.0f, 0,
                                    
                };
                ConvolveOp op = new ConvolveOp(new Kernel(3, 3, data), 1, null);
                img2 = op.filter(img2, null);
            }                                    
        }
        else {
            // At the neutral setting the same instance is returned without copying.
            return img;
        }
        
        
        // crop
        img3 = Toolkit.getDefaultToolkit().createImage(img2.getSource());
        // Cuts the padding off by taking the width×height area at (border, border), which is where
        // the original was drawn.
        ImageFilter ifilter = new CropImageFilter(border, border, width, height);
        Image img4 = Toolkit.getDefaultToolkit().createImage(
                new FilteredImageSource(img3.getSource(), ifilter));
        
        // Redrawn into a BufferedImage of the source's size and type.
        BufferedImage img5 = new BufferedImage(width, height, img.getType());
        Graphics g5 = img5.getGraphics();
        g5.drawImage(img4, 0, 0, width, height, null);
        g5.dispose();
        
        System.gc();
        
        return img5;
    }

    public boolean isJpeg() {
        // True only at exactly 0.5, the setting at which transform2 returns its input.
        return params[0].getValue() == 0.5;
    }
}
