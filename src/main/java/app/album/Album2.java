/*
 * Keeps one album's photos in memory, backed by a preference file named "album" and a disk cache
 * named "data" inside the album directory. The constructor opens the store, builds the info,
 * copies, subscribers and recipients helpers on their own child nodes, then loads every "photo"
 * child node through addPhoto. Live photos sit in the photos vector, ordered by their stored
 * index, and in photosByUid, while photos marked deleted are kept only in photosByServerId. Add,
 * move and remove operations write the store, renumber indexes and send content-change
 * notifications (code 10) to registered listeners, which setListenersEnabled can hold back.
 */
package app.album;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.swing.Icon;

import app.core.Order;
import app.core.PhotoItem;
import app.core.Product;
import app.core.ProductListener;
import app.core.Registry;
import app.core.Session;
import app.core.ShipmentItem;
import app.core.Storage;
import app.files.FileClassifier;
import app.image.ImageFileInfo;
import app.imaging.exif.ExifDateReader;
import app.imaging.exif.ExifThumbnailReader;
import app.prefs.PrefManager;
import app.prefs.PrefNode;
import app.prefs.PrefStore;
import app.prefs.PrefUtils;
import app.service.ManagerRegistry;
import app.ui.IconCache;
import app.support.RandomUtil;

public class Album2 implements Product {

    private AlbumStore albumStore;

    private PrefNode node;
    
    private String albumId;

    private File directory;

    private PrefStore store;

    private PrefNode photosNode;

    private DiskCache dataStore;

    /**
     * Live photos in display order: insertSorted keeps them sorted by Photo.getIndex(), and after
     * a move or removal reindexPhotos sets each stored index to its position.
     */
    private Vector photos;

    /**
     * Only written by addPhoto, for entries already marked deleted, and by removePhoto, so it maps
     * server ids of deleted photos; getMaxIndex and nextProposedId still scan it, so those ids
     * keep counting toward the next proposed id.
     */
    private Hashtable photosByServerId;

    /**
     * Live photos by uid; addPhoto uses it to skip an entry that is already loaded, and newUid
     * uses it to avoid handing out a uid a live photo holds.
     */
    private Hashtable photosByUid;

    private CopyRegistry copies;

    private SubscriberStore subscribers;

    private RecipientList recipients;

    private Album info;

    private Vector listeners;

    /**
     * Both icons are fetched once when the class loads and are shared by every album; getIcon
     * picks one by isReadOnly.
     */
    private static Icon iconNormal = null;
    private static Icon iconReadonly = null;
    static {
        iconNormal = IconCache.getInstance().getIcon("album", 24);
        iconReadonly = IconCache.getInstance().getIcon("albumreadonly", 24);
    }

    /** used to temporarily disable content change notifications to registered listeners */
    private boolean listenersEnabled = true;

    /**
     * The helpers must exist before loadPhotos runs, because each Photo is built with this album
     * and the shared store, and updateStats reads the copies helper and the loaded photos.
     */
    public Album2(AlbumStore albumStore,
                  PrefNode node,
                  File directory,
                  String key) {
        this.albumStore = albumStore;
        this.node = node;
        this.directory = directory;
        this.albumId = key;
        // The album's preference file is directory/album, and thumbnails and other photo data go
        // to the cache in directory/data.
        this.store = PrefManager.getInstance().getStore(
                new File(directory, "album"));
        this.dataStore = new DiskCache(new File(directory, "data"));
        photos = new Vector();
        photosByServerId = new Hashtable();
        photosByUid = new Hashtable();
        listeners = new Vector();

        info = new Album(
                this,
                store,
                store.getOrCreateNode(store.getRoot(), "info"));
        copies = new CopyRegistry(
                this,
                store,
                store.getOrCreateNode(store.getRoot(), "copies"));
        subscribers = new SubscriberStore(
                this,
                store,
                store.getOrCreateNode(store.getRoot(), "subscribers"));
        recipients = new RecipientList(
        		this,
        		store,
        		store.getOrCreateNode(store.getRoot(), "recipients"));
        photosNode = store.getOrCreateNode(store.getRoot(), "photos");

        // recomputeStatus and updateStats run after loading, because updateStats measures the
        // loaded photos and writes this client's copy entry.
        loadPhotos();

        copies.recomputeStatus();
        updateStats();
    }

