/*
 * Album adds an email getter and setter and a restore call to Project.
 */
package app.core;

public interface Album extends Project {
	
	public String getEmail();

	public void setEmail(String em);

	public void restore();
}
