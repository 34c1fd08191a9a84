/*
 * Reads the os.name property once at class load and exposes exact-match flags that ignore case.
 * isOtherOs is true for anything except Mac, Linux and SunOS, so Windows Vista also counts as
 * other.
 */
package ui.filechooser;

public class Platform {

	public static final String osName = System.getProperty("os.name");
	
	public static final boolean isMac = osName.equalsIgnoreCase("Mac OS X"); 
	public static final boolean isLinux = osName.equalsIgnoreCase("Linux");
	public static final boolean isSunOS = osName.equalsIgnoreCase("SunOS");
	public static final boolean isWindowsVista = osName.equalsIgnoreCase("Windows Vista");
	public static final boolean isOtherOs = !isMac && !isLinux && !isSunOS;
}
