package app.config;

import java.io.File;
import java.util.Vector;
import java.util.prefs.Preferences;

import app.support.AppDirectories;

/**
 * Application preferences backed by {@link AppDirectories#getPreferences()}.
 * <p>
 * Also holds some default directory paths (database cache, temp and download
 * directories) and notifies registered {@link PreferenceListener}s whenever a
 * value is written.
 * </p>
 *
 * @see PreferenceListener
 * @see AppDirectories
 */
public class AppPreferences
{    
    public static final String 	cacheDir = new File( AppDirectories.getInstance().getDataDir(), "dbc" ).getAbsolutePath();
    
    public static String 		dirA = AppDirectories.getInstance().getTempDir();
    public static String 		dirB = AppDirectories.getInstance().getTempDir();
    public static String 		dirC = AppDirectories.getInstance().getDownloadDir();
    
    private Preferences 		prefs 	= null;
    private Vector 				listeners = null;
    
    public AppPreferences()
    {
    	prefs = AppDirectories.getInstance().getPreferences();
    	listeners = new Vector();	
    }
    
    /**
     * Registers a listener for preference changes.
     * Duplicate registrations are silently ignored.
     *
     * @param listener  the listener to add.
     */
    public void addListener( PreferenceListener listener )
    {
    	if( !listeners.contains( listener ) )
    		listeners.addElement( listener );
    }
    
    /**
     * Unregisters a previously added listener.
     * Unknown listeners are silently ignored.
     *
     * @param listener  the listener to remove.
     */
    public void removeListener( PreferenceListener listener )
    {
    	listeners.removeElement( listener );
    }   
 
    /**
     * Reads a String preference.
     *
     * @param key           the preference key.
     * @param defaultValue  the fallback value if no preference exists.
     *
     * @return the stored value, or {@code defaultValue}.
     */
    public String getString( String key, String defaultValue )
    {
    	return prefs.get( key, defaultValue );
    }
    
    /**
     * Reads an int preference.
     *
     * @param key           the preference key.
     * @param defaultValue  the fallback value if no preference exists.
     *
     * @return the stored value, or {@code defaultValue}.
     */
    public int getInt( String key, int defaultValue )
    {
    	return prefs.getInt( key, defaultValue );
    }
    
    /**
     * Reads a boolean preference.
     *
     * @param key           the preference key.
     * @param defaultValue  the fallback value if no preference exists.
     *
     * @return the stored value, or {@code defaultValue}.
     */
    public boolean getBoolean( String key, boolean defaultValue )
    {
    	return prefs.getBoolean( key, defaultValue );
    }
    
    /**
     * Writes a String preference and notifies all listeners.
     *
     * @param key    the preference key.
     * @param value  the value to store.
     */
    public void putString( String key, String value )
    {
    	prefs.put( key, value );
    	this.notifyListeners( key );
    }
   
    /**
     * Writes an int preference and notifies all listeners.
     *
     * @param key    the preference key.
     * @param value  the value to store.
     */
    public void putInt( String key, int value )
    {
    	prefs.putInt( key, value );
    	this.notifyListeners( key );
    }
    
    /**
     * Writes a boolean preference and notifies all listeners.
     *
     * @param key    the preference key.
     * @param value  the value to store.
     */
    public void putBoolean( String key, boolean value )
    {
    	prefs.putBoolean( key, value );
    	this.notifyListeners( key );
    }
    
    /**
     * Notifies all listeners that the given key was modified.
     *
     * <p>Each listener is fetched under the vector's lock after checking
     * the index again, so listeners removed meanwhile are skipped. Individual
     * listener failures are silently swallowed so one broken listener
     * does not prevent others from receiving the notification.</p>
     *
     * @param key  the changed preference key.
     */
    private void notifyListeners( String key )
    {
    	for( int i = 0; i < this.listeners.size(); i ++ )
    	{
    		PreferenceListener listener = null;
    		synchronized( listeners )
    		{
    			if( i < listeners.size() )
    				listener = ( PreferenceListener ) listeners.elementAt( i );
    		}
    		
    		if( listener != null )
    			try
    			{
    				listener.onChanged( key );
    			}
    			catch( Throwable ignored )
    			{
    			}
    	}
    }
}
