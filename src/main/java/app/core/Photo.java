package app.core;

import java.io.File;

public interface Photo {

	public String getFileName();

	public String getTitle();

	public long getSize();

	public String getDescription();

	public String getCaption();

	public boolean isPublic();

	public boolean isHidden();

	public int getRotation();

	public long getTimestamp();

	public int getWidth();

	public int getHeight();

	public String getFolderName();

	public void setTitle(String title);
	
	public String getPath();

	public String getDisplayName();
	public void setDisplayName(String displayName);
	
	public String getOriginalName();

	public String getExtension();

	public String getMimeType();

	public void setDescription(String description);

	public String getOwner();

	public ImageSource getImageSource();

	public String getLocation();

	public void setTimestamp(long timestamp);

	public void setPath(String path);

	public void setOriginalName(String originalName);

	public void setPublic(boolean isPublic);

	public void setHidden(boolean isHidden);

	public void setFile(File file);

	public void setExtension(String extension);

	public void setAll(String displayName, String originalName, long fileSize,
			 String description, String category, boolean isPublic, boolean isHidden,
			 String extension, int rotation, long timestamp);

	public void setImageSource(ImageSource source);

	public boolean isValid();
}
