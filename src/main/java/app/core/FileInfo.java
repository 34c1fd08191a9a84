/*
 * Declares an email, a full name and a readable, settable date.
 */
package app.core;

public interface FileInfo {

	public String getEmail();
	public String getFullName();
	public long getDate();
	public void setDate(long date);

}
