package app.core;

import java.util.Enumeration;

public interface Storage {

	public Enumeration getFiles();

	public void store(String name, String remote, String md5, long size);

	public boolean exists(String name);
}
