package app.files;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows folders and the files of one
 * {@link FileClassifier} type (10 = photos, 20 = music).
 */
public class TypeFileFilter extends FileFilter {
	private int type;

	public TypeFileFilter(int type) {
		this.type = type;
	}

	public boolean accept(File file) {
		return file.isDirectory() || FileClassifier.getInstance().typeOf(file) == type;
	}

	public String getDescription() {
		switch (type) {
			case FileClassifier.PHOTO:
				return "JPEG (*.jpg, *.jpeg)";
			case FileClassifier.SOUND:
				return "MP3 (*.mp3)";
			default:
				return "";
		}
	}
}
