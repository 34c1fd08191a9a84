/*
 * Encodes an AWT image as JPEG bytes at a given quality, copies the EXIF metadata of a source JPEG
 * into the result, and can write it to a file. Non-buffered images are first waited on with a
 * MediaTracker and drawn onto an RGB BufferedImage; the first ImageIO JPEG writer then compresses
 * it in memory. Metadata copying falls back to the plain encoded bytes whenever the source is
 * absent or its EXIF cannot be read or rewritten, while encoding failures yield null.
 */
package app.image;

import org.apache.sanselan.Sanselan;
import org.apache.sanselan.common.IImageMetadata;
import org.apache.sanselan.formats.tiff.write.TiffOutputDirectory;
import org.apache.sanselan.formats.tiff.write.TiffOutputSet;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import app.support.FileUtils;

public class JpegSaver {
    public static boolean saveJpeg(Image image, File sourceFile, File outputFile, float quality) {
        byte[] data = encodeJpeg(image, sourceFile, quality);
        // A null encoding skips the write and reports false; otherwise the result of the file
        // write is returned.
        return data != null ? FileUtils.writeBytesToFile(data, outputFile) : false;
    }

    public static byte[] encodeJpeg(Image image, File sourceFile, float quality) {
        BufferedImage bufferedImage;
        if (image instanceof BufferedImage) {
            bufferedImage = (BufferedImage) image;
        } else {
            // Needs at least one open Frame: the first one serves as the tracker's component and
            // as the draw observer.
            MediaTracker tracker = new MediaTracker(Frame.getFrames()[0]);
            tracker.addImage(image, 0);
            try {
                // An interrupted wait is ignored and drawing goes ahead anyway.
                tracker.waitForAll();
            } catch (InterruptedException ignored) {
            }

            try {
                int width = image.getWidth(null);
                int height = image.getHeight(null);
                // Type 1 is TYPE_INT_RGB, so any alpha in the source image is dropped.
                bufferedImage = new BufferedImage(width, height, 1);
                Graphics graphics = bufferedImage.getGraphics();
                graphics.drawImage(image, 0, 0, Frame.getFrames()[0]);
                graphics.dispose();
            } catch (Throwable ignored) {
                return null;
            }
        }

        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            IIOImage iioImage = new IIOImage(bufferedImage, null, null);
            ImageWriter writer = null;
            // Writers are requested for this image's exact type specifier and the JPEG format
            // name.
            Iterator writers = ImageIO.getImageWriters(new ImageTypeSpecifier(bufferedImage), "JPEG");

            if (writers.hasNext()) {
                writer = (ImageWriter) writers.next();
                ImageOutputStream outputStream = ImageIO.createImageOutputStream(output);
                writer.setOutput(outputStream);
                ImageWriteParam writeParam = writer.getDefaultWriteParam();
                writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                // Quality must lie in 0.0 to 1.0; a value outside throws, which the catch below
                // turns into null.
                writeParam.setCompressionQuality(quality);
                writer.write(null, iioImage, writeParam);
                writer.dispose();
                outputStream.close();
            }

            // Disposes the candidate writers that were not used.
            while (writers.hasNext()) {
                ((ImageWriter) writers.next()).dispose();
            }

            return copyMetadata(output.toByteArray(), sourceFile);
        } catch (Throwable ignored) {
            return null;
        }
    }

    // Carries the source file's EXIF data over to the freshly encoded JPEG, without thumbnail image data
    private static byte[] copyMetadata(byte[] jpegData, File sourceFile) {
        // A null source file returns the encoded bytes unchanged.
        if (sourceFile != null) {
            try {
                IImageMetadata image = Sanselan.getMetadata(sourceFile);
                if (image == null) {
                    return jpegData;
                }

                // Metadata of a non-JPEG source fails this cast, and the outer catch returns the
                // bytes without EXIF.
                org.apache.sanselan.formats.jpeg.JpegImageMetadata jpegImage = (org.apache.sanselan.formats.jpeg.JpegImageMetadata) image;
                if (jpegImage == null) {
                    return jpegData;
                }

                TiffOutputSet exif = jpegImage.getExif().getOutputSet();
                if (exif == null) {
                    return jpegData;
                }

                List directories = exif.getDirectories();
                for (int index = 0; index < directories.size(); index++) {
                    TiffOutputDirectory dir = (TiffOutputDirectory) directories.get(index);
                    dir.setJpegImageData((org.apache.sanselan.formats.tiff.JpegImageData) null);
                    dir.setTiffImageData((org.apache.sanselan.formats.tiff.TiffImageData) null);
                }

                try {
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    // Rewrites the EXIF segment of the new JPEG bytes; if this fails, the encoding
                    // without EXIF is returned.
                    new org.apache.sanselan.formats.jpeg.exifRewrite.ExifRewriter().updateExifMetadataLossy(jpegData, output, exif);
                    output.close();
                    return output.toByteArray();
                } catch (Throwable ignored) {
                    return jpegData;
                }
            } catch (Throwable ignored) {
                return jpegData;
            }
        } else {
            return jpegData;
        }
    }
}
