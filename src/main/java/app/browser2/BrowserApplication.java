/*
 * Acts as the shared application host. The constructor creates one LruCache, hands that same
 * object to three image loaders, publishes itself as the static instance and registers with the
 * listener registry. The drag state, file watcher, tree builder and photo service are created
 * lazily on first request. Events posted through postMessage go to every added handler, and
 * opening an item or album records it as current before posting. Upload flows, slideshow sessions,
 * share dialogs and a premium check that may sync account data are started from here; four of the
 * five flow starters skip action 5.
 */
package app.browser2;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JOptionPane;

import app.filewatch.FileWatcher;
import app.gallery.photo.PhotoLoadService;
import app.share.wizard.ShareDialog2;
import ui.slideshow.SlideshowStartDialog;
import app.ui.tree.TreeBuilder;
import app.wizard.UploadFlow;
import app.config.SlideShowLoader;
import app.core.PhotoItem;
import app.core.Product;
import app.feed.SiteLinks;
import app.api.AccountInfoResult;
import app.api.GetUserRequest;
import app.service.ManagerRegistry;
import app.slideshow.ImportListener;
import app.slideshow.Slideshow;
import app.config.LocalizedProperties;
import app.support.SwingUtils;
import app.cache.LruCache;
import app.i18n.Localizer;
import app.listen.Listener;
import app.listen.ListenerRegistry;
import app.thumbnail.cache.BufferedThumbnailLoader;
import app.thumbnail.cache.ImageCacheClient;
import app.thumbnail.cache.ImageCacheLoader;
import app.ui.splash.SplashScreen;

/**
 * Application session. Owns the shared image caches and dispatches
 * events to the registered handlers.
 */
public abstract class BrowserApplication implements ViewHost, ImportListener, Listener
{
    private FullscreenFrame session;
    private Slideshow networkClient;
    private Vector listeners = new Vector();
    private DragState settings;
    private FileWatcher windowManager;
    private TreeBuilder menuBuilder;
    private Product currentDocument;
    private PhotoItem currentEntry;
    private LruCache buffer;
    private ImageCacheLoader queueManager;
    private ImageCacheClient jobQueue;
    private BufferedThumbnailLoader scheduler;
    /**
     * Overwritten by each constructor call, so getInstance returns the most recently created
     * application, or null before any exists.
     */
    private static ViewHost instance;
    private PhotoLoadService helpCatalog;
    private LocalizedProperties clock;
    
    public static ViewHost getInstance() {
        return instance;
    }
    
    public BrowserApplication() {
        instance = this;
        // The three loaders below are all given this one cache object.
        buffer = new LruCache(12000000);
        queueManager = new ImageCacheLoader(buffer);
        jobQueue = new ImageCacheClient(buffer);
        scheduler = new BufferedThumbnailLoader(buffer);
        clock = LocalizedProperties.getInstance();
        // This runs in the superclass constructor, so the object is registered before any subclass
        // constructor body has run.
        ListenerRegistry.getInstance().register(this);
    }

    /* ViewHost interface */

    public LruCache getBuffer() {
        return buffer;
    }

    public BufferedThumbnailLoader getImageLoader() {
        return scheduler;
    }

    public ImageCacheLoader getTaskQueue() {
        return queueManager;
    }

    /**
     * Double-checked lazy creation: the unlocked check avoids locking once the object exists, and
     * the re-check under the lock stops two threads from each creating one. getImageCache and
     * getMenu use the same pattern on the same monitor.
     */
    public DragState getViewModel() {
        if (settings != null)
            return settings;
        synchronized (this) {
            if (settings == null)
                settings = new DragState();
            return settings;
        }
    }


    /**
     * Adding a handler that is already present has no effect, so each handler gets a given event
     * once.
     */
    public void addListener(EventHandler l) {
        if (!listeners.contains(l))
            listeners.addElement(l);
    }

    public void postMessage(AppEvent m) {
        // the list may change while dispatching, so each element is fetched under the lock
        for (int i = 0; i < listeners.size(); i++) {
            EventHandler listener = null;
            synchronized (listeners) {
                // Size is re-read under the lock because a removal after the loop test could
                // otherwise make elementAt fail for index i.
                if (i < listeners.size())
                    listener = (EventHandler) listeners.elementAt(i);
            }
            if (listener == null)
                continue;
            // Any Throwable from a handler is swallowed, so one failing handler does not stop
            // delivery to the others.
            try {
                // Handlers run outside the lock; a handler appended during dispatch is still
                // reached in the same loop, because the loop bound is re-read on every pass.
                listener.handle(m);
            } catch (Throwable t) {}
        }
    }

    public FileWatcher getImageCache() {
        if (windowManager != null)
            return windowManager;
        synchronized (this) {
            if (windowManager == null)
                windowManager = new FileWatcher(this);
            return windowManager;
        }
    }

    /**
     * Only stops a watcher that already exists; the field keeps it, so getImageCache later returns
     * that same instance rather than creating a new one.
     */
    public void refreshWindowManager() {
        if (windowManager != null)
            windowManager.stopWatching();
    }

    public void openView(int action) {
        if (action != 5)
            new UploadFlow(this, action).start(true);
    }

    /**
     * Unlike the other flow starters, this one does not skip action 5.
     */
    public void updateAlbumItem(Product album, int action) {
        UploadFlow flow = new UploadFlow(this, action);
        flow.setAlbum(album);
        flow.start(true);
    }

    public void notifyAlbumChange(Product album, int action) {
        if (action != 5) {
            UploadFlow flow = new UploadFlow(this, action);
            flow.setAlbum(album);
            // Every photo of the album is added to the flow's selection before start, so the flow
            // begins with the whole album selected.
            Enumeration pictures = album.getPhotos();
            while (pictures.hasMoreElements()) {
                PhotoItem picture = (PhotoItem) pictures.nextElement();
                flow.getSelection().addItem(picture);
            }
            flow.start(true);
        }
    }