    private void loadPhotos() {
        // Each "photo" child passes through addPhoto, so deleted entries and duplicate uids are
        // filtered the same way as at runtime.
        Enumeration e = store.getChildren(photosNode, "photo");
        while (e.hasMoreElements()) {
            addPhoto((PrefNode) e.nextElement());
        }
    }

    protected PrefNode getNode() {
        return node;
    }

    protected DiskCache getDataStore() {
        return dataStore;
    }

    /**
     * Returns the existing photo when the entry's uid is already live, so adding the same node
     * twice yields one photo. A new entry that is marked deleted is returned but never enters
     * photos or photosByUid; it is only remembered by server id, and only when that id is
     * non-empty and not yet mapped (the first deleted entry per id wins).
     */
    private synchronized Photo addPhoto(PrefNode entry) {
        Photo photo = (Photo) photosByUid.get(store.getValue(entry, "uid"));
        if (photo == null) {
            photo = new Photo(this, store, entry);
            boolean load = true;
            if (photo.isDeleted()) {
                if (photo.getServerId().length() > 0
                        && !photosByServerId.containsKey(photo.getServerId())) {
                    photosByServerId.put(photo.getServerId(), photo);
                }
                load = false;
            }
            if (load) {
                insertSorted(photo, photos);
                photosByUid.put(photo.getUid(), photo);
                // Every live insert sends content-change code 10, which is dropped while listeners
                // are disabled.
                notifyListeners(10);
            }
        }
        return photo;
    }

    /**
     * Inserts before the first element whose index is greater, so equal indexes keep arrival
     * order. Example: stored indexes 0, 1, 1, 3 and a new photo with index 1 give position 3,
     * between the second 1 and the 3; if no index is greater, the photo is appended.
     */
    private void insertSorted(Photo photo, Vector v) {
        int index = photo.getIndex();
        Photo p;
        for (int i = 0; i < v.size(); i++) {
            p = null;
            // Only the single read is locked; the loop bound is read without the lock.
            synchronized (v) {
                p = (Photo) v.elementAt(i);
            }
            if (p != null) {
                if (p.getIndex() > index) {
                    v.insertElementAt(photo, i);
                    return;
                }
            }
        }
        v.addElement(photo);
    }

    /**
     * Returns null for an index outside 0..count-1 instead of throwing.
     */
    public PhotoItem getPhoto(int index) {
        PhotoItem result = null;
        synchronized (photos) {
            if (index >= 0 && index < photos.size()) {
                result = (Photo) photos.elementAt(index);
            }
        }
        return result;
    }

    /**
     * Wraps around: with 3 photos, the photo at position 2 leads to position (2+1)%3 = 0. A photo
     * not in the list, or null, gives the first photo, and an empty album gives null.
     */
    public PhotoItem nextPhoto(PhotoItem photo) {
        PhotoItem result = null;
        synchronized (photos) {
            int index = photos.indexOf(photo);
            if (index >= 0) {
                int nextIndex = (index+1) % photos.size();
                result = (PhotoItem) photos.elementAt(nextIndex);
            } else if (photos.size() > 0) {
                result = (PhotoItem) photos.elementAt(0);
            }
        }
        return result;
    }

    public PhotoItem previousPhoto(PhotoItem photo) {
        PhotoItem result = null;
        synchronized (photos) {
            int index = photos.indexOf(photo);
            if (index >= 0) {
                // Adding the size keeps the remainder non-negative: with 3 photos and position 0,
                // (0-1+3)%3 = 2, the last photo.
                int prevIndex = (index-1+photos.size()) % photos.size();
                result = (PhotoItem) photos.elementAt(prevIndex);
            } else if (photos.size() > 0) {
                result = (PhotoItem) photos.elementAt(0);
            }
        }
        return result;
    }

    public int getPhotoCount() {
        return photos.size();
    }

    /**
     * Vector.elements reads the live vector, so adds or removals made while the caller walks it
     * show up in the walk.
     */
    public Enumeration getPhotos() {
        return photos.elements();
    }

    /**
     * The album is read-only whenever its owner's user id differs from the session user's webspace
     * id.
     */
    public boolean isReadOnly() {
        return !info.getUserId().equals(albumStore.getUserInfo().getWebspaceId());
    }

    public app.core.Photo getInfo() {
        return info;
    }

    // UTIL

