/*
 * Fetches a zipped locale properties file from a server into the app's data directory, on its own
 * thread. start launches the thread and, when waitForCompletion is set, waits up to five seconds
 * for it; otherwise run sleeps a minute first. downloadLocale downloads only when the local copy
 * is missing or older than the server's. It then stamps the file with the server time so the next
 * check can compare the two.
 */
package app.net.update;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipInputStream;

import app.support.AppDirectories;
import app.support.FileUtils;

public class LocaleDownloader extends Thread {
    private String baseUrl;
    private boolean waitForCompletion = false;
    private String localeName;

    public LocaleDownloader(String baseUrl, boolean waitForCompletion, String localeName) {
        this.baseUrl = baseUrl;
        this.waitForCompletion = waitForCompletion;
        this.localeName = localeName;
    }

    /**
     * The caller blocks for at most 5000 ms; if the download takes longer, the thread keeps
     * running and start returns anyway.
     */
    public void start() {
        super.start();
        if (waitForCompletion) {
            try {
                join(5000);
            } catch (InterruptedException ie) {
            }
        }
    }

    public boolean downloadLocale() {
        try {
            URL updateUrl = new URL(baseUrl + "resource_" + localeName + ".properties.zip");
            File file = new File(AppDirectories.getInstance().getDataDirectory(), "locales");
            file.mkdirs();
            File file2 = new File(file, "resource_" + localeName + ".properties");
            HttpURLConnection urlConnect = (HttpURLConnection) updateUrl.openConnection();
            // Rounding down to whole seconds (1234567 becomes 1234000) matches file systems that
            // store times in seconds, so the stamp set below reads back equal.
            long lastModified = urlConnect.getLastModified() / 1000 * 1000;

            // Zero means the server gave no Last-Modified value, so there is nothing to compare
            // and nothing is downloaded.
            if (lastModified == 0) {
                return false;
            }

            // The 60 second slack stops small clock or rounding differences from triggering a new
            // download.
            if (!file2.exists() || lastModified > file2.lastModified() + 60 * 1000) {
                InputStream objUrlStream = urlConnect.getInputStream();
                byte[] bytes = FileUtils.readStreamBytes(objUrlStream);
                objUrlStream.close();

                // the archive holds the properties file as its first entry
                ZipInputStream zipInputStream = new ZipInputStream(new ByteArrayInputStream(bytes));
                zipInputStream.getNextEntry();
                // Only the first entry is read; any further entries are ignored.
                byte[] resIs = FileUtils.readStreamBytes(zipInputStream);
                zipInputStream.close();
                FileUtils.writeBytesToFile(resIs, file2);
                file2.setLastModified(lastModified);
            }

            urlConnect.disconnect();
            return true;
        } catch (Throwable e) {
            // Any failure, including network and I/O errors, becomes false instead of an
            // exception.
            return false;
        }
    }

    public void run() {
        try {
            // Without a waiting caller, the download starts only after a one-minute sleep; an
            // interrupt just cuts the sleep short.
            if (!waitForCompletion) {
                try {
                    Thread.sleep(60 * 1000);
                } catch (InterruptedException ie) {
                }
            }
            downloadLocale();
        } catch (Throwable e) {
        }
    }
}
