// Stand-in for com.sun.image.codec.jpeg.JPEGDecodeParam of the old Sun JDKs
// (removed from the JDK). metadata-extractor 2.4.0-beta-1 names it in
// JpegMetadataReader.readMetadata(JPEGDecodeParam) and calls getMarkerData;
// javac needs the type to resolve that overload. The program makes none.
package com.sun.image.codec.jpeg;

/**
 * The application markers of a decoded JPEG stream.
 */
public interface JPEGDecodeParam {
	/**
	 * Returns the contents of each marker segment of the given type
	 * (e.g. 0xE1 for APP1), or null if there is none.
	 */
	byte[][] getMarkerData(int marker);
}