    private String newUid() {
        // Retries until the 12-character string is not used by a live photo; deleted photos are
        // not in photosByUid, so their uids are not checked.
        String uid = RandomUtil.randomString(12);
        while (photosByUid.containsKey(uid)) {
            uid = RandomUtil.randomString(12);
        }
        return uid;
    }

    /**
     * Returns the largest number among all numeric server ids and proposed server ids of both live
     * and deleted photos; non-numeric server ids are skipped. Example: server ids "4" and "7" and
     * a proposed id 9 give 9; an empty album gives 0.
     */
    protected int getMaxIndex() {
        int result = 0;
        Enumeration e;
        PhotoItem photo;
        String sid;

        for (e = photos.elements(); e.hasMoreElements();) {
            photo = (PhotoItem) e.nextElement();

            sid = photo.getServerId();
            if (sid.length() > 0) {
                try {
                    result = Math.max(result, Integer.parseInt(sid));
                } catch (Throwable ignore) {
                }
            }

            result = Math.max(result, photo.getProposedServerId());
        }

        for (e = photosByServerId.elements(); e.hasMoreElements();) {
            photo = (PhotoItem) e.nextElement();

            sid = photo.getServerId();
            if (sid.length() > 0) {
                try {
                    result = Math.max(result, Integer.parseInt(sid));
                } catch (Throwable ignore) {
                }
            }

            result = Math.max(result, photo.getProposedServerId());
        }
        return result;
    }

    /**
     * Same scan as getMaxIndex but one higher, giving the next free proposed server id. Example:
     * server ids "4" and "7" and a proposed id 9 give 10; an empty album gives 0, and the first
     * photo added gets proposed id 0.
     */
    private int nextProposedId() {
        int result = 0;
        Enumeration e;
        PhotoItem photo;
        String sid;

        for (e = photos.elements(); e.hasMoreElements();) {
            photo = (PhotoItem) e.nextElement();

            sid = photo.getServerId();
            if (sid.length() > 0) {
                try {
                    result = Math.max(result, Integer.parseInt(sid) + 1);
                } catch (Throwable ignore) {
                }
            }

            result = Math.max(result, photo.getProposedServerId() + 1);
        }

        for (e = photosByServerId.elements(); e.hasMoreElements();) {
            photo = (PhotoItem) e.nextElement();

            sid = photo.getServerId();
            if (sid.length() > 0) {
                try {
                    result = Math.max(result, Integer.parseInt(sid) + 1);
                } catch (Throwable ignore) {
                }
            }

            result = Math.max(result, photo.getProposedServerId() + 1);
        }
        return result;
    }

    /**
     * Records a photo that already exists on the server: its size, revision, checksum and md5 are
     * stored as given and a fresh uid is assigned.
     */
    public PhotoItem addServerPhoto(String sid,
                                    int width,
                                    int height,
                                    int byteSize,
                                    int revision,
                                    long checksum,
                                    String md5) {
        String uid = newUid();

        try {
            PrefNode entry = store.newNode("photo");
            store.setValue(entry, "uid", uid);
            store.setValue(entry, "server_id", sid);
            PrefUtils.setInt(store, entry, "width", width);
            PrefUtils.setInt(store, entry, "height", height);
            PrefUtils.setInt(store, entry, "byte_size", byteSize);
            PrefUtils.setInt(store, entry, "hr_revision", revision);
            PrefUtils.setLong(store, entry, "hr_checksum", checksum);
            store.setValue(entry, "hr_md5", md5);
            // An info_revision of -1 sits below any revision number 0 or higher.
            PrefUtils.setInt(store, entry, "info_revision", -1);
            // Reserves the next id before the node joins the album, so this photo does not count
            // toward its own proposal.
            PrefUtils.setInt(store, entry, "proposed_server_id", nextProposedId());

            PrefNode comments = store.newNode("comments");
            store.addNode(entry, comments);

            store.addNode(photosNode, entry);

            // addPhoto runs only after the node is attached with its "comments" child, so the
            // Photo sees a complete entry; recomputeStatus follows because the photo set changed.
            Photo p = addPhoto(entry);
            copies.recomputeStatus();
            return p;
        } catch (Exception ignore) { }
        return null;
    }

