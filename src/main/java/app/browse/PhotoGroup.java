/*
 * Holds photos in a list sorted by position, with a table from each photo's key to its entry.
 * Photos are added with a position and removed by key lookup, and copyInto reads them out in
 * position order.
 */
package app.browse;

import java.util.Hashtable;
import java.util.Vector;

import app.gallery.photo.Photo;

public class PhotoGroup {
    private Hashtable byKey;
    private Vector entries;
    
    public PhotoGroup() {
        byKey=new Hashtable();
        entries=new Vector();
    }
    
    /**
     * Add a photo at the given position.  Entries are kept sorted
     * by ascending position.
     */
    public void add(Photo photo, int position) {
        GroupEntry entry=new GroupEntry(photo, position);
        byKey.put(photo.getKey(), entry);
        
        //insert before the first entry with a larger position
        for(int i=0; i<entries.size(); i++) {
            GroupEntry current=(GroupEntry)entries.elementAt(i);
            // The strict comparison places an entry after existing entries with an equal position.
            // For example, with positions 1, 3, 3, adding 3 goes at the end, while adding 2 goes
            // at index 1.
            if(current.getPosition()>position) {
                entries.insertElementAt(entry, i);
                return;
            }
        }
        
        entries.addElement(entry);
    }

    public void remove(Photo photo) {
        // A photo whose key is not in the table is ignored.
        GroupEntry old=(GroupEntry)byKey.get(photo.getKey());
        if(old!=null) {
            byKey.remove(photo.getKey());
            entries.removeElement(old);
        }
    }
    
    /**
     * Appends to v in position order without clearing it first.
     */
    public void copyInto(Vector v) {
        for(int i=0; i<entries.size(); i++) {
            GroupEntry entry=(GroupEntry)entries.elementAt(i);
            v.addElement(entry.getPhoto());
        }
    }
}
