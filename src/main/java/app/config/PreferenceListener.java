/*
 * Callback interface that receives the key of a changed preference.
 */
package app.config;

public interface PreferenceListener
{
	void onChanged( String key );
}
