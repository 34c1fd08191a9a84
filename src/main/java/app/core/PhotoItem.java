/*
 * Declares one image entry that can hold up to three renditions (high resolution, screen and
 * thumbnail), each with its own presence check and file getter. It also carries editable info
 * (name, comment, date, index), server and upload state, listeners and queued actions. restoreInfo
 * and updateHrInfo set separate revision and checksum values, one pair for the info and one for
 * the high-resolution image.
 */
package app.core;

import java.io.File;

import app.image.ImageItem;

public interface PhotoItem {

	public void ensureFiles();

	public String getUid();

	public Product getWebspace();

	public File getHighResFile();

	public File getScreenFile();

	public File getThumbnailFile();

	public int getIndex();

	public String getName();

	public void rotateLeft();

	public void rotateRight();

	public int getWidth();

	public int getHeight();

	public void addListener(PhotoListener listener);

	public void removeListener(PhotoListener listener);

	/**
	 * The thumbnail and screen setters take a checksum with the image, whether it is given as a
	 * file or as bytes. The high-resolution setters below do not, and commitHighRes supplies the
	 * revision, checksum and MD5 together.
	 */
	public void setLowThumb(byte[] bytes, long checksum);

	public void setThumbFile(File file, long checksum);

	public void setThumbBytes(byte[] bytes, long checksum);

	public void setScreenFile(File file, long checksum);

	public void setScreenBytes(byte[] bytes, long checksum);

	public void setHighResFile(File file);

	public void setHighResBytes(byte[] bytes);

	public void commitHighRes(byte[] bytes, int revision, long checksum, String md5);

	public void setIndex(int newIndex);

	public void setName(String newName);

	public void setSize(int newWidth, int newHeight);

	public int getByteSize();

	public String getComment();

	public void setComment(String newComment);

	/**
	 * Sets the info fields together with the info revision and checksum that getInfoRevision and
	 * getInfoChecksum return.
	 */
	public void restoreInfo(String name, String comment, long date, int index, int infoRevision, long infoChecksum);

	/**
	 * Records the high-resolution width, height, byte size, revision, checksum and MD5 in one
	 * call, matching the getters for those values.
	 */
	public void updateHrInfo(int width, int height, int size, int hrRevision, long hrChecksum, String hrMd5);

	public void queueAddToTimeline();

	public void queueAddToAlbum();

	public void queueAddToLists();

	public long getDate();

	public void setDate(long newDate);

	public boolean isReadOnly();

	public int getYear();

	public void readImageSize(File file);

	public Collection getCommentsList();

	public boolean hasHighRes();

	public boolean hasScreen();

	public boolean hasThumb();

	public String getUrl();

	public String getHtml();

	public void queueAction(ImageItem action);

	public boolean isRegistered();

	public int getRevision();

	public long getHrChecksum();

	public String getHrMd5();

	public int getInfoRevision();

	public long getInfoChecksum();

	public String getServerId();

	public void setServerId(String serverId);

	public long getOriginalExpiration();

	public void setOriginalExpiration(long originalExpiration);

	public long getOriginalChecksum();

	public void setOriginalChecksum(long originalChecksum);

	public boolean isDeleted();

	public void deleteHighRes();

	/**
	 * The proposed server id is an int, kept apart from the String id that getServerId returns;
	 * proposeNewServerId takes no argument.
	 */
	public int getProposedServerId();

	public void setProposedServerId(int proposedServerId);

	public void proposeNewServerId();

	public boolean isUploading();

	public void setUploading(boolean uploading);

	public void setSynced(boolean synced);

	public boolean isFlagged();

	public String getSource();

	public void setSource(String source);
}
