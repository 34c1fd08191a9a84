/*
 * Holds an album's subscribers as Author2 objects keyed by user id, backed by "subscriber" child
 * nodes of a preference node. The constructor builds the table from the existing child nodes.
 * subscribe adds a node and a table entry, and unsubscribe drops the entry and calls remove on the
 * Author2. isSubscribed and getSubscribers answer from the table without reading the store again.
 */
package app.album;

import java.util.Enumeration;
import java.util.Hashtable;

import app.core.Registry;
import app.prefs.PrefNode;
import app.prefs.PrefStore;
import app.prefs.PrefUtils;

public class SubscriberStore
    implements Registry
{
    /** My parent. */
    private Album2 webspace;

    private PrefStore store;
    private PrefNode node;

    // Data.
    private Hashtable subscribers; // (Author2)


    public SubscriberStore( Album2 webspace,
                            PrefStore store,
                            PrefNode node )
    {
        this.webspace = webspace;
        this.store = store;
        this.node = node;
        this.subscribers = new Hashtable();

        loadSubscribers();
    }


    private void loadSubscribers()
    {
        Enumeration e = store.getChildren( node, "subscriber" );
        while (e.hasMoreElements())
            addSubscriber( (PrefNode)e.nextElement() );
    }


    private synchronized void addSubscriber( PrefNode node )
    {
        // A node lacking user_id is keyed by the empty string; when two nodes share an id, only
        // the first one read is kept.
        String userId = PrefUtils.getString( store, node, "user_id", "" );
        if (!subscribers.containsKey( userId )) {
            Author2 author = new Author2( this, store, node );
            subscribers.put( userId, author );
        }
    }


    public Enumeration getSubscribers()
    {
        // The enumeration walks the live table, so subscribe or unsubscribe calls made while it is
        // in use may show up in it.
        return subscribers.elements();
    }


    public void subscribe( String userId )
    {
        if (!subscribers.containsKey( userId )) {
            // The node is filled in before it is attached under this store's node, and only then
            // entered in the table.
            PrefNode subscriberNode = store.newNode( "subscriber" );
            store.setValue( subscriberNode, "user_id", userId );
            store.addNode( this.node, subscriberNode );

            // Add to hash.
            Author2 author = new Author2( this, store, subscriberNode );
            subscribers.put( userId, author );
        }
    }


    public void unsubscribe( String userId )
    {
        Author2 author = (Author2)subscribers.get( userId );
        if (author != null) {
            subscribers.remove( userId );
            author.remove();
        }
    }


    public boolean isSubscribed( String userId )
    {
        return subscribers.containsKey( userId );
    }
}
