/*
 * Runs an image operation by handing it off through files in a fresh job directory under the cache
 * directory's "jobs" folder. The constructor picks an unused directory name and copies the source
 * image in as "src". Each public operation then creates an empty marker whose name encodes the
 * operation and its parameters, creates a "go" marker, and blocks in waitForDone until a "done"
 * marker appears or about 30 seconds pass. A collect method then copies the result files it needs
 * to the caller's destinations and deletes the whole job directory, so each instance carries out
 * one operation.
 */
package app.imaging.batch;

import java.io.File;
import java.util.Random;

import app.support.FileUtils;

public class EditJob {
    /**
     * Unique per instance. Every marker and result path below lives inside it, and the collect
     * methods delete it once an operation finishes.
     */
    private File jobDir;
    
    /**
     * The completion marker polled by waitForDone. Its existence, not its contents, ends the wait.
     */
    private File doneFile;
    /**
     * These are the expected output files. The collect methods check for them with exists() and
     * copy them out.
     */
    private File resultFile;
    private File resultScrFile;
    private File resultThFile;
    
    private static Random random = new Random();

    public EditJob(File srcFile) {
        File cacheDir = ImageOperations.getCacheDirectory();
        File jobsDir = new File(cacheDir, "jobs");
        
        // Names are probed from a random start upward until one does not exist. If n is 41 and
        // "job41" is taken, "job42" is tried next. nextInt can be negative, which gives names such
        // as "job-7".
        int n = random.nextInt();
        do {
            jobDir = new File(jobsDir, "job" + Integer.toString(n++));
        }
        while (jobDir.exists());
        // mkdirs also creates the "jobs" folder on first use.
        jobDir.mkdirs();
        // The source is copied before any marker is written, so "src" is in place by the time "go"
        // appears.
        FileUtils.copyFile(srcFile, new File(jobDir, "src"));
        
        doneFile = new File(jobDir, "done");
        resultFile = new File(jobDir, "result");
        resultScrFile = new File(jobDir, "result_scr");
        resultThFile = new File(jobDir, "result_th");
    }

    public boolean scale(File destFile, int width, int height, float quality) {
        // The marker name carries the parameters as text. Width 800, height 600 and quality 0.85f
        // give "op_scale_800_600_0.85". Only "result" is collected.
        FileUtils.touchFile(new File(jobDir, "op_scale_" + width + "_" + height + 
                "_" + quality));
        // Every operation writes its op marker before "go", so both markers exist once "go" is
        // visible.
        FileUtils.touchFile(new File(jobDir, "go"));
        return collectResult(destFile);
    }
    
    public boolean rotateLeft(File destFileSrc, File destFileScr, File destFileTh) {
        FileUtils.touchFile(new File(jobDir, "op_rotl"));
        FileUtils.touchFile(new File(jobDir, "go"));
        return collectAll(destFileSrc, destFileScr, destFileTh);
    }
    
    public boolean rotateRight(File destFileSrc, File destFileScr, File destFileTh) {
        FileUtils.touchFile(new File(jobDir, "op_rotr"));
        FileUtils.touchFile(new File(jobDir, "go"));
        return collectAll(destFileSrc, destFileScr, destFileTh);
    }
    
    /**
     * Needs only "result_scr" and "result_th". There is no "result" check on this path.
     */
    public boolean runScreenThumb(File destFileScr, File destFileTh) {
        FileUtils.touchFile(new File(jobDir, "op_scrth"));
        FileUtils.touchFile(new File(jobDir, "go"));
        return collectScreenThumb(destFileScr, destFileTh);
    }
    
    public boolean autoLevels(File destFileSrc, File destFileScr, File destFileTh) {
        FileUtils.touchFile(new File(jobDir, "op_autolevels"));
        FileUtils.touchFile(new File(jobDir, "go"));
        return collectAll(destFileSrc, destFileScr, destFileTh);
    }
    
    public boolean autoContrast(File destFileSrc, File destFileScr, File destFileTh) {
        FileUtils.touchFile(new File(jobDir, "op_autocontrast"));
        FileUtils.touchFile(new File(jobDir, "go"));
        return collectAll(destFileSrc, destFileScr, destFileTh);
    }
    
    public boolean lightnessContrast(File destFileSrc, File destFileScr, 
            File destFileTh, double lightness, double contrast, double area, 
                    double parameter) {
        // Doubles are appended with Double.toString, so four values of 0.5 give
        // "op_lightnesscontrast_0.5_0.5_0.5_0.5".
        FileUtils.touchFile(new File(jobDir, "op_lightnesscontrast_" + lightness + "_" + contrast 
                + "_" + area + "_" + parameter));
        FileUtils.touchFile(new File(jobDir, "go"));
        return collectAll(destFileSrc, destFileScr, destFileTh);
    }
    
    public boolean saturation(File destFileSrc, File destFileScr, 
            File destFileTh, double saturation) {
        FileUtils.touchFile(new File(jobDir, "op_saturation_" + saturation));
        FileUtils.touchFile(new File(jobDir, "go"));
        return collectAll(destFileSrc, destFileScr, destFileTh);
    }
    
