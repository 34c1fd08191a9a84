/*
 * Static accessors return the product name, vendor and version from LocalizedProperties, each
 * falling back to "unknown" when its key is absent.
 */
package app.config;

import java.util.prefs.Preferences;

/**
 * Global application information and static preferences holder.
 */
public class ProductInfo
{	
	private static Preferences				preferences 	= null;

	public static String getProduct()
	{
		return LocalizedProperties.getInstance().getProperty( "product", "unknown" );
	}

	public static String getVendor()
	{
		return LocalizedProperties.getInstance().getProperty( "vendor", "unknown" );
	}

	public static String getVersion()
	{
		return LocalizedProperties.getInstance().getProperty( "version", "unknown" );
	}
}
