/*
 * Routes each batch image edit to one of two backends chosen by the static useNativeEngine flag.
 * When the flag is set, a new EditJob is built around the source file and does the work; otherwise
 * the matching static ImageJobs method gets the same files. Most operations read one file, write
 * another and take two scratch files, and each reports success as a boolean. applyFilter turns an
 * ImageItem filter into the matching operation, reading its numeric settings from the filter's
 * items, while thumbnails use ImageResizer directly in the fallback branch.
 */
package app.imaging.batch;

import java.awt.image.BufferedImage;
import java.io.File;

import app.image.DoubleValueItem;
import app.image.ImageDecoder;
import app.image.ImageItem;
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
import app.support.AppDirectories;

public class ImageOperations {

    /**
     * Looked up on the first call to getCacheDirectory and reused on every later call; null means
     * it has not been looked up yet.
     */
    private static File cacheDirectory = null;
    // Selects the EditJob backend instead of the ImageJobs fallback.
    private static boolean useNativeEngine = false;

    /**
     * Returns the cache directory, asking AppDirectories only while the field is still null and
     * keying the lookup by the two fixed names passed here.
     */
    public static File getCacheDirectory() {
        if (cacheDirectory == null) {
            cacheDirectory = AppDirectories.getDirectory("ExampleSoft", "KPImageProcessor");
        }
        return cacheDirectory;
    }

    /**
     * The operation methods below share one shape: one branch builds an EditJob from the source
     * and passes the destination and scratch files, the other passes all four files to ImageJobs.
     * Neither branch catches exceptions, so anything thrown reaches the caller.
     */
    public static boolean rotateLeft(File from, File to, File tmp1, File tmp2) {
        if (useNativeEngine) {
            return new EditJob(from).rotateLeft(to, tmp1, tmp2);
        } else {
            return ImageJobs.rotateLeft(from, to, tmp1, tmp2);
        }
    }

    public static boolean rotateRight(File from, File to, File tmp1, File tmp2) {
        if (useNativeEngine) {
            return new EditJob(from).rotateRight(to, tmp1, tmp2);
        } else {
            return ImageJobs.rotateRight(from, to, tmp1, tmp2);
        }
    }

    /**
     * Returns the scaled image in memory rather than on disk. The EditJob branch scales into a
     * temporary .jpg file, decodes it back into a BufferedImage and then deletes it. A false
     * result from scale, or any Throwable in either branch, yields null.
     */
    public static BufferedImage createThumbnail(File f, int width, int height, float sharpness) {
        if (useNativeEngine) {
            try {
                File temp = File.createTempFile("img", ".jpg");
                if (!new EditJob(f).scale(temp, width, height, sharpness)) {
                    return null;
                }
                BufferedImage result = ImageDecoder.decodeFile(temp);
                temp.delete();
                return result;
            } catch (Throwable t) {
            }
            return null;
        } else {
            // This branch never passes sharpness to ImageResizer; only saveThumbnail applies it.
            try {
                ImageResizer ir = new ImageResizer(f);
                return ir.scale(width, height);
            } catch (Throwable t) {
            }
            return null;
        }
    }

    /**
     * Writes the scaled JPEG to dst instead of returning it. Both branches turn every Throwable
     * into false, so a read error and a write error look the same to the caller.
     */
    public static boolean saveThumbnail(File src, int width, int height, File dst, float sharpness) {
        if (useNativeEngine) {
            try {
                return new EditJob(src).scale(dst, width, height, sharpness);
            } catch (Throwable t) {
            }
            return false;
        } else {
            try {
                ImageResizer ir = new ImageResizer(src);
                ir.setSharpness(sharpness);
                return ir.saveJpeg(width, height, dst, null);
            } catch (Throwable t) {
            }
            return false;
        }
    }
    
    /**
     * Takes a single scratch file, unlike the filter operations, which take two.
     */
    public static boolean saveScreenAndThumbnail(File from, File to, File tmp) {
        if (useNativeEngine) {
            return new EditJob(from).runScreenThumb(to, tmp);
        } else {
            return ImageJobs.scaleAndSave(from, to, tmp);
        }
    }

    public static boolean applyAutoLevels(File from, File to, File tmp1, File tmp2) {
        if (useNativeEngine) {
            return new EditJob(from).autoLevels(to, tmp1, tmp2);
        } else {
            return ImageJobs.autoLevels(from, to, tmp1, tmp2);
        }
    }

    public static boolean applyAutoContrast(File from, File to, File tmp1, File tmp2) {
        if (useNativeEngine) {
            return new EditJob(from).autoContrast(to, tmp1, tmp2);
        } else {
            return ImageJobs.autoContrast(from, to, tmp1, tmp2);
        }
    }

    public static boolean applyLightnessContrast(File from, File to, File tmp1, File tmp2, double c1, double c2, double c3, double c4) {
        if (useNativeEngine) {
            return new EditJob(from).lightnessContrast(to, tmp1, tmp2, c1, c2, c3, c4);
        } else {
            return ImageJobs.lightnessContrast(from, to, tmp1, tmp2, c1, c2, c3, c4);
        }
    }

