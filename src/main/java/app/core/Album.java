package app.core;

public interface Album extends Project {
	
	public String getAlbumTitle();

	public void setAlbumTitle(String albumTitle);
}