    /**
     * Reads the image size from the file and writes a new photo entry that points at the source
     * path. The index decides where insertSorted places the photo, and a null result means the
     * file was not usable or the store failed.
     */
    private PhotoItem addLocalPhoto(File file, String name, String comment, long date, int index) {
        String uid = newUid();

        try {
            ImageFileInfo imageinfo = new ImageFileInfo(file);
            int w = imageinfo.getWidth();
            int h = imageinfo.getHeight();
            // This random value is stored as hr_checksum and also keys the cached thumbnail, so
            // the two stay paired for this photo.
            long ck = new Random().nextLong();
            // A zero or negative width or height means the image could not be read; null is
            // returned before anything is written to the store.
            if (w <= 0 || h <= 0) {
                return null;
            }

            PrefNode entry = store.newNode("photo");
            store.setValue(entry, "source", file.getAbsolutePath());
            store.setValue(entry, "uid", uid);
            store.setValue(entry, "name", name);
            store.setValue(entry, "comment", comment);
            PrefUtils.setLong(store, entry, "date", date);
            PrefUtils.setInt(store, entry, "index", index);
            PrefUtils.setInt(store, entry, "width", w);
            PrefUtils.setInt(store, entry, "height", h);
            PrefUtils.setLong(store, entry, "hr_checksum", ck);
            // File.length is a long and is cut to an int here, so sizes above Integer.MAX_VALUE do
            // not fit.
            PrefUtils.setInt(store, entry, "byte_size", (int) file.length());
            PrefUtils.setInt(store, entry, "proposed_server_id", nextProposedId());

            // An embedded EXIF thumbnail is optional; without one nothing is cached.
            byte[] thumbnail = ExifThumbnailReader.readThumbnail(file);
            if (thumbnail != null) {
                dataStore.put("thlow", uid, ck, thumbnail);
            }

            PrefNode comments = store.newNode("comments");
            store.addNode(entry, comments);

            store.addNode(photosNode, entry);

            Photo p = addPhoto(entry);
            copies.recomputeStatus();
            return p;
        } catch (Exception ignore) { }
        return null;
    }

    /**
     * Using the current count as the index appends the photo after all existing ones, named after
     * the file without its extension.
     */
    public PhotoItem addFile(File file) {
        return addLocalPhoto(
                file,
                FileClassifier.getInstance().stripExtension(file),
                "",
                ExifDateReader.readDateTaken(file),
                photos.size());
    }

    /**
     * Copies name, comment and date from another photo and reads pixels from that photo's
     * high-resolution file, appending at the end.
     */
    public PhotoItem copyPhoto(PhotoItem photo) {
        String name = photo.getName();
        String comment = photo.getComment();
        long date = photo.getDate();
        int index = photos.size();
        return addLocalPhoto(photo.getHighResFile(), name, comment, date, index);
    }

    public PhotoItem addFile(File file, int index) {
        return addLocalPhoto(
                file,
                FileClassifier.getInstance().stripExtension(file),
                "",
                ExifDateReader.readDateTaken(file),
                index);
    }

    public PhotoItem copyPhotoAt(PhotoItem photo, int index) {
        String name = photo.getName();
        String comment = photo.getComment();
        long date = photo.getDate();
        return addLocalPhoto(photo.getHighResFile(), name, comment, date, index);
    }

    /**
     * Positions are counted in the list after the selection is taken out. Example: A B C D with
     * selection [B] and cursor 3 first becomes A C D, then B goes in at 3, giving A C D B;
     * reindexPhotos then stores 0..3 as the new indexes.
     */
    public void movePhotos(Vector selection, int cursor) {
        if (selection.size() == 0) {
            return;
        }

        // remove photos from current list
        for (int i = 0; i < selection.size(); i++) {
            photos.removeElement(selection.elementAt(i));
        }

        // insert photos at cursor pos
        int start = Math.min(photos.size(), cursor);
        // The start is clamped to the shortened list size, so a cursor past the end appends, and
        // the selection keeps its own order.
        for (int i = 0; i < selection.size(); i++) {
            photos.insertElementAt(selection.elementAt(i), start + i);
        }

        reindexPhotos();
        notifyListeners(10);
    }

    public void addListener(ProductListener list) {
        if (!listeners.contains(list)) {
            listeners.addElement(list);
        }
    }

    public void removeListener(ProductListener list) {
        listeners.removeElement(list);
    }

    /**
     * Sends code 1, which is never held back by setListenersEnabled; only code 10 is.
     */
    protected void notifyChanged() {
        notifyListeners(1);
    }

