/*
 * Rotates an image file a quarter turn into a new BufferedImage with width and height swapped. The
 * size from ImageFileInfo chooses the decoder, then a nearest-neighbour affine transform fills the
 * target; any Exception, including a failed decode, gives null.
 */
package app.image;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;

import app.support.AppContext;

public class ImageRotator {
    private File file;
    private int width;
    private int height;

    public ImageRotator(File file) {
        this.file = file;
    }

    public BufferedImage rotate(int direction) {
        System.currentTimeMillis();

        try {
            ImageFileInfo info = new ImageFileInfo(file);
            BufferedImage image;
            // Above five million pixels, e.g. 3000×2000, decodeImage is used; otherwise, including
            // an unread size of 0, decodeFile.
            if (info.getWidth() * info.getHeight() > 5000000) {
                image = ImageDecoder.decodeImage(file);
            } else {
                image = ImageDecoder.decodeFile(file);
            }

            width = image.getWidth(null);
            height = image.getHeight(null);

            AffineTransform transform = new AffineTransform();
            // Direction 1 turns counter-clockwise on screen, any other value clockwise.
            if (direction == 1) {
                transform.rotate(-1.5707963267948966D, height / 2, width / 2);
            } else {
                transform.rotate(1.5707963267948966D, height / 2, width / 2);
            }
            // Moves the source centre onto the rotation anchor: for 400×300, centre (200,150)
            // shifts by (-50,50) to (150,200), the centre of the 300×400 target.
            transform.translate((double) (-width / 2 + height / 2), (double) (-height / 2 + width / 2));

            AffineTransformOp op = new AffineTransformOp(transform, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
            BufferedImage rotated = new BufferedImage(height, width, image.getType());
            op.filter(image, rotated);
            image = null;
            AppContext.getInstance().releaseMemory();
            return rotated;
        } catch (Exception ignored) {
            return null;
        }
    }
}
