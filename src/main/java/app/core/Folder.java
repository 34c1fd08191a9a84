package app.core;

public interface Folder extends Project {

	/**
	 * The user id of the member.
	 */
	public String getUserId();
}