    /**
     * Code 10 is dropped, not queued, while listeners are disabled; setListenersEnabled(true)
     * later sends a single 10 in its place.
     */
    private void notifyListeners(int what) {
        if (what == 10 && !listenersEnabled) {
            // delay content change notifications while listeners are disabled
            return;
        }

        ProductListener list;
        // Each element is read under the lock with a fresh bounds check, so a listener removed
        // during the loop is skipped instead of causing an index error.
        for (int i = 0; i < listeners.size(); i++) {
            list = null;
            synchronized (listeners) {
                if (i < listeners.size()) {
                    list = (ProductListener) listeners.elementAt(i);
                }
            }
            if (list != null) {
                try {
                    // Anything a listener throws is swallowed, so one failing listener does not
                    // stop the others.
                    list.productChanged(this, what);
                } catch (Throwable ignore) {
                }
            }
        }
    }

    /**
     * Sums getByteSize of live photos into an int; the per-element locking lets the list shrink
     * during the loop without an index error.
     */
    public int getTotalSize() {
        int total = 0;
        Photo photo;
        for (int i = 0; i < photos.size(); i++) {
            photo = null;
            synchronized (photos) {
                if (i < photos.size()) {
                    photo = (Photo) photos.elementAt(i);
                }
            }
            if (photo != null) {
                total += photo.getByteSize();
            }
        }
        return total;
    }

    public Session getOwner() {
        return albumStore;
    }

    /**
     * The photo is marked deleted and moved from the live collections into photosByServerId, then
     * positions are renumbered and listeners are told; the mapping is written without checking
     * whether the server id is empty.
     */
    public void removePhoto(PhotoItem photo) {
        ((Photo) photo).markDeleted();
        photosByServerId.put(photo.getServerId(), photo);
        photos.removeElement(photo);
        photosByUid.remove(photo.getUid());
        reindexPhotos();
        notifyListeners(10);
        ((Photo) photo).notifyChanged();
    }

    /**
     * Writes an index only where it differs from the photo's position, so photos already in place
     * are not rewritten.
     */
    private void reindexPhotos() {
        Photo p;
        for (int i = 0; i < getPhotoCount(); i++) {
            p = (Photo) getPhoto(i);
            if (p != null) {
                if (i != p.getIndex()) {
                    p.setIndex(i);
                }
            }
        }
    }

    /**
     * Moves a photo whose stored index changed: if it now sorts before its left neighbour or after
     * its right neighbour, it is taken out and reinserted by insertSorted; otherwise nothing
     * changes and no notification is sent.
     */
    protected void repositionPhoto(Photo photo) {
        int index = photos.indexOf(photo);
        if (index > 0 && ((Photo) photos.elementAt(index - 1)).getIndex() > photo.getIndex()) {
            photos.removeElement(photo);
            insertSorted(photo, photos);
            notifyListeners(10);
        } else if (index < photos.size() - 1 && ((Photo) photos.elementAt(index + 1)).getIndex() < photo.getIndex()) {
            photos.removeElement(photo);
            insertSorted(photo, photos);
            notifyListeners(10);
        }
    }

    public String toString() {
        return info.getName();
    }

    public void saveInfo() {
        info.markDeleted();
        getDataStore().clear();
    }

    /** 'frees' all resources that belong to this album object. */
    public void deleteAlbum() {
        getDataStore().clear();
        store.dispose();
    }

    public Icon getIcon() {
        if (isReadOnly()) {
            return iconReadonly;
        } else {
            return iconNormal;
        }
    }

    public Order getCopies() {
        return copies;
    }

    public String getKey() {
        return albumId;
    }

    public long getChecksum() {
        return info.getChecksum();
    }

    public long getTotalBytes() {
        long numBytes = 0;
        PhotoItem photo;
        for (int i = 0; i < getPhotoCount(); i++) {
            photo = getPhoto(i);
            if (photo != null) {
            	numBytes += (
            			photo.getHrChecksum()
            			+ photo.getInfoChecksum()
            			+ photo.getCommentsList().getTotalLength()
            			+ photo.getOriginalExpiration()
            			+ photo.getOriginalChecksum());
            }
        }
        return numBytes;
    }

    /**
     * Counts photos that have their high-res file and uses integer division, so 2 of 3 gives 66.
     * An empty album reports 100.
     */
    public int getCompletePercent() {
        int numFiles = 0;
        int numComplete = 0;
        PhotoItem photo;
        for (int i = 0; i < getPhotoCount(); i++) {
            photo = getPhoto(i);
            if (photo != null) {
                numFiles++;
                if (photo.hasHighRes()) {
                    numComplete++;
                }
            }
        }
        return (numFiles == 0) ? 100 : numComplete * 100 / numFiles;
    }

