/*
 * Caches one client's id, user id, name and last-seen time read from a preference node, defaulting
 * to empty strings and 0 when a key is absent. The setters write to the store first and then
 * reload every field from it, so the cached values follow what the store returns.
 */
package app.album;

import app.core.Upload;
import app.prefs.PrefNode;
import app.prefs.PrefStore;
import app.prefs.PrefUtils;
import app.prefs.PrefValues;

public class ClientInfo
    implements Upload
{
    private PrefStore store;
    private PrefNode node;
    private String clientId;
    private String userId;
    private String name;
    private long lastSeen;


    public ClientInfo( PrefStore store, PrefNode node )
    {
        this.store = store;
        this.node = node;

        load();
    }


    private void load()
    {
        clientId = PrefUtils.getString( store, node, "client_id", "" );
        userId = PrefUtils.getString( store, node, "user_id", "" );
        name = PrefUtils.getString( store, node, "name", "" );
        lastSeen = PrefUtils.getLong( store, node, "lastseen", 0L );
    }


    public String getClientId()
    {
        return clientId;
    }


    public String getUserId()
    {
        return userId;
    }


    public String getName()
    {
        return name;
    }


    public long getLastSeen()
    {
        return lastSeen;
    }


    public void setName( String name )
    {
        // An unchanged name skips both the store write and the reload.
        if (!this.name.equals( name )) {
            store.setValue( node, "name", name );
            load();
        }
    }


    public void update( String name, long lastSeen )
    {
        // Either a new name or a new time triggers one setValues call carrying both keys together;
        // if both values are equal, the write and the reload are skipped.
        if (!this.name.equals( name ) || (lastSeen != this.lastSeen)) {
            PrefValues values = new PrefValues();
            values.putString( "name", name );
            values.putLong( "lastseen", lastSeen );
            store.setValues( node, values );
            load();
        }
    }
}
