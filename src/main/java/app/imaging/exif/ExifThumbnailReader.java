/*
 * Returns the raw EXIF thumbnail bytes of a JPEG, or null when there is no EXIF directory, no
 * thumbnail, or reading throws anything.
 */
package app.imaging.exif;

import com.drew.imaging.jpeg.JpegMetadataReader;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifDirectory;

import java.io.File;

public class ExifThumbnailReader {

    public static byte[] readThumbnail(File source) {
        try {
            Metadata metadata = JpegMetadataReader.readMetadata(source);
            ExifDirectory exifDir = (ExifDirectory) metadata.getDirectory(ExifDirectory.class);
            if (exifDir != null) {
                if (exifDir.containsThumbnail()) {
                    return exifDir.getThumbnailData();
                }
            }
        } catch (Throwable t) {
        }
        // Covers both the missing-thumbnail case and the failure case.
        return null;
    }
}