    /**
     * A photo counts once it has a non-empty server id.
     */
    public int countNamedPhotos() {
        int total = 0;
        PhotoItem photo;
        for (int i = 0; i < getPhotoCount(); i++) {
            photo = getPhoto(i);
            if (photo != null) {
                if (photo.getServerId().length() > 0) {
                    total++;
                }
            }
        }
        return total;
    }

    /**
     * A photo counts as synced when its original checksum equals its high-res checksum.
     */
    public int countSynced() {
        int total = 0;
        PhotoItem photo;
        for (int i = 0; i < getPhotoCount(); i++) {
            photo = getPhoto(i);
            if (photo != null) {
                if (photo.getOriginalChecksum() == photo.getHrChecksum()) {
                    total++;
                }
            }
        }
        return total;
    }

    /**
     * Same test as countSynced, as a percentage with integer division; an empty album reports 100.
     */
    public int getSyncedPercent() {
        int numFiles = 0;
        int numSynced = 0;
        PhotoItem photo;
        for (int i = 0; i < getPhotoCount(); i++) {
            photo = getPhoto(i);
            if (photo != null) {
                numFiles++;
                if (photo.getOriginalChecksum() == photo.getHrChecksum()) {
                    numSynced++;
                }
            }
        }
        return (numFiles == 0) ? 100 : numSynced * 100 / numFiles;
    }

    /**
     * Averages getOriginalExpiration over synced photos only, summing in a double and truncating
     * the result; with no synced photos it returns 0.
     */
    public long getAverageBytes() {
        int numFiles = 0;
        double numBytes = 0;
        PhotoItem photo;
        for (int i = 0; i < getPhotoCount(); i++) {
            photo = getPhoto(i);
            if (photo != null) {
                if (photo.getOriginalChecksum() == photo.getHrChecksum()) {
                    numFiles++;
                    numBytes += photo.getOriginalExpiration();
                }
            }
        }
        return (numFiles > 0) ? (long) (numBytes / numFiles) : 0;
    }

    public long getTotalHighResBytes() {
        long numBytes = 0;
        PhotoItem photo;
        for (int i = 0; i < getPhotoCount(); i++) {
            photo = getPhoto(i);
            if (photo != null) {
                numBytes += photo.getHrChecksum();
            }
        }
        return numBytes;
    }

    /**
     * An empty id is always false; since only deleted photos are mapped, this answers whether a
     * deleted photo holds that server id.
     */
    public boolean hasServerPhoto(String serverId) {
        return (serverId.length() > 0 && photosByServerId.containsKey(serverId));
    }

    /**
     * Does nothing when this client has no copy entry. Otherwise it compares the sum from
     * getTotalHighResBytes with the copy's stored checksum, and getCompletePercent with its stored
     * percent.
     */
    public void updateStats() {
        ShipmentItem copy = getCopies().getCopy(albumStore.getUserInfo().getClientId());
        if (copy != null) {
            long numBytes = getTotalHighResBytes();
            int percent = getCompletePercent();

            // The copy is written and recomputeStatus runs only when a value changed, so repeated
            // calls with the same photos leave the store untouched.
            if (numBytes != copy.getChecksum() || percent != copy.getPercent()) {
                copy.setChecksum(numBytes);
                copy.setPercent(percent);
                ((CopyRegistry) getCopies()).recomputeStatus();
            }
        }
    }

    public Registry getDbSubscribers() {
        return subscribers;
    }

	public Storage getRecipients() {
		return recipients;
	}

	/** An album is never bought on its own: the account level decides. */
	public boolean isPaid() {
		return false;
	}

	/** The library keeps no flag on albums. */
	public boolean isFlagged() {
		return false;
	}

	/** Asks the sync service to download the photo's original. */
	public void fetchFile(PhotoItem photo) {
		ManagerRegistry.getInstance().getManager(albumStore).getOriginalDownloadScheduler().schedule(photo);
	}

	/**
	 * Turning listeners back on always sends one code 10, whether or not any notification was
	 * dropped meanwhile.
	 */
	public void setListenersEnabled(boolean listenersEnabled) {
		this.listenersEnabled = listenersEnabled;
		if (listenersEnabled) {
			notifyListeners(10);
		}
	}

}
