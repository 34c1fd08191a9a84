/*
 * Rotates an image about its centre by an angle set from one slider value. It enlarges the image
 * just enough that the rotated picture covers the whole canvas of the original size, so the
 * corners are cropped rather than left empty.
 */
package imaging.straighten;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

import app.image.DoubleValueItem;
import app.image.ImageItem;
import app.image.TypedItem;
import app.i18n.Localizer;
import app.ui.IconCache;

public class StraightenFilter implements ImageItem {
    private DoubleValueItem[] params = new DoubleValueItem[1];

    public StraightenFilter() {
        params[0] = new DoubleValueItem(Localizer
                .getInstance().getString("imaging.edit_straighten_angle"), 0.5);
    }

    public Icon getIcon() {
        return IconCache.getInstance().getIcon("fix_horizon.png");
    }

    public String getDescription() {
        return Localizer.getInstance().getString("imaging.edit_straighten");
    }
    
    public TypedItem getItem(int index) {
        return params[index];
    }
    
    public int getCount() {
        return 1;
    }
    
    public BufferedImage transform2(BufferedImage img) {
        BufferedImage img2 = new BufferedImage(img.getWidth(), img.getHeight(), img.getType());
        Graphics2D g2 = (Graphics2D) img2.getGraphics();
        
        // The value 0.5 maps to an angle of 0, 1 maps to π/4, and 0 maps to −π/4.
        double angle = (params[0].getValue() - 0.5) * Math.PI / 2.0;
        

        // Rotates the corner point (w/2, h/2) both ways and keeps the largest ratio of a rotated
        // coordinate to the half size, never going below 1. For a 200×200 image at 45°, (100, 100)
        // becomes (0, 141.4), so scale is about 1.414.
        double scale = 1.0;
        Point2D pt1 = new Point2D.Double(img.getWidth() / 2, img.getHeight() / 2);
        Point2D pt1_ = AffineTransform.getRotateInstance(angle).transform(pt1, null);
        scale = Math.max(scale, pt1_.getX() / (img.getWidth() / 2));
        scale = Math.max(scale, pt1_.getY() / (img.getHeight() / 2));
        pt1_ = AffineTransform.getRotateInstance(-angle).transform(pt1, null);
        scale = Math.max(scale, pt1_.getX() / (img.getWidth() / 2));
        scale = Math.max(scale, pt1_.getY() / (img.getHeight() / 2));

        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        // Concatenation applies the scale first, then the rotation, then the move to the centre.
        // The image drawn at (−w/2, −h/2) therefore ends up centred on the canvas.
        AffineTransform transform1 = AffineTransform.getTranslateInstance(img
                .getWidth() / 2, img.getHeight() / 2);
        transform1.concatenate(AffineTransform.getRotateInstance(angle));
        transform1.concatenate(AffineTransform.getScaleInstance(scale, scale));
        g2.setTransform(transform1);
        g2.drawImage(img, -img.getWidth() / 2,
                -img.getHeight() / 2, null);
        return img2;
    }

    public boolean isJpeg() {
        // True only when the angle is zero.
        return (params[0].getValue() - 0.5 == 0);
    }
}
