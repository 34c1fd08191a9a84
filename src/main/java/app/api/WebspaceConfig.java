/*
 * Holds base URLs that are read once from the localized properties when the class is first
 * initialized, so later changes to the properties are not seen.
 */
package app.api;

import app.config.LocalizedProperties;

/**
 * Stores the webspace config URLs as configured in the properties.
 */
public class WebspaceConfig {

    /**
     * Callers append paths directly, as in apiBaseUrl + "api/server-info/", so the value needs a
     * trailing slash.
     */
    public static final String apiBaseUrl = LocalizedProperties.getInstance().getProperty( "webspace.baseurl.api" );
    
    public static final String secureBaseUrl = LocalizedProperties.getInstance().getProperty( "webspace.baseurl.secure" );
    
	public static final String previewsBaseUrl = LocalizedProperties.getInstance().getProperty( "webspace.baseurl.previews" );
	
	public static final String originalsBaseUrl = LocalizedProperties.getInstance().getProperty( "webspace.baseurl.originals" );
	
	public static final String thumbnailsBaseUrl = LocalizedProperties.getInstance().getProperty( "webspace.baseurl.thumbnails" );
}
