/*
 * Reads a JPEG's capture time from its EXIF original date-time tag as epoch milliseconds. If there
 * is no EXIF directory, the tag is absent, or reading throws anything, it returns the file's
 * last-modified time instead.
 */
package app.imaging.exif;

import com.drew.imaging.jpeg.JpegMetadataReader;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifDirectory;

import java.io.File;
import java.util.Date;

public class ExifDateReader {

    public static long readDateTaken(File source) {
        try {
            Metadata metadata = JpegMetadataReader.readMetadata(source);
            if (metadata.containsDirectory(ExifDirectory.class)) {
                ExifDirectory exifDir = (ExifDirectory) metadata.getDirectory(ExifDirectory.class);
                if (exifDir != null) {
                    Date date = exifDir.getDate(ExifDirectory.TAG_DATETIME_ORIGINAL);
                    if (date != null) {
                        return date.getTime();
                    } else {
                        return source.lastModified();
                    }
                }
            }
        } catch (Throwable t) {
        }
        // Reached when there is no EXIF directory or any read step threw.
        return source.lastModified();
    }
}
