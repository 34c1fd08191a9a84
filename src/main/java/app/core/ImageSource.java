package app.core;

import java.io.File;
import java.io.InputStream;

public interface ImageSource {

	public String getName();

	public String getUrl();

	public String getKey();

	public File getFile();

	public InputStream openStream();

	public void setPath(String path);

	public boolean isValid();
	
	public void setValid(boolean isValid);
}
