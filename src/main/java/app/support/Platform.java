/*
 * Detects the host operating system once and caches the result in a singleton that is created on
 * first use; callers compare getType against the MAC, WINDOWS and LINUX constants.
 */
package app.support;

public class Platform {
	//************************************************************************
	// constants
	//************************************************************************

	public static final int MAC	= 3;
	public static final int WINDOWS  = 1;
	public static final int LINUX	= 2;

	//************************************************************************
	// static fields
	//************************************************************************

	private static Platform instance = null;

	//************************************************************************
	// non-static fields
	//************************************************************************

	private int type = 0;

	//************************************************************************
	// singleton access method
	//************************************************************************

	public static synchronized Platform getInstance() {
		// Because getInstance is synchronized, two threads cannot each build an instance on first
		// use.
		if (instance == null) {
			instance = new Platform();
		}
		return instance;
	}

	//************************************************************************
	// constructor
	//************************************************************************

	/**
	 * private constructor
	 */
	private Platform() {
		// mrj.version is checked first, so when it is present the type is MAC whatever os.name
		// says; otherwise an os.name such as Windows 10 uppercases to WINDOWS 10 and matches WIN.
		if (System.getProperty("mrj.version") != null) {
			type = MAC;
		} else
			if (System.getProperty("os.name").toUpperCase().startsWith("WIN")) {
				type = WINDOWS;
			} else {
				// Every other system lands here, so after construction type is one of the three
				// constants and never the initial 0.
				type = LINUX;
			}
	}

	//************************************************************************
	// public methods
	//************************************************************************

	public int getType() {
		return type;
	}
}
