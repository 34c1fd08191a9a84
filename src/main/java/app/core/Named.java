package app.core;

/**
 * Provide the ability to be named.
 */
public interface Named
{
	public String getUserId();
	public String getDisplayName();

}
