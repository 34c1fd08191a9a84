/*
 * Collects everything the album-browsing panels need from their enclosing window: event posting
 * and subscription, album and photo operations, settings, resources and image-loading services.
 * Panels such as ContentPanel call postMessage to broadcast an AppEvent and addListener to receive
 * events through handle. Because it extends ActionListener, a host can also be passed directly to
 * a Swing component's addActionListener.
 */
package app.browser2;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.util.Vector;

import app.thumbnail.cache.BufferedThumbnailLoader;
import app.thumbnail.cache.ImageCacheLoader;
import app.gallery.photo.PhotoLoadService;
import app.core.Product;
import app.core.PhotoItem;
import app.core.Session;
import app.filewatch.FileWatcher;
import app.config.AppPreferences;
import app.ui.tree.TreeBuilder;
import app.config.LocalizedProperties;

/**
 * Interface to the value objects used by the albums browsing window.
 */
public interface ViewHost extends ActionListener {
    // User interface
    TreeBuilder getMenu();

    /**
     * ContentPanel posts codes 120 and 121 here with itself as the source; it is the host that
     * routes each event to its registered listeners.
     */
    void postMessage(AppEvent evt);

    /**
     * ContentPanel calls this from its constructor, after its views exist, so that handle can
     * safely use them.
     */
    void addListener(EventHandler l);

    DragState getViewModel();

    void openItem(PhotoItem photo);

    void openAlbum(Product album);

    void show(Object viewId);

    AppPreferences getSettings();

    FileWatcher getImageCache();

    Component getComponent();

    Frame getFrame();

    // Albums management
    void selectAlbum(Product album);

    void setAlbumState(Product album, boolean hasChanged);

    void notifyAlbumChange(Product album, int whatChanged);

    void refreshView();

    void reloadAlbums();

    void updateAlbumItem(Product album, int pageNo);

    void closeAlbum(Product album);

    // Photos management
    void openValnoZo(PhotoItem photo);

    void setPhotoIndex(PhotoItem photo, int index);

    void selectItems(Vector items, int mode);

    Session getPreferences();

    void showPreferences();

    Product getCurrentAlbum();

    void showBackupStatus();

    void toggleView();

    boolean isBlogVisible();

    void setBlogVisible(boolean visible);

    // Queue management
    ImageCacheLoader getTaskQueue();

    BufferedThumbnailLoader getImageLoader();

    PhotoLoadService getPhotoDecoder();

    LocalizedProperties getResources();
}