    /**
     * Every element of pictures must be a PhotoItem, or the cast fails.
     */
    public void selectItems(Vector pictures, int action) {
        if (action != 5) {
            UploadFlow flow = new UploadFlow(this, action);
            Enumeration e = pictures.elements();
            while (e.hasMoreElements()) {
                PhotoItem picture = (PhotoItem) e.nextElement();
                flow.getSelection().addItem(picture);
            }
            flow.start(true);
        }
    }

    public void setPhotoIndex(PhotoItem picture, int action) {
        if (action != 5) {
            UploadFlow flow = new UploadFlow(this, action);
            flow.getSelection().addItem(picture);
            flow.start(true);
        }
    }

    public TreeBuilder getMenu() {
        if (menuBuilder != null)
            return menuBuilder;
        synchronized (this) {
            if (menuBuilder == null)
                menuBuilder = new TreeBuilder(this);
            return menuBuilder;
        }
    }

    public Product getCurrentAlbum() {
        return currentDocument;
    }

    public void openItem(PhotoItem picture) {
        this.currentEntry = picture;
        postMessage(new AppEvent(60, picture, null));
    }

    /**
     * The album is stored before the event is posted, so a handler calling getCurrentAlbum while
     * handling event 61 already sees the new album.
     */
    public void openAlbum(Product group) {
        this.currentDocument = group;
        postMessage(new AppEvent(61, group, null));
    }

    /**
     * Both branches close and drop the session, so fullscreen has no effect. Clearing
     * networkClient makes the next selectAlbum build a fresh session; session must be non-null
     * here.
     */
    public void onImportComplete(Slideshow slideshow, boolean fullscreen) {
        networkClient = null;
        if (fullscreen == true) {
            session.close();
            session = null;
        } else {
            session.close();
            session = null;
        }
    }

    public void startSession() {
        // The frame is built before the Slideshow that receives it, and the splash screen is
        // hidden only once both exist.
        session = new FullscreenFrame(this);
        networkClient = new Slideshow(session, this);
        SplashScreen.getInstance().hide();
    }

    public void selectAlbum(Product group) {
        // A session is started on first use, or after onImportComplete cleared networkClient;
        // otherwise the running one is reused.
        if (networkClient == null)
            startSession();
        SlideShowLoader loader = new SlideShowLoader(group);
        networkClient.showItem(loader);
    }

    public void reloadAlbums() {
        SlideshowStartDialog dialog = new SlideshowStartDialog(this);
        SwingUtils.centerWindow(dialog);
        dialog.setVisible(true);
    }

    public void setAlbumState(Product group, boolean publishDirectly) {
        new ShareDialog2(this, group, publishDirectly).show();
    }

    /**
     * Returns true for a Japanese localizer language or a JP default country without reading
     * account data; otherwise true for account level 2 or for an expiration value below the fixed
     * threshold.
     */
    private boolean isTrialExpired() {
        if ("ja".equals(Localizer.getInstance().getLocale().getLanguage()) ||
            "JP".equals(Locale.getDefault().getCountry())) {
            return true;
        } else {
            if (getPreferences().getUserInfo().getAccountLevel() == 2) {
                return true;
            }
            else if (getPreferences().getUserInfo().getAccountLevelExpiration() < 1222679260563L) {
                return true;
            } else {
                return false;
            }
        }
    }

    private boolean isLimitReached() {
        if (isTrialExpired()) {
            return true;
        }
        // The larger of the total photo count and the stored state decides. For example, 300 and
        // 600 give 600, which is above 500, so the result is false; 300 and 450 give 450, so it is
        // true.
        int limit =
            Math.max(getPreferences().getTotalPhotos(), getPreferences().getState());
        if (limit > 500) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isBlogVisible() {
        // When the local check already gives true, no request is sent.
        if (isLimitReached()) {
            return true;
        } else {
            // Sync data
            AccountInfoResult response =
                new GetUserRequest(getPreferences().getUserInfo().getWebspaceId(),
                                   ManagerRegistry.getInstance().getManager(getPreferences()).fetchSessionToken(),
                                   true).execute();
            // Only a response code of 0 updates the stored photo count and account level. With any
            // other code nothing changes, so the re-check repeats the local result.
            if (response.getCode() == 0) {
                getPreferences().setState(response.getNumPhotos());
                getPreferences().getUserInfo().setAccountLevel(response.getAccountLevel(), response.getAccountExpiration());
            }
            return isLimitReached();
        }
    }

    public void setBlogVisible(boolean openBrowser) {
        // The message dialog is modal, so the upgrade page opens only after the user dismisses it.
        JOptionPane.showMessageDialog(getFrame(),
                                      new String[] {
                                          Localizer.getInstance().getString("premium_required.text1"),
                                          Localizer.getInstance().getString("premium_required.text2"),
                                      },
                                      Localizer.getInstance().getString("premium_required.title"),
                                      JOptionPane.INFORMATION_MESSAGE);
        if (openBrowser) {
            SiteLinks.openUrl(getPreferences(),
                              getPreferences().getUserInfo().getWebRootUrl()

                              + "upgrade/");
        }
    }

    /**
     * Synchronized on this, the same monitor the lazy getters lock, so only one PhotoLoadService
     * is created.
     */
    public synchronized PhotoLoadService getPhotoDecoder() {
        if (helpCatalog == null) {
            helpCatalog = new PhotoLoadService();
        }

        return helpCatalog;
    }

    public LocalizedProperties getResources() {
        return clock;
    }
}