    public static boolean applySaturation(File from, File to, File tmp1, File tmp2, double c) {
        if (useNativeEngine) {
            return new EditJob(from).saturation(to, tmp1, tmp2, c);
        } else {
            return ImageJobs.saturation(from, to, tmp1, tmp2, c);
        }
    }

    public static boolean applyTemperature(File from, File to, File tmp1, File tmp2, double c) {
        if (useNativeEngine) {
            return new EditJob(from).temperature(to, tmp1, tmp2, c);
        } else {
            return ImageJobs.temperature(from, to, tmp1, tmp2, c);
        }
    }

    public static boolean applyColorBalance(File from, File to, File tmp1, File tmp2, double c1, double c2, double c3) {
        if (useNativeEngine) {
            return new EditJob(from).balance(to, tmp1, tmp2, c1, c2, c3);
        } else {
            return ImageJobs.balance(from, to, tmp1, tmp2, c1, c2, c3);
        }
    }

    public static boolean applyNoise(File from, File to, File tmp1, File tmp2, double c) {
        if (useNativeEngine) {
            return new EditJob(from).noise(to, tmp1, tmp2, c);
        } else {
            return ImageJobs.noise(from, to, tmp1, tmp2, c);
        }
    }

    public static boolean applySharpen(File from, File to, File tmp1, File tmp2, double c) {
        if (useNativeEngine) {
            return new EditJob(from).blurSharpen(to, tmp1, tmp2, c);
        } else {
            return ImageJobs.blurSharpen(from, to, tmp1, tmp2, c);
        }
    }

    public static boolean applyStraighten(File from, File to, File tmp1, File tmp2, double c) {
        if (useNativeEngine) {
            return new EditJob(from).position(to, tmp1, tmp2, c);
        } else {
            return ImageJobs.straighten(from, to, tmp1, tmp2, c);
        }
    }

    public static boolean applyBlackAndWhite(File from, File to, File tmp1, File tmp2) {
        if (useNativeEngine) {
            return new EditJob(from).blackWhite(to, tmp1, tmp2);
        } else {
            return ImageJobs.blackWhite(from, to, tmp1, tmp2);
        }
    }

    public static boolean applySepia(File from, File to, File tmp1, File tmp2) {
        if (useNativeEngine) {
            return new EditJob(from).sepia(to, tmp1, tmp2);
        } else {
            return ImageJobs.sepia(from, to, tmp1, tmp2);
        }
    }

    /**
     * Dispatches on the filter's class, and the first matching test wins. Filters with settings
     * must hold DoubleValueItem entries at the indices read here, or the cast throws
     * ClassCastException. For example, a LightnessContrastFilter needs items 0 to 3, whose values
     * become c1 to c4 in index order. Only the filter's type and values are used here; its own
     * transform code is not called.
     */
    public static boolean applyFilter(File from, File to, File tmp1, File tmp2, ImageItem filter) {
        // Levels maps to the automatic variant, so any settings a LevelsFilter holds are not read.
        if (filter instanceof LevelsFilter) {
            return applyAutoLevels(from, to, tmp1, tmp2);
        } else if (filter instanceof AutoContrastFilter) {
            return applyAutoContrast(from, to, tmp1, tmp2);
        } else if (filter instanceof LightnessContrastFilter) {
            return applyLightnessContrast(from, to, tmp1, tmp2,
                    ((DoubleValueItem) filter.getItem(0)).getValue(),
                    ((DoubleValueItem) filter.getItem(1)).getValue(),
                    ((DoubleValueItem) filter.getItem(2)).getValue(),
                    ((DoubleValueItem) filter.getItem(3)).getValue());
        } else if (filter instanceof ColorBalanceFilter) {
            return applyColorBalance(from, to, tmp1, tmp2,
                    ((DoubleValueItem) filter.getItem(0)).getValue(),
                    ((DoubleValueItem) filter.getItem(1)).getValue(),
                    ((DoubleValueItem) filter.getItem(2)).getValue());
        } else if (filter instanceof SaturationFilter) {
            return applySaturation(from, to, tmp1, tmp2, ((DoubleValueItem) filter.getItem(0)).getValue());
        } else if (filter instanceof TemperatureFilter) {
            return applyTemperature(from, to, tmp1, tmp2, ((DoubleValueItem) filter.getItem(0)).getValue());
        } else if (filter instanceof NoiseFilter) {
            return applyNoise(from, to, tmp1, tmp2, ((DoubleValueItem) filter.getItem(0)).getValue());
        } else if (filter instanceof BlurSharpenFilter) {
            return applySharpen(from, to, tmp1, tmp2, ((DoubleValueItem) filter.getItem(0)).getValue());
        } else if (filter instanceof StraightenFilter) {
            return applyStraighten(from, to, tmp1, tmp2, ((DoubleValueItem) filter.getItem(0)).getValue());
        } else if (filter instanceof GrayscaleFilter) {
            return applyBlackAndWhite(from, to, tmp1, tmp2);
        } else if (filter instanceof SepiaFilter) {
            return applySepia(from, to, tmp1, tmp2);
        }
        // Any other filter type, and null, which fails every instanceof test, ends here and
        // reports failure without touching the files.
        return false;
    }
}
