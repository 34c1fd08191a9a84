/*
 * Runs on a background thread to fetch a newer copy of a file, plus a detached signature, from a
 * URL. The results are left beside the local file with .new and .new.sig suffixes. run waits 20
 * seconds and tries once; after a failure it waits two more minutes and tries once more. The
 * download is written to a .tmp file first and renamed into place only after the signature has
 * been read.
 */
package app.net.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.support.FileUtils;

public class UpdateDownloader extends Thread {
    private String url;
    private File file;

    public UpdateDownloader(String url, File file) {
        this.url = url;
        this.file = file;
    }

    private boolean fetchUpdate() {
        try {
            URL updateUrl = new URL(url);
            HttpURLConnection urlConnect = (HttpURLConnection) updateUrl.openConnection();
            // timestamps are compared with one-second precision
            long lastModified = urlConnect.getLastModified() / 1000 * 1000;

            // A zero from getLastModified means the server gave no usable modification time, and
            // this counts as a failed attempt.
            if (lastModified == 0) {
                return false;
            }

            // Downloads only when the remote copy is more than a minute newer than the local file
            // and no equally recent .new file exists. Both of these skips still return true, so no
            // retry follows.
            if (lastModified > file.lastModified() + 60 * 1000) {
                File update = new File(file.getParentFile(), file.getName() + ".tmp");
                File updateNew = new File(file.getParentFile(), file.getName() + ".new");
                File updateSig = new File(file.getParentFile(), file.getName() + ".new.sig");
                if (!updateNew.exists() || lastModified > updateNew.lastModified()) {
                    InputStream objUrlStream = urlConnect.getInputStream();
                    byte[] updateBytes = FileUtils.readStreamBytes(objUrlStream);
                    updateNew.getParentFile().mkdirs();
                    FileOutputStream fos = new FileOutputStream(update);
                    fos.write(updateBytes);
                    fos.close();

                    update.setLastModified(lastModified);

                    objUrlStream.close();
                    URL updateSigUrl = new URL(url + ".sig");
                    urlConnect = (HttpURLConnection) updateSigUrl.openConnection();
                    objUrlStream = urlConnect.getInputStream();
                    byte[] sigBytes = FileUtils.readStreamBytes(objUrlStream);
                    objUrlStream.close();
                    // A missing signature abandons the attempt before the previous .new file is
                    // deleted.
                    if (sigBytes == null) {
                        return false;
                    }

                    updateNew.delete();
                    if (!update.renameTo(updateNew)) {
                        update.delete();
                        return false;
                    }
                    // Stamping the .new file with the server time lets the check above skip
                    // downloading the same version again.
                    updateNew.setLastModified(lastModified);
                    FileUtils.writeBytesToFile(sigBytes, updateSig);
                }
            }

            urlConnect.disconnect();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public void run() {
        try {
            Thread.sleep(20 * 1000);
            if (!fetchUpdate()) {
                Thread.sleep(120 * 1000);
                fetchUpdate();
            }
        } catch (Throwable e) {
        }
    }
}
