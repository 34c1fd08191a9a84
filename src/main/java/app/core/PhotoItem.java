package app.core;

import java.io.File;

import app.image.ImageItem;

public interface PhotoItem {

	public String getUid();

	public String getRemoteId();
	public String getFolder();
	public long getFileId();
	public int getSortIndex();

	public int getOrientation();
	public int getWidth();
	public int getFileSize();
	public int getHeight();
	public long getTimestamp();

	public void setRemoteId(String remoteId);
	public void setFolder(String folder);
	public void setFileId(long fileId);
	public void setInfo(String folder, String key, long length, int width, int height, long version);
	
	public void setDimensions(int width, int height, int orientation, int depth, long length, String folder);

	public String getBaseName();

	public int getPosition();

	public void setBaseName(String baseName);

	public int getFlags();
	public boolean isSelected();

	public File getFile();

	public File getThumbFile();

	public File getPreviewFile();

	public int getStatus();

	public long getOriginalId();

	public String getLabel();
	
	public void saveFile(File file, long id);

	public void saveBytes(byte[] buffer, long id);

	public void saveThumbBytes(byte[] buffer, long id);

	public void copyFrom(File file, long dpi);

	public void savePreviewBytes(byte[] buffer, long dpi);

	public void setFile(File file);

	public void setData(byte[] data, int width, long height, String name);

	public void reset();

	public void refresh();

	public boolean isOpen();

	public void open();

	public void close();

	public void touch();

	public Product getProduct();

	public void clearCache();

	public void dispose();

	public void setImage(ImageItem image);

	public boolean isReady();	
	
	public void addListener(PhotoListener listener);

	public void removeListener(PhotoListener listener);

	public void setSource(File tempFile);

	public Collection getCollection();

	public boolean isDirty();

	public boolean isLoaded();

	public String getName();

	public String getSourceName();

	public long getLength();

	public void setLength(long length);

	public long getItemId();

	public void setPreviewId(long previewId);

	public boolean isProcessed();

	public void process();
    
	public boolean isFlagged();
		
	public void setFlagged(boolean flagged);
	
	public String getComment();

	public void setComment(String comment);
}
