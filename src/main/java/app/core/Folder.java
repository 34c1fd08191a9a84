package app.core;

public interface Folder extends Project {

	/**
	 * Folder name
	 */
	public String getFolderName();
}