    public boolean temperature(File destFileSrc, File destFileScr, 
            File destFileTh, double saturation) {
        // The value goes into the "op_temperature_" marker even though the parameter is named
        // saturation.
        FileUtils.touchFile(new File(jobDir, "op_temperature_" + saturation));
        FileUtils.touchFile(new File(jobDir, "go"));
        return collectAll(destFileSrc, destFileScr, destFileTh);
    }
    
    public boolean balance(File destFileSrc, File destFileScr, 
            File destFileTh, double red, double green, double blue) {
        FileUtils.touchFile(new File(jobDir, "op_balance_" + red + "_" + green
                + "_" + blue));
        FileUtils.touchFile(new File(jobDir, "go"));
        return collectAll(destFileSrc, destFileScr, destFileTh);
    }
    
    public boolean noise(File destFileSrc, File destFileScr, 
            File destFileTh, double noise) {
        FileUtils.touchFile(new File(jobDir, "op_noise_" + noise));
        FileUtils.touchFile(new File(jobDir, "go"));
        return collectAll(destFileSrc, destFileScr, destFileTh);
    }
    
    public boolean blurSharpen(File destFileSrc, File destFileScr, 
            File destFileTh, double blurSharpen) {
        FileUtils.touchFile(new File(jobDir, "op_blursharpen_" + blurSharpen));
        FileUtils.touchFile(new File(jobDir, "go"));
        return collectAll(destFileSrc, destFileScr, destFileTh);
    }
    
    public boolean position(File destFileSrc, File destFileScr, 
            File destFileTh, double position) {
        FileUtils.touchFile(new File(jobDir, "op_position_" + position));
        FileUtils.touchFile(new File(jobDir, "go"));
        return collectAll(destFileSrc, destFileScr, destFileTh);
    }
    
    public boolean blackWhite(File destFileSrc, File destFileScr, 
            File destFileTh) {
        FileUtils.touchFile(new File(jobDir, "op_blackwhite"));
        FileUtils.touchFile(new File(jobDir, "go"));
        return collectAll(destFileSrc, destFileScr, destFileTh);
    }
    
    public boolean sepia(File destFileSrc, File destFileScr, 
            File destFileTh) {
        FileUtils.touchFile(new File(jobDir, "op_sepia"));
        FileUtils.touchFile(new File(jobDir, "go"));
        return collectAll(destFileSrc, destFileScr, destFileTh);
    }
    
    // polls for the "done" marker for up to about 30 seconds
    private void waitForDone() {
        // Counts 100 ms ticks, so 300 ticks is about 30 seconds. On timeout it returns silently,
        // and the collect methods then see missing results and return false. An interrupted sleep
        // still counts as a tick.
        int timeout = 0;
        while (timeout < 300) {
            if (doneFile.exists()) {
                break;
            }
            else {
                try {
                    Thread.sleep(100);
                }
                catch (Throwable t) {
                }
            }
            timeout++;
        }
    }
    
    /**
     * Returns true only if "result" exists after the wait. The job directory is deleted on both
     * paths.
     */
    private boolean collectResult(File destFile) {
        waitForDone();
        if (resultFile.exists()) {
            FileUtils.copyFile(resultFile, destFile);
            FileUtils.deleteRecursively(jobDir);
            return true;
        }
        else {
            FileUtils.deleteRecursively(jobDir);
            return false;
        }
    }
    
    private boolean collectScreenThumb(File destScrFile, File destThFile) {
        waitForDone();
        // Both outputs must exist even when a destination is null. A null destination only skips
        // its own copy.
        if (resultScrFile.exists() && resultThFile.exists()) {
            if (destScrFile != null) {
                FileUtils.copyFile(resultScrFile, destScrFile);
            }
            if (destThFile != null) {
                FileUtils.copyFile(resultThFile, destThFile);
            }
            FileUtils.deleteRecursively(jobDir);
            return true;
        }
        else {
            FileUtils.deleteRecursively(jobDir);
            return false;
        }
    }
    
    private boolean collectAll(File destFile, File destScrFile, 
            File destThFile) {
        waitForDone();
        // Success needs all three outputs, whatever the caller asked for. For example, with
        // destScrFile and destThFile null, a missing "result_th" still returns false and nothing
        // is copied.
        if (resultFile.exists() && resultScrFile.exists() && 
                resultThFile.exists()) {
            if (destFile != null) {
                FileUtils.copyFile(resultFile, destFile);
            }
            if (destScrFile != null) {
                FileUtils.copyFile(resultScrFile, destScrFile);
            }
            if (destThFile != null) {
                FileUtils.copyFile(resultThFile, destThFile);
            }
            FileUtils.deleteRecursively(jobDir);
            return true;
        }
        else {
            FileUtils.deleteRecursively(jobDir);
            return false;
        }
    }
}
