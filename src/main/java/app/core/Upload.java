package app.core;

public interface Upload {

	public String getLocalPath();

	public String getRemoteUrl();

  public String getTargetName();

  public long getSize();

	public void update(String name, long length);
}
