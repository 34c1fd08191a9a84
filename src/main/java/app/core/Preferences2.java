package app.core;

public interface Preferences2 {
	/** Get a String value or default if not found */
	public String getString(String key, String defaultValue);
	/** Put a String value */
	public void setString(String key, String value);
	/** Get an int value or default if not found */
	public int getInt(String key, int defaultValue);
	/** Put an int value */
	public void setInt(String key, int value);
	/** Get a boolean value or default if not found */
	public boolean getBoolean(String key, boolean defaultValue);
	/** Put a boolean value */
	public void setBoolean(String key, boolean value);
}
