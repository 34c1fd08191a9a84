/*
 * Keeps a cache table for a DiskCache in a file named "cache" under the owner's root directory.
 * The constructor loads the file and registers the object with the SlowPoller. setValue,
 * removeValue and clearAll change only the in-memory table and raise a dirty flag. poll writes the
 * table back when that flag is set, so a run of changes reaches disk in one write rather than one
 * write per call.
 */
package app.album;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import app.poll.Pollable;
import app.poll.SlowPoller;

public class CacheProperties
    implements Pollable
{
    private DiskCache owner;
    private Properties properties;
    /**
     * Set by every mutator and cleared by poll just before it saves.
     */
    private boolean dirty = false;


    public CacheProperties( DiskCache owner )
    {
        this.owner = owner;
        properties = new Properties();
        load();
        SlowPoller.getInstance().addTask( this );
    }


    public String getString( String key )
    {
        return (String)properties.get( key );
    }


    public void setValue( String key, Object value )
    {
        properties.put( key, value );
        dirty = true;
    }


    public void removeValue( String key )
    {
        properties.remove( key );
        dirty = true;
    }


    private void load()
    {
        FileInputStream stream = null;

        try {
            // A missing file leaves the table empty, and read errors are swallowed.
            File file = new File( owner.getRoot(), "cache" );
            if (!file.exists())
                return;

            stream = new FileInputStream( file );
            properties.load( stream );
            stream.close();
            // Nulling the stream after a successful close leaves the block below to close it only
            // when the try failed part way.
            stream = null;
        }
        catch (Throwable t) { }

        if (stream != null) {
            try { stream.close(); } catch (Throwable t) { }
        }
    }


    protected void save()
    {
        FileOutputStream stream = null;

        try {
            // The root directory may not exist yet on the first save, and the output stream cannot
            // be opened without it.
            if (!owner.getRoot().exists())
                owner.getRoot().mkdirs();

            stream = new FileOutputStream( new File( owner.getRoot(), "cache" ) );
            properties.store( stream, "" );
            stream.close();
            stream = null;
        }
        catch (Throwable t) { }

        if (stream != null) {
            try { stream.close(); } catch (Throwable t) { }
        }
    }


    public void poll()
    {
        if (dirty) {
            // The flag is cleared before saving, so a change made while save runs sets it again
            // and is written on a later poll.
            dirty = false;
            save();
        }
    }


    protected void clearAll()
    {
        properties.clear(); // (remove entries)
        dirty = true;
    }
}
