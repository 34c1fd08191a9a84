/*
 * Loads an image from a file, a byte array or a ready BufferedImage and shrinks it to fit a target
 * box while keeping its aspect ratio, optionally encoding the result as JPEG. scale() drives the
 * work: it decodes the source once through loadWithRetry() and loadImage(), draws it at twice the
 * target size, blurs that copy with a shared 3x3 kernel, then draws it down to the exact size. The
 * decoded image is kept for later calls, and any failure comes back as null or false rather than
 * an exception.
 */
package app.image.scaling;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import app.image.ImageDecoder;
import app.image.ImageFileInfo;
import app.image.ImageLoader;
import app.image.JpegSaver;
import app.support.AppContext;

public class ImageResizer {
    private File file = null;
    private byte[] bytes = null;
    private BufferedImage image = null;

    private boolean smooth = false;
    private float sharpness = 0.88f;

    private int widthInSrc;
    private int heightInSrc;

    private int widthInDst;
    private int heightInDst;
    private boolean large = false;

    private static boolean sharpened;

    /**
     * Built once per class and shared by every instance; its weights sum to 1, so blurring keeps
     * overall brightness.
     */
    private final static Kernel blurKernel = createBlurKernel(3);

    public ImageResizer(File imageFile) {
        this.file = imageFile;
    }

    public ImageResizer(byte[] imageBytes) {
        this.bytes = imageBytes;
    }

    public ImageResizer(BufferedImage image) {
        this.image = image;
    }

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }

    public void setSmooth(boolean smooth) {
        this.smooth = smooth;
    }

    private void loadImage() throws OutOfMemoryError {
        // A decoded or supplied image is reused, so the source is decoded on the first call only.
        if (this.image == null) {
            // Release some memory, to compensate.
            AppContext.getInstance().releaseUnused();

            if (file != null) {
                ImageFileInfo info = new ImageFileInfo(file);

                // Over five million pixels counts as large, e.g. 3000x2000 = 6,000,000, which
                // sends a JPEG straight to decodeImage().
                if ((info.getWidth() * info.getHeight()) > (5 * 1000 * 1000)) large = true;

                if (!info.isJpeg()) {
                	image = ImageLoader.readImage(file);
                } else if (large) {
                    image = ImageDecoder.decodeImage(file);
                } else {
                    image = ImageDecoder.decodeFile(file);

                    // decodeFile() may yield null, in which case the same file is retried with
                    // decodeImage().
                    if (image == null) {
                        image = ImageDecoder.decodeImage(file);
                    }
                }
            } else if (bytes != null) {
                InputStream inputStream = new ByteArrayInputStream(bytes);
                image = ImageDecoder.decodeStream(inputStream);
            }

        }
    }

    private void loadWithRetry() {
        // At most three attempts, with a GC between them after an out-of-memory error; if all
        // fail, image stays null and scale() returns null.
        for (int i = 0; i < 3; i++) {
            try {
                loadImage();
                break;
            } catch (OutOfMemoryError e) {
                // Try performing a GC:
                System.gc();
            }
        }
    }

    public BufferedImage scale(int width, int height) {
        try {
            loadWithRetry();

            widthInSrc = image.getWidth();
            heightInSrc = image.getHeight();
            // The smaller ratio makes the image fit both bounds, e.g. 4000x3000 into 800x800 gives
            // min(0.2, 0.267) = 0.2 and a 800x600 result.
            double scaleBy = Math.min((double) width / widthInSrc, (double) height / heightInSrc);

            widthInDst = (int) (scaleBy * widthInSrc);
            heightInDst = (int) (scaleBy * heightInSrc);

            BufferedImage prestepDst = null;

            // Without smoothing, an enlargement skips the intermediate copy and the source image
            // itself is used.
            if ((smooth == false) && widthInDst >= widthInSrc) {
                prestepDst = image;
            } else {
            	try {
	                // The intermediate copy is twice the target size, 1600x1200 in the example
	                // above, so the later blur and downsample average neighbouring pixels.
	                prestepDst = new BufferedImage(widthInDst * 2, heightInDst * 2, BufferedImage.TYPE_INT_RGB);
	            } catch (OutOfMemoryError e) {
	                System.gc();
	                prestepDst = new BufferedImage(widthInDst * 2, heightInDst * 2, BufferedImage.TYPE_INT_RGB);
	            }

                Graphics graphics = prestepDst.getGraphics();
                graphics.drawImage(image, 0, 0, widthInDst * 2, heightInDst * 2, null);
                graphics.dispose();
            }

            // Taken when the source was used directly, so the source image is returned without
            // resizing.
            if ((smooth == false) && widthInDst >= prestepDst.getWidth()) return prestepDst;

            // Fog-filter the image in X and Y directions.
            ConvolveOp filter = new ConvolveOp(blurKernel, ConvolveOp.EDGE_NO_OP, null);
            BufferedImage result = filter.filter(prestepDst, null);

            BufferedImage mediumDst = result;

            // The blurred double-size copy is drawn down to the exact target size.
            BufferedImage dst = new BufferedImage(widthInDst, heightInDst, BufferedImage.TYPE_INT_RGB);

            Graphics graphics = dst.getGraphics();
            graphics.drawImage(mediumDst, 0, 0, widthInDst, heightInDst, null);
            graphics.dispose();

            return dst;
        } catch (Throwable e) {
            return null;
        }
    }

    public byte[] toJpegBytes(int width, int height, File tmpDir) {
        try {
            BufferedImage result = scale(width, height);
            // Encodes at quality 0.9; any failure, including from scale(), yields null.
            return JpegSaver.encodeJpeg(result, tmpDir, 0.9f);
        } catch (Throwable e) {
            return null;
        }
    }

    public boolean saveJpeg(int width, int height, File outputFile, File sourceFile) {
        try {
            BufferedImage result = scale(width, height);
            // Returns false on any failure instead of throwing.
            return JpegSaver.saveJpeg(result, sourceFile, outputFile, 0.9f);
        } catch (Throwable t) {
            return false;
        }
    }

    private static Kernel createBlurKernel(int size) {
        float[] blurWeights = new float[size * size];
        int mid = size / 2;

        float total = 0;

        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Weight falls with distance d from the centre as 1/(1+4d): centre 1, side
                // neighbours 0.2, corners about 0.150.
                blurWeights[y * size + x] = (float) (1.0f / (1.0f + (Math.sqrt((y - mid) * (y - mid) + (x - mid) * (x - mid)) * 4)));
                total += blurWeights[y * size + x];
            }
        }

        // For size 3 the total is about 2.401, so the centre ends at about 0.416 of the blur.
        for (int i = 0; i < blurWeights.length; i++) blurWeights[i] /= total;

        Kernel kernel = new Kernel(size, size, blurWeights);
        return kernel;
    }

}
