package app.files;

import java.io.File;

/**
 * Tells photos from music by the file name's extension.
 */
public class FileClassifier {
	/** A JPEG photo. */
	public static final int PHOTO = 10;
	/** An MP3 sound file. */
	public static final int SOUND = 20;
	/** Anything else, folders included. */
	public static final int OTHER = 0;

	private static FileClassifier instance = null;

	public static synchronized FileClassifier getInstance() {
		if (instance == null) {
			instance = new FileClassifier();
		}
		return instance;
	}

	private FileClassifier() {
	}

	/**
	 * Returns 10 for a .jpg/.jpeg file, 20 for an .mp3 file, else 0.
	 */
	public int typeOf(File file) {
		if (file == null || file.isDirectory()) {
			return OTHER;
		}
		String ext = extensionOf(file.getName());
		if (ext.equals("jpg") || ext.equals("jpeg")) {
			return PHOTO;
		}
		if (ext.equals("mp3")) {
			return SOUND;
		}
		return OTHER;
	}

	/**
	 * Returns the file's name without its extension.
	 */
	public String stripExtension(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	private static String extensionOf(String name) {
		int dot = name.lastIndexOf('.');
		return dot >= 0 ? name.substring(dot + 1).toLowerCase() : "";
	}
}
