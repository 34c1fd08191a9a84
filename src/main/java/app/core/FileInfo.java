package app.core;

public interface FileInfo {

	public String getName();
	public String getPath();
	public long getSize();

}
