/*
 * Keeps one photo's metadata in a preference node and its image variants (high-res, screen,
 * thumbnail, low thumbnail) in the parent album's data store, each keyed by kind, uid and a
 * checksum. The constructor loads every field from the node, attaches a comment list stored under
 * a "comments" child node, then queues thumbnail and screenshot tasks for variants that are not
 * cached. Info setters bump infoRevision, recompute infoChecksum, write all changed keys in one
 * batch and notify listeners with event code 5; thumbnail, screen and high-res changes use codes
 * 2, 3 and 1. Work such as rotation, edits and rendering goes through the shared TaskScheduler
 * singleton, and priority calls pass the photo itself as the key.
 */
package app.album;

import java.io.File;
import java.util.Calendar;
import java.util.Vector;

import app.core.Collection;
import app.core.PhotoItem;
import app.core.PhotoListener;
import app.core.Product;
import app.core.Session;
import app.config.LocalizedProperties;
import app.image.ImageFileInfo;
import app.image.ImageItem;
import app.photo.task.EditTask;
import app.photo.task.NoOpTask;
import app.photo.task.RotateTask;
import app.photo.task.ScreenshotTask;
import app.photo.task.TaskScheduler;
import app.photo.task.ThumbnailTask;
import app.prefs.PrefNode;
import app.prefs.PrefStore;
import app.prefs.PrefUtils;
import app.prefs.PrefValues;
import app.service.ManagerRegistry;
import app.support.FileUtils;
import app.support.Hex;
import app.support.Signer;

