package app.browse;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import app.gallery.photo.Photo;

/**
 * This is a model for a collection of elements in the cache.
 */
public class CacheModel {
    private Vector groups;
    private Hashtable groupsByKey;
    private Hashtable itemsById;
    private long totalBytes;
    private Vector listeners;

    private Hashtable excluded;

    private int count;
    
    /**
     * Constructor.
     */
    public CacheModel() {
        this.groups=new Vector();
        groupsByKey=new Hashtable();
        itemsById=new Hashtable();
        listeners=new Vector();

        excluded=new Hashtable();
    }
    
    /**
     * Add a photo to this model, grouped by its parent path.
     * A photo whose key is already present is ignored.
     * Listeners are notified in either case.
     */
    public void add(Photo photo, int position) {
        if(itemsById.containsKey(photo.getKey())==false) {
            PhotoGroup current=
                (PhotoGroup)groupsByKey.get(photo.getParentPath());
            if(current==null) {
                current=new PhotoGroup();
                groupsByKey.put(photo.getParentPath(), current);
                groups.addElement(current);
            } 
            current.add(photo, position);
            itemsById.put(photo.getKey(), photo);
            totalBytes+=photo.getFileSize();
        }
        notifyListeners();
    }
    
    public int getCount() { return count; }

    public void remove(Photo photo) {
    	
        if(itemsById.containsKey(photo.getKey())) {
            //folder group
        	
            PhotoGroup g=(PhotoGroup)groupsByKey.get(photo.getParentPath());
            if(g!=null) {
                g.remove(photo);
            }
            
            //key map
            itemsById.remove(photo.getKey());
            //size
            totalBytes=Math.max(0, totalBytes-photo.getFileSize());
        }
        notifyListeners();
    }
    
    /**
     * Add a change listener
     *
     * @param cl the client to add
     */
    public void addListener(ChangeListener2 cl) {
        if(listeners.contains(cl)==false) listeners.addElement(cl);
    }
    
    /**
     * Clear the model
     */
    public void clear() {
        itemsById.clear();
        groups.clear();
        groupsByKey.clear();
        totalBytes=0;
        notifyListeners();
    }
    
    /**
     * Get an enumeration of all photos, group by group.
     */
    public Enumeration getElements() {
        Vector v=new Vector();
        Enumeration e=groups.elements();
        while(e.hasMoreElements()) {
            PhotoGroup group=(PhotoGroup)e.nextElement();
            group.copyInto(v);
        }
        return v.elements();
    }
    
    /**
     * Test if this model contains a given photo.
     *
     * @param photo the Photo to test
     *
     * @return true if the map contains a matching photo
     */
    public boolean contains(Photo photo) {
        return itemsById.containsKey(photo.getKey());
    }
    
    public int getSize() { 
        return itemsById.size(); 
    }
    
    public long getTotalBytes() { return totalBytes; }

    /**
     * Inform all listeners that the state of this model has changed.
     */
    private void notifyListeners() {
        for(int i=0; i<listeners.size(); i++) {
            ChangeListener2 cl=null;
            synchronized(listeners) {
                if(i<listeners.size()) {
                    cl=(ChangeListener2)listeners.elementAt(i);
                }
            }
            try {
                if(cl!=null) {
                    cl.onChanged(this);
                }
            } catch(Throwable t) {
                //ignore listener failures
            }
        }
    }

    public boolean isExcluded(Photo p) {
        return excluded.containsKey(p.getKey());
    }

}
