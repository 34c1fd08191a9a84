/*
 * Batch image jobs that each write up to three JPEG outputs from one source file: a full-size
 * edited image, a copy scaled to 1024 by 1024, and a 256 by 256 copy. Rotation and plain scaling
 * run their own save chains. Every filter job decodes the file, configures one filter, transforms
 * the image with transform2 and passes the result to processImage for the shared save chain. Each
 * method catches any Throwable and returns false, so callers get a boolean instead of an exception
 * when decoding, configuring, filtering or writing fails.
 */
package app.imaging.batch;

import java.awt.image.BufferedImage;
import java.io.File;

import app.image.DoubleValueItem;
import app.image.ImageDecoder;
import app.image.ImageRotator;
import app.image.JpegSaver;
import app.image.StringFlagItem;
import imaging.autocontrast.AutoContrastFilter;
import imaging.blursharpen.BlurSharpenFilter;
import app.imaging.colorbalance.ColorBalanceFilter;
import app.filter.grayscale.GrayscaleFilter;
import app.imaging.levels.LevelsFilter;
import app.imaging.lightness.LightnessContrastFilter;
import app.imaging.noise.NoiseFilter;
import imaging.saturation.SaturationFilter;
import app.image.scaling.ImageResizer;
import app.filter.sepia.SepiaFilter;
import imaging.straighten.StraightenFilter;
import app.imaging.temperature.TemperatureFilter;

/**
 * Holds only static helpers and no fields; every method is protected and turns any failure into a
 * false result.
 */
public class ImageJobs {
    /**
     * Rotates with ImageRotator in mode 1, then writes the rotated image and two successively
     * smaller copies, in the same chain processImage uses.
     */
    protected static boolean rotateLeft(File src, File destSrc, File destScr,
            File destTh) {
        try {
            BufferedImage img = new ImageRotator(src).rotate(1);
            JpegSaver.saveJpeg(img, src, destSrc, 0.9f);
            // Each smaller size is scaled from the previous result, the 1024 copy from the rotated
            // image and the 256 copy from the 1024 copy, so reordering these steps changes what
            // each output is derived from.
            img = new ImageResizer(img).scale(1024, 1024);
            JpegSaver.saveJpeg(img, src, destScr, 0.9f);
            img = new ImageResizer(img).scale(256, 256);
            // The smallest save passes null where the two larger saves pass the source file.
            JpegSaver.saveJpeg(img, null, destTh, 0.9f);
            return true;
        }
        catch (Throwable t) {
            // Any Throwable, including Error subclasses, ends the job with false, even if earlier
            // saves in the chain already ran.
            return false;
        }
    }
    
    /**
     * Same chain as rotateLeft, but asks ImageRotator for mode 2.
     */
    protected static boolean rotateRight(File src, File destSrc, File destScr,
            File destTh) {
        try {
            BufferedImage img = new ImageRotator(src).rotate(2);
            JpegSaver.saveJpeg(img, src, destSrc, 0.9f);
            img = new ImageResizer(img).scale(1024, 1024);
            JpegSaver.saveJpeg(img, src, destScr, 0.9f);
            img = new ImageResizer(img).scale(256, 256);
            JpegSaver.saveJpeg(img, null, destTh, 0.9f);
            return true;
        }
        catch (Throwable t) {
            return false;
        }
    }
    
    /**
     * Writes only two outputs: the 1024 by 1024 copy goes to destSrc and the 256 by 256 copy goes
     * to destScr, so here destScr receives the smallest size.
     */
    protected static boolean scaleAndSave(File src, File destSrc,
            File destScr) {
        try {
            BufferedImage img = new ImageResizer(src).scale(1024, 1024);
            JpegSaver.saveJpeg(img, src, destSrc, 0.9f);
            // The small copy is read back from the file just written rather than built from img,
            // so it depends on the first save having succeeded.
            new ImageResizer(destSrc).saveJpeg(256, 256, destScr, null);
            return true;
        }
        catch (Throwable t) {
            return false;
        }
    }
    
    /**
     * Shared tail of every filter job: saves the already edited image at full size, then reassigns
     * the local src to a 1024 copy and then to a 256 copy scaled from that, writing each one;
     * srcFile goes to the first two saves only.
     */
    protected static boolean processImage(BufferedImage src, File destSrc, File srcFile,
            File destScr, File destTh) {
        try {
            JpegSaver.saveJpeg(src, srcFile, destSrc, 0.9f);
            src = new ImageResizer(src).scale(1024, 1024);
            JpegSaver.saveJpeg(src, srcFile, destScr, 0.9f);
            src = new ImageResizer(src).scale(256, 256);
            JpegSaver.saveJpeg(src, null, destTh, 0.9f);
            return true;
        }
        catch (Throwable t) {
            return false;
        }
    }
    
    /**
     * The filter jobs follow one pattern: create the filter, set its items by index, decode the
     * file, transform it, and delegate to processImage. The casts assume each index holds that
     * item type; a mismatch or a missing index throws and yields false.
     */
    protected static boolean autoLevels(File src, File destSrc, File destScr,
            File destTh) {
        try {
            LevelsFilter filter = new LevelsFilter();
            ((StringFlagItem) filter.getItem(0)).setSelected(true);
            BufferedImage img = filter.transform2(ImageDecoder.decodeFile(src));
            return processImage(img, destSrc, src, destScr, destTh);
        }
        catch (Throwable t) {
            return false;
        }
    }
    