public class Photo
    implements PhotoItem
{
    /**
     * Parent album; it supplies the data store, the read-only flag, stats, ordering, copies and
     * the owner session.
     */
    private Album2 webspace; // my parent

    /**
     * Every persisted field is written through this store under a key of node, and the fields
     * below mirror those values.
     */
    private PrefStore store;
    private PrefNode node;
    /**
     * Guarded by its own monitor in notifyListeners; addListener keeps entries distinct.
     */
    private Vector listeners;

    /**
     * Together with hrChecksum, forms the key of every data-store entry for this photo.
     */
    private String uid;
    /**
     * Local file path; when non-empty, hasHighRes reports true and getHighResFile prefers it if
     * the file exists.
     */
    private String source;

    // Info.
    private String name = "";
    private String comment = "";
    private long date;
    private int index;
    private int width = 0;
    private int height = 0;
    private int byteSize;
    /**
     * Counts info edits; it feeds computeInfoChecksum, so every edit yields a new checksum.
     */
    private int infoRevision;
    private long infoChecksum;
    private boolean deleted = false;
    private String serverId;
    /**
     * Persisted counter that proposeNewServerId raises; it is kept apart from serverId.
     */
    private int proposedServerId;

    // High-res info.
    private int hrRevision;
    /**
     * Stays 0 until a high-res is stored, and computeChecksum never returns 0, so a real checksum
     * can't match that default. Screen and thumbnail lookups also use this key, so a new high-res
     * makes old variants unreachable.
     */
    private long hrChecksum;
    private String hrMd5;
    private long originalExpiration;
    /**
     * Loaded with -1 as the default when no value is stored.
     */
    private long originalChecksum;

    // Comments
    private Collection comments; // (comment)

    // Publication status
    private boolean uploading = false;
    private boolean synced = false;


    /**
     * loadFields must run before ensureFiles, because ensureFiles reads deleted, uid, source and
     * hrChecksum.
     */
    protected Photo( Album2 webspace, PrefStore store, PrefNode node )
    {
        this.webspace = webspace;
        this.store = store;
        this.node = node;
        this.listeners = new Vector();

        loadFields();
        comments = new CommentList( this, store, store.getOrCreateNode( node, "comments" ) );
        ensureFiles();
    }


    /**
     * Each getter falls back to the given default when the key is absent, so a fresh node yields
     * empty strings and zeros.
     */
    private void loadFields()
    {
        uid = PrefUtils.getString( store, node, "uid", "" );
        source = PrefUtils.getString( store, node, "source", "" );
        name = PrefUtils.getString( store, node, "name", "" );
        comment = PrefUtils.getString( store, node, "comment", "" );
        date = PrefUtils.getLong( store, node, "date", 0L );
        index = PrefUtils.getInt( store, node, "index", 0 );
        width = PrefUtils.getInt( store, node, "width", 0 );
        height = PrefUtils.getInt( store, node, "height", 0 );
        byteSize = PrefUtils.getInt( store, node, "byte_size", 0 );
        infoRevision = PrefUtils.getInt( store, node, "info_revision", 0 );
        // The default is a sentinel that marks "no stored checksum"; the test below compares
        // against it.
        infoChecksum = PrefUtils.getLong( store, node, "info_checksum", 34454654565L ); // Marker.
        deleted = PrefUtils.getBoolean( store, node, "deleted", false );
        serverId = PrefUtils.getString( store, node, "server_id", "" );
        proposedServerId = PrefUtils.getInt( store, node, "proposed_server_id", 0 );
        hrRevision = PrefUtils.getInt( store, node, "hr_revision", 0 );
        hrChecksum = PrefUtils.getLong( store, node, "hr_checksum", 0L );
        hrMd5 = PrefUtils.getString( store, node, "hr_md5", "" );
        originalExpiration = PrefUtils.getLong( store, node, "original_expiration", 0L );
        originalChecksum = PrefUtils.getLong( store, node, "original_checksum", -1L );

        // Marker -> no checksum stored yet.
        // Update the checksum.
        if (infoChecksum == 34454654565L)
            updateInfoChecksum();
    }


    // Performs a creation scan, used
    // during record initialization.
    public void ensureFiles()
    {
        // Deleted photos have their caches removed by markDeleted, so nothing is regenerated for
        // them.
        if (isDeleted())
            return;

        // If we don't have a thumbnail or screen, try
        // to recreate it.
        if (hasHighRes() || hasScreen()) {
            // Each kind is checked on its own, so only the missing one is queued; a low thumbnail
            // does not count as "th".
            if (!webspace.getDataStore().isCached( "th", getUid(), hrChecksum ))
                TaskScheduler.getInstance().enqueue( new ThumbnailTask( this ) );

            if (!webspace.getDataStore().isCached( "scr", getUid(), hrChecksum ))
                TaskScheduler.getInstance().enqueue( new ScreenshotTask( this ) );
        }
    }

    public String getUid()
    {
        return uid;
    }


    public Product getWebspace()
    {
        return webspace;
    }


    public File getHighResFile()
    {
        // If we have a source path, try to use it.
        if (source.length() > 0) {
            // A source path that no longer exists falls through to the cached copy keyed by the
            // current checksum.
            File file = new File( source );
            if (file.exists())
                return file;
        }

        return webspace.getDataStore().get( "hr", getUid(), getHrChecksum() );
    }


    public File getScreenFile()
    {
        return webspace.getDataStore().get( "scr", getUid(), getHrChecksum() );
    }


    public File getThumbnailFile()
    {
        // The full thumbnail wins; the low thumbnail from setLowThumb is used only while no "th"
        // entry is found.
        File file = webspace.getDataStore().get( "th", getUid(), getHrChecksum() );
        if (file == null)
            return webspace.getDataStore().get( "thlow", getUid(), getHrChecksum() );
        else
            return file;
    }


    public int getIndex()
    {
        return index;
    }


    public String getName()
    {
        return name;
    }


    public void rotateLeft()
    {
        // Rotation codes are 1 for left and 2 for right; priority level 1 is the same one used by
        // queueAddToTimeline and queueAction.
        TaskScheduler.getInstance().enqueue( new RotateTask( this, 1 ) );
        TaskScheduler.getInstance().updatePriority( this, 1 );
    }


    public void rotateRight()
    {
        TaskScheduler.getInstance().enqueue( new RotateTask( this, 2 ) );
        TaskScheduler.getInstance().updatePriority( this, 1 );
    }


    public int getWidth()
    {
        return width;
    }


    public int getHeight()
    {
        return height;
    }


    public void addListener( PhotoListener listener )
    {
        // Duplicate adds are ignored, so each listener is called at most once per event.
        if (!listeners.contains( listener ))
            listeners.addElement( listener );
    }


    public void removeListener( PhotoListener listener )
    {
        listeners.removeElement( listener );
    }


    /**
     * Each element is read under the vector's lock, with the index checked again, so a concurrent
     * removal can't cause an out-of-range read. The callback runs outside the lock, and any
     * Throwable is swallowed so one listener can't stop the others.
     */
    protected void notifyListeners( int eventType )
    {
        // Process the list by index-safe.
        for (int i = 0; i < listeners.size(); i++) {
            PhotoListener listener = null;
            synchronized( listeners ) {
                if (i < listeners.size())
                    listener = (PhotoListener)listeners.elementAt( i );
            }

            if (listener != null) {
                try { listener.photoChanged( this, eventType ); } catch ( Throwable t ) { }
            }
        }
    }


    //------------------------------------------------------------
    //
    //
    // Content handlers.
    //
    //------------------------------------------------------------


    private void storeHighRes( long checksum, String md5 )
    {
        hrChecksum = checksum;
        hrMd5 = md5;
        PrefUtils.setLong( store, node, "hr_checksum", checksum );
        // Unlike the long checksum, the MD5 string goes straight through store.setValue.
        store.setValue( node, "hr_md5", md5 );
    }


    private void setHrRevision( int revision )
    {
        hrRevision = revision;
        PrefUtils.setLong( store, node, "hr_revision", revision );
    }


    // Helper function to accept low-res thumbnail bytes, store them in
    // cache and notify all listeners.
    public synchronized void setLowThumb( byte[] bytes, long checksum )
    {
        // Stored under the checksum the caller passes, not under hrChecksum.
        webspace.getDataStore().put( "thlow", getUid(), checksum, bytes );
        notifyListeners( 2 );
    }


    // Helper function to accept a file, store it in cache and
    // notify all listeners.
    public synchronized void setThumbFile( File file, long checksum )
    {
        webspace.getDataStore().putFile( "th", getUid(), checksum, file );
        // Once the full thumbnail is stored, the low one is dropped, so getThumbnailFile stops
        // falling back to it.
        webspace.getDataStore().remove( "thlow", getUid(), checksum );
        notifyListeners( 2 );
    }


    // Helper function to accept bytes, store it in cache and
    // notify all listeners.
    public synchronized void setThumbBytes( byte[] bytes, long checksum )
    {
        webspace.getDataStore().put( "th", getUid(), checksum, bytes );
        webspace.getDataStore().remove( "thlow", getUid(), checksum );
        notifyListeners( 2 );
    }


    // Helper function to accept a file, store it in cache and
    // notify all listeners.
    public synchronized void setScreenFile( File file, long checksum )
    {
        webspace.getDataStore().putFile( "scr", getUid(), checksum, file );
        notifyListeners( 3 );
        // The screen is now cached, so ensureFiles can queue a thumbnail if one is still missing
        // under hrChecksum.
        ensureFiles();
    }


    // Helper function to accept bytes, store it in cache and
    // notify all listeners.
    public synchronized void setScreenBytes( byte[] bytes, long checksum )
    {
        webspace.getDataStore().put( "scr", getUid(), checksum, bytes );
        notifyListeners( 3 );
        ensureFiles();
    }


    // Helper function to accept a high-res file, store it in cache
    // and notify all listeners about the change.
    public synchronized void setHighResFile( File file )
    {
        // Reads the whole file into memory and takes the same path as supplied bytes.
        setHighResBytes( FileUtils.readFileBytes( file ) );
    }


    // Helper function to accept high-res bytes, store it in cache
    // and notify all listeners about the change.
    public synchronized void setHighResBytes( byte[] bytes )
    {
        // The checksum is taken over the MD5 digest, not over the raw bytes, and the new revision
        // is always the current one plus one.
        byte[] md5 = Signer.digest( bytes );
        String md5str = Hex.encode( md5 ).toLowerCase();
        long checksum = computeChecksum( md5 );
        commitHighRes( bytes, hrRevision + 1, checksum, md5str );
        // Cleared only after the commit has finished.
        uploading = false;
    }


    /**
     * The bytes go into the store under the new checksum before storeHighRes switches hrChecksum
     * to that key. Listeners hear event 1 only after revision, checksum, byte size and dimensions
     * are all updated, and album stats are refreshed last.
     */
    public synchronized void commitHighRes( byte[] bytes, int revision, long checksum, String md5 )
    {
        // Width/height.
        ImageFileInfo info = new ImageFileInfo( bytes );
        int width = info.getWidth();
        int height = info.getHeight();

        webspace.getDataStore().put( "hr", getUid(), checksum, bytes );
        setHrRevision( revision );
        storeHighRes( checksum, md5 );
        setByteSize( bytes.length );
        setSize( width, height );
        notifyListeners( 1 );
        webspace.updateStats();
    }


    // Index setter that notifies all listeners, if the value changed.
    public void setIndex( int newIndex )
    {
        // When the value is unchanged, nothing is written and no event fires.
        if (newIndex != index) {
            index = newIndex;
            // Example: moving from index 2 to 3 at revision 4 gives revision 5 and a checksum over
            // "name:comment:date:3:5".
            infoRevision++;
            infoChecksum = computeInfoChecksum();

            // All three keys are written in one setValues call, so the stored revision and
            // checksum stay matched to the stored value.
            PrefValues values = new PrefValues();
            values.putInt( "index", newIndex );
            values.putInt( "info_revision", infoRevision );
            values.putLong( "info_checksum", infoChecksum );
            store.setValues( node, values );
            notifyListeners( 5 );
        }
    }


    // Name setter that notifies all listeners, if the value changed.
    public void setName( String newName )
    {
        if (!name.equals( newName )) {
            name = newName;
            infoRevision++;
            infoChecksum = computeInfoChecksum();

            PrefValues values = new PrefValues();
            values.putString( "name", newName );
            values.putInt( "info_revision", infoRevision );
            values.putLong( "info_checksum", infoChecksum );
            store.setValues( node, values );
            notifyListeners( 5 );
        }
    }


    // Size setter that stores the values, if they changed.
    public void setSize( int newWidth, int newHeight )
    {
        // Size changes are persisted but do not count as info edits and notify no one.
        if ((newWidth != width) || (newHeight != height)) {
            width = newWidth;
            height = newHeight;
            PrefValues values = new PrefValues();
            values.putInt( "width", newWidth );
            values.putInt( "height", newHeight );
            store.setValues( node, values );
        }
    }


    private void setByteSize( int newSize )
    {
        // Byte size is not part of the info checksum, so the revision is left alone.
        if (newSize != byteSize) {
            byteSize = newSize;
            PrefUtils.setInt( store, node, "byte_size", newSize );
        }
    }


    public int getByteSize()
    {
        return byteSize;
    }


    public String getComment()
    {
        return comment;
    }


    // Comment setter that notifies all listeners, if the value changed.
    public void setComment( String newComment )
    {
        if (!comment.equals( newComment )) {
            comment = newComment;
            // Same revision and checksum steps as setIndex, using the comment field.
            infoRevision++;
            infoChecksum = computeInfoChecksum();

            PrefValues values = new PrefValues();
            values.putString( "comment", newComment );
            values.putInt( "info_revision", infoRevision );
            values.putLong( "info_checksum", infoChecksum );
            store.setValues( node, values );
            notifyListeners( 5 );
        }
    }


    // Sets all info fields at once, adds the photo to its webspace
    // and notifies all listeners.
    public void restoreInfo( String name, String comment, long date, int index, int infoRevision, long infoChecksum )
    {
        // Revision and checksum are taken as given, not recomputed, and every key is written even
        // if unchanged. The photo is then repositioned in its album before listeners get event 5.
        this.name = name;
        this.comment = comment;
        this.date = date;
        this.index = index;
        this.infoRevision = infoRevision;
        this.infoChecksum = infoChecksum;

        PrefValues values = new PrefValues();
        values.putString( "name", name );
        values.putString( "comment", comment );
        values.putLong( "date", date );
        values.putInt( "index", index );
        values.putInt( "info_revision", infoRevision );
        values.putLong( "info_checksum", infoChecksum );
        store.setValues( node, values );
        webspace.repositionPhoto( this );
        notifyListeners( 5 );
    }


    // Sets all high-res fields at once.
    public void updateHrInfo( int width, int height, int size, int hrRevision, long hrChecksum, String hrMd5 )
    {
        // Only fields and store keys change; no data-store entry is written and no listener is
        // notified.
        this.width = width;
        this.height = height;
        byteSize = size;
        this.hrRevision = hrRevision;
        this.hrChecksum = hrChecksum;
        this.hrMd5 = hrMd5;

        PrefValues values = new PrefValues();
        values.putInt( "width", width );
        values.putInt( "height", height );
        values.putInt( "byte_size", size );
        values.putLong( "hr_checksum", hrChecksum );
        values.putString( "hr_md5", hrMd5 );
        values.putInt( "hr_revision", hrRevision );
        store.setValues( node, values );
    }


    //------------------------------------------------------------
    //
    //
    // Schedulers
    //
    //------------------------------------------------------------


    public void queueAddToTimeline()
    {
        // Levels 1 and 2 (timeline, album) ask the owner's screen scheduler to run now; level 3
        // (lists) cancels any pending original download instead. Nothing beyond the priority
        // update happens when the owner is null.
        TaskScheduler.getInstance().updatePriority( this, 1 );

        Session avatar = getWebspace().getOwner();
        if (avatar != null)
            ManagerRegistry.getInstance().getManager( avatar ).getScreenScheduler().runNow( this );
    }


    public void queueAddToAlbum()
    {
        TaskScheduler.getInstance().updatePriority( this, 2 );

        Session avatar = getWebspace().getOwner();
        if (avatar != null)
            ManagerRegistry.getInstance().getManager( avatar ).getScreenScheduler().runNow( this );
    }


    public void queueAddToLists()
    {
        TaskScheduler.getInstance().updatePriority( this, 3 );

        Session avatar = getWebspace().getOwner();
        if (avatar != null)
            ManagerRegistry.getInstance().getManager( avatar ).getOriginalDownloadScheduler().cancel( this );
    }


    //------------------------------------------------------------
    //
    //
    // Date handlers.
    //
    //
    //------------------------------------------------------------


    public long getDate()
    {
        return date;
    }


    public void setDate( long newDate )
    {
        // Same revision and checksum steps as setIndex, using the date field.
        if (newDate != date) {
            date = newDate;
            infoRevision++;
            infoChecksum = computeInfoChecksum();

            PrefValues values = new PrefValues();
            values.putLong( "date", newDate );
            values.putInt( "info_revision", infoRevision );
            values.putLong( "info_checksum", infoChecksum );
            store.setValues( node, values );
            notifyListeners( 5 );
        }
    }


    protected void notifyChanged()
    {
        notifyListeners( 10 );
    }


    public boolean isReadOnly()
    {
        return webspace.isReadOnly();
    }


    public int getYear()
    {
        // Uses the default time zone, so date 0 gives 1970 at or east of UTC but 1969 west of it.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis( date );
        return calendar.get( Calendar.YEAR );
    }


    public void readImageSize( File file )
    {
        // Any failure while reading the image leaves the photo unchanged.
        try {
            ImageFileInfo info = new ImageFileInfo( file );

            // Width / height.
            int width = info.getWidth();
            int height = info.getHeight();

            // Update if got some.
            if ((width > 0) && (height > 0)) {
                PrefUtils.setInt( store, node, "width", width );
                PrefUtils.setInt( store, node, "height", height );
                // The file is copied into the cache with a new revision and checksum. Thumbnail
                // and screenshot tasks are then queued without checking the cache.
                setHighResFile( file );

                // Scan for thumbnail and screen.
                TaskScheduler.getInstance().enqueue( new ThumbnailTask( this ) );
                TaskScheduler.getInstance().enqueue( new ScreenshotTask( this ) );
            }
        }
        catch (Exception exception) { }
    }


    public Collection getCommentsList()
    {
        return comments;
    }


    public boolean hasHighRes()
    {
        // A non-empty source counts even when that file no longer exists.
        return webspace.getDataStore().isCached( "hr", getUid(), hrChecksum ) || (source.length() > 0);
    }


    public boolean hasScreen()
    {
        return webspace.getDataStore().isCached( "scr", getUid(), getHrChecksum() );
    }


    public boolean hasThumb()
    {
        return webspace.getDataStore().isCached( "th", getUid(), getHrChecksum() );
    }


    public String getUrl()
    {
        // With webspace id 12 and server id "34", the result is the user's web root followed by
        // "album/12/34/".
        return webspace.getOwner().getUserInfo().getWebRootUrl()
                   + "album/" + getWebspace().getInfo().getWebspaceId()
                   + "/"
                   + getServerId()
                   + "/";
    }


    public String getHtml()
    {
        // The base comes from localized properties; the fixed 192 path segment matches the box's
        // 192px max-width.
        String rootUrl = LocalizedProperties.getInstance().getProperty( "webspace.baseurl.thumbnails" );
        String thumbUrl = rootUrl + webspace.getInfo().getWebspaceId()
                              + "/" + "thumbnails/192/"
                              + getServerId()
                              + "/";
        String url = getUrl();

        // Name and comment are HTML-escaped; the two URLs are inserted as they stand.
        return "<div style='float: right; margin-left: 8px; margin-bottom: 8px; border:solid 1px #C0C0C0; padding:2px; max-width:192px;' align='center'><a href='"
                   + url
                   + "' title='photo sharing'>"
                   + "<img src='" + thumbUrl + "' style='border:0px;'/>"
                   + "</a>"
                   + "<div style='margin-top: 2px;'><strong><a href='"
                   + url
                   + "'>" + escapeHtml( getName() ) + "</a></strong><br/>"
                   + "<small>" + escapeHtml( getComment() ) + "</small>"
                   + "</div>"
                   + "</div>";
    }


    // Escapes text for use inside HTML.
    private static String escapeHtml( String text )
    {
        // A null input gives null, which string concatenation in getHtml would render as the text
        // "null".
        if (text == null)
            return null;

        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt( i );
            switch (ch) {
                case '<': buff.append( "&lt;" ); break;
                case '>': buff.append( "&gt;" ); break;
                case '&': buff.append( "&amp;" ); break;
                // Both quote characters are escaped, so the output fits inside attributes quoted
                // either way.
                case '\'': buff.append( "&#39;" ); break;
                case '"': buff.append( "&quot;" ); break;
                default: buff.append( ch );
            }
        }
        return buff.toString();
    }


    public void queueAction( ImageItem action )
    {
        // The edit is queued first, then a no-op task for the same photo, and only then is the
        // priority raised.
        TaskScheduler.getInstance().enqueue( new EditTask( this, action ) );
        TaskScheduler.getInstance().enqueue( new NoOpTask( this ) );
        TaskScheduler.getInstance().updatePriority( this, 1 );
    }


    public boolean isRegistered()
    {
        // True while the scheduler holds any task whose source is this photo.
        return TaskScheduler.getInstance().containsSource( this );
    }


    public int getRevision()
    {
        return hrRevision;
    }


    public long getHrChecksum()
    {
        return hrChecksum;
    }


    public String getHrMd5()
    {
        return hrMd5;
    }


    // Used to return a moderately unique checksum over the immediate
    // photo fields.
    private long computeInfoChecksum()
    {
        // Example: name "Beach", comment "Sunset", date 0, index 3 and revision 2 produce the
        // string "Beach:Sunset:0:3:2".
        String buff = name + ":" + comment + ":" + date + ":" + index + ":" + infoRevision;
        return Signer.checksum( buff );
    }


    public int getInfoRevision()
    {
        return infoRevision;
    }


    public long getInfoChecksum()
    {
        return infoChecksum;
    }


    // Server ID.
    public String getServerId()
    {
        return serverId;
    }


    public void setServerId( String serverId )
    {
        this.serverId = serverId;
        store.setValue( node, "server_id", serverId );
    }


    // Used when no info checksum is stored yet.
    protected void updateInfoChecksum()
    {
        // Unlike the setters, this writes only the checksum and leaves the revision as it is.
        infoChecksum = computeInfoChecksum();
        PrefUtils.setLong( store, node, "info_checksum", infoChecksum );
    }


    public long getOriginalExpiration()
    {
        return originalExpiration;
    }


    public void setOriginalExpiration( long originalExpiration )
    {
        // Writes only when the value changes.
        if (originalExpiration != this.originalExpiration) {
            this.originalExpiration = originalExpiration;
            PrefUtils.setLong( store, node, "original_expiration", this.originalExpiration );
        }
    }


    public long getOriginalChecksum()
    {
        return originalChecksum;
    }


    public void setOriginalChecksum( long originalChecksum )
    {
        if (originalChecksum != this.originalChecksum) {
            // A changed original checksum makes the album recompute the status of its copies; an
            // unchanged value triggers nothing.
            this.originalChecksum = originalChecksum;
            PrefUtils.setLong( store, node, "original_checksum", this.originalChecksum );

            // Recompute status for copies.
            CopyRegistry copies = (CopyRegistry)webspace.getCopies();
            copies.recomputeStatus();
        }
    }


    public boolean isDeleted()
    {
        return deleted;
    }


    // Mark as deleted.
    protected void markDeleted()
    {
        // The flag is persisted before any cache is removed. Entries go under the current checksum
        // only, and a "thlow" entry is left in place.
        deleted = true;
        PrefUtils.setBoolean( store, node, "deleted", true );

        // Delete all caches.
        webspace.getDataStore().remove( "hr", getUid(), getHrChecksum() );
        webspace.getDataStore().remove( "scr", getUid(), getHrChecksum() );
        webspace.getDataStore().remove( "th", getUid(), getHrChecksum() );
    }


    public void deleteHighRes()
    {
        // Delete the high-res cache entry.
        webspace.getDataStore().remove( "hr", getUid(), hrChecksum );
    }


    public int getProposedServerId()
    {
        return proposedServerId;
    }


    public void setProposedServerId( int proposedServerId )
    {
        this.proposedServerId = proposedServerId;
        PrefUtils.setInt( store, node, "proposed_server_id", proposedServerId );
    }


    // Generate a next unique serverId.
    public void proposeNewServerId()
    {
        // Example: proposed 5 and album max index 9 give 10; proposed 12 and max index 9 give 13.
        setProposedServerId( Math.max( getProposedServerId() + 1, webspace.getMaxIndex() + 1 ) );
    }


    //------------------------------------------------------------
    //
    //
    // Checksum.
    //
    //------------------------------------------------------------


    public static long computeChecksum( byte[] data )
    {
        // Mapping 0 to 1 keeps every result apart from the 0 default that hrChecksum has before
        // any high-res is stored.
        long checksum = Signer.checksum( data );

        // Zero is never returned; it is mapped to one.
        if (checksum != 0L)
            return checksum;
        else
            return 1L;
    }


    //------------------------------------------------------------
    //
    //
    // Download / upload status.
    //
    //------------------------------------------------------------


    public boolean isUploading()
    {
        return uploading;
    }


    public void setUploading( boolean uploading )
    {
        // Not persisted; setHighResBytes also resets it to false after a commit.
        this.uploading = uploading;
    }


    // Set when the photo's data was found equal to the server's.
    public void setSynced( boolean synced )
    {
        this.synced = synced;
    }


    // The library keeps no flag on photos.
    public boolean isFlagged()
    {
        return false;
    }


    public String getSource()
    {
        return source;
    }


    public void setSource( String source )
    {
        // The store is written before the field, and the new value takes effect for later
        // hasHighRes and getHighResFile calls.
        store.setValue( node, "source", source );
        this.source = source;
    }
}
