/*
 * Declares the editable properties of an album-like record: name, comment, date, theme, place,
 * sharing flags and a soundtrack, plus a revision number and a checksum. The owner names, album
 * URL and thumbnail HTML have getters but no setters here.
 */
package app.core;

import java.io.File;

/**
 * The info of an album (name, comment, date, theme, place, sharing, soundtrack).
 */
public interface Photo {

	/**
	 * The soundtrack can be set by id here or by file through setSoundtrack, and read back both as
	 * an id and as an ImageSource.
	 */
	public void setSoundtrackId(String soundtrackId);

	public String getName();

	public String getComment();

	public long getDate();

	public String getTheme();

	public String getPlace();

	public String getUserId();

	public int getYear();

	public String getSoundtrackId();

	public ImageSource getSoundtrack();

	public boolean isWebShared();

	public boolean isCommentsAllowed();

	public int getRevision();

	public long getChecksum();

	public void setName(String name);

	public void setComment(String comment);

	public void setDate(long date);

	public void setTheme(String theme);

	public void setPlace(String place);

	public void setSoundtrack(File soundtrackFile);

	public void setWebShared(boolean shared);

	public void setCommentsAllowed(boolean value);

	public String getWebspaceId();

	public void setWebspaceId(String webspaceId);

	public int getMonth();

	public String getAlbumUrl();

	public String getThumbnailHtml();

	public String getOwnerName();

	public String getOwnerLastName();

	public String getOwnerFullName();

	public long computeChecksum();

	/**
	 * Takes every settable property plus the revision and checksum in one call; no other member
	 * here sets the revision or checksum.
	 */
	public void restore(String name, String comment, long date, String place, String theme, boolean webShared,
			boolean commentsAllowed, String soundtrackId, int revision, long checksum);

	public void onSoundtrackChanged(ImageSource source);

	public boolean isDeleted();
}