    protected static boolean blurSharpen(File src, File destSrc, File destScr,
            File destTh, double value) {
        try {
            BlurSharpenFilter filter = new BlurSharpenFilter();
            ((DoubleValueItem) filter.getItem(0)).setValue(value);
            BufferedImage img = filter.transform2(ImageDecoder.decodeFile(src));
            return processImage(img, destSrc, src, destScr, destTh);
        }
        catch (Throwable t) {
            return false;
        }
    }
    
    /**
     * The three numbers go in order to items 0, 1 and 2; only the index links an argument to its
     * setting.
     */
    protected static boolean balance(File src, File destSrc, File destScr,
            File destTh, double value0, double value1, double value2) {
        try {
            ColorBalanceFilter filter = new ColorBalanceFilter();
            ((DoubleValueItem) filter.getItem(0)).setValue(value0);
            ((DoubleValueItem) filter.getItem(1)).setValue(value1);
            ((DoubleValueItem) filter.getItem(2)).setValue(value2);
            BufferedImage img = filter.transform2(ImageDecoder.decodeFile(src));
            return processImage(img, destSrc, src, destScr, destTh);
        }
        catch (Throwable t) {
            return false;
        }
    }
    
    /**
     * The argument order must match items 0 to 3 of the filter, because nothing but the index ties
     * each value to its item.
     */
    protected static boolean lightnessContrast(File src, File destSrc, File destScr,
            File destTh, double value0, double value1, double value2, double value3) {
        try {
            LightnessContrastFilter filter = new LightnessContrastFilter();
            ((DoubleValueItem) filter.getItem(0)).setValue(value0);
            ((DoubleValueItem) filter.getItem(1)).setValue(value1);
            ((DoubleValueItem) filter.getItem(2)).setValue(value2);
            ((DoubleValueItem) filter.getItem(3)).setValue(value3);
            BufferedImage img = filter.transform2(ImageDecoder.decodeFile(src));
            return processImage(img, destSrc, src, destScr, destTh);
        }
        catch (Throwable t) {
            return false;
        }
    }
    
    protected static boolean saturation(File src, File destSrc, File destScr,
            File destTh, double value) {
        try {
            SaturationFilter filter = new SaturationFilter();
            ((DoubleValueItem) filter.getItem(0)).setValue(value);
            BufferedImage img = filter.transform2(ImageDecoder.decodeFile(src));
            return processImage(img, destSrc, src, destScr, destTh);
        }
        catch (Throwable t) {
            return false;
        }
    }
    
    protected static boolean noise(File src, File destSrc, File destScr,
            File destTh, double value0) {
        try {
            NoiseFilter filter = new NoiseFilter();
            ((DoubleValueItem) filter.getItem(0)).setValue(value0);
            BufferedImage img = filter.transform2(ImageDecoder.decodeFile(src));
            return processImage(img, destSrc, src, destScr, destTh);
        }
        catch (Throwable t) {
            return false;
        }
    }
    
    protected static boolean autoContrast(File src, File destSrc, File destScr,
            File destTh) {
        try {
            // transform2 returns its input unchanged while this flag is off, so selecting it is
            // what makes the job change the image.
            AutoContrastFilter filter = new AutoContrastFilter();
            ((StringFlagItem) filter.getItem(0)).setSelected(true);
            BufferedImage img = filter.transform2(ImageDecoder.decodeFile(src));
            return processImage(img, destSrc, src, destScr, destTh);
        }
        catch (Throwable t) {
            return false;
        }
    }
    
    protected static boolean straighten(File src, File destSrc, File destScr,
            File destTh, double value) {
        try {
            StraightenFilter filter = new StraightenFilter();
            ((DoubleValueItem) filter.getItem(0)).setValue(value);
            BufferedImage img = filter.transform2(ImageDecoder.decodeFile(src));
            return processImage(img, destSrc, src, destScr, destTh);
        }
        catch (Throwable t) {
            return false;
        }
    }
    
    protected static boolean temperature(File src, File destSrc, File destScr,
            File destTh, double value0) {
        try {
            TemperatureFilter filter = new TemperatureFilter();
            ((DoubleValueItem) filter.getItem(0)).setValue(value0);
            BufferedImage img = filter.transform2(ImageDecoder.decodeFile(src));
            return processImage(img, destSrc, src, destScr, destTh);
        }
        catch (Throwable t) {
            return false;
        }
    }
    
    /**
     * Like autoLevels, autoContrast and blackWhite, this job takes no numeric input and only
     * switches on the flag item at index 0.
     */
    protected static boolean sepia(File src, File destSrc, File destScr,
            File destTh) {
        try {
            SepiaFilter filter = new SepiaFilter();
            ((StringFlagItem) filter.getItem(0)).setSelected(true);
            BufferedImage img = filter.transform2(ImageDecoder.decodeFile(src));
            return processImage(img, destSrc, src, destScr, destTh);
        }
        catch (Throwable t) {
            return false;
        }
    }
    
    protected static boolean blackWhite(File src, File destSrc, File destScr,
            File destTh) {
        try {
            GrayscaleFilter filter = new GrayscaleFilter();
            ((StringFlagItem) filter.getItem(0)).setSelected(true);
            BufferedImage img = filter.transform2(ImageDecoder.decodeFile(src));
            return processImage(img, destSrc, src, destScr, destTh);
        }
        catch (Throwable t) {
            return false;
        }
    }
}
