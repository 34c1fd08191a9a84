package app.browse;

import app.gallery.photo.Photo;

/**
 * An entry in a PhotoGroup: a photo and its position within the group.
 */
public class GroupEntry {
    private int position;
    private Photo photo;
    
    public GroupEntry(Photo photo, int position) {
        this.photo=photo;
        this.position=position;
    }
    
    /**
     * Return the position used to sort photos within the group.
     */
    public int getPosition() { return position; }
    
    /**
     * Return the photo in this group
     *
     * @return the photo
     */
    public Photo getPhoto() { return photo; }
}
