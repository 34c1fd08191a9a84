/*
 * Coordinates library sync by owning two plain thread pools, for main and secondary sync jobs,
 * plus the download and upload schedulers. Change events from the session, user info, address
 * book, albums, photos and projects only record a pending run and its earliest time. The slow
 * poller calls poll, which fires once that time has passed, the sync pool is idle and a login or
 * session token exists. queueTasks then enqueues the sync jobs. fetchSessionToken caches a token
 * from a two-step login, and busy with busyReason feed getState.
 */
package app.service;

import java.util.Enumeration;

import app.support.Signer;
import app.poll.SlowPoller;
import app.poll.Pollable;
import app.pool.ThreadPool;
import app.core.Observer;
import app.core.Visitor;
import app.core.ProductListener;
import app.core.PhotoListener;
import app.core.ProjectListener;
import app.core.ProjectVisitor;
import app.core.CollectionListener;
import app.core.Product;
import app.core.PhotoItem;
import app.core.Project;
import app.core.ProjectStore;
import app.core.Options;
import app.core.Collection;
import app.core.Session;
import app.browser2.ViewHost;
import app.jobs.ServerInfoCheckTask;
import app.jobs.LoadAccountTask;
import app.jobs.SyncAllTask;
import app.jobs.AlbumInfoTask;
import app.jobs.ContactSyncTask;
import app.jobs.AlbumCopySyncTask;
import app.jobs.RefreshSourcesTask;
import app.jobs.AlbumTimestampTask;
import app.api.LoginRequest;
import app.api.LoginRequest2;
import app.api.Credentials;
import app.api.TokenResponse;
import app.album.UserRegistry;
import app.album.ClientRegistry;
import app.pool.Task;

/**
 * Keeps the library in sync with the network.
 *
 */
public class ScheduleManager implements Observer, Visitor, ProductListener, PhotoListener, ProjectListener, ProjectVisitor, CollectionListener, Pollable
{
    private ViewHost context;
    private Session library;

    private ThreadPool syncScheduler;
    private ThreadPool secondarySyncScheduler;
    private ScreenDownloadScheduler screenScheduler;
    private ThumbDownloadScheduler thumbScheduler;
    private PreviewUploadScheduler previewScheduler;
    
    private OriginalDownloadScheduler originalDownloadScheduler;
    private OriginalUploadScheduler originalUploadScheduler;
    
    private SoundtrackUploadScheduler soundtrackUploadScheduler;
    private SoundtrackDownloadScheduler soundtrackDownloadScheduler;
    
    /**
     * We're scheduled to run a job.
     */
    private boolean pendingRun = false;
    /**
     * Long.MAX_VALUE means no run is due; scheduleRun only lowers it and poll restores it after
     * firing.
     */
    private long nextRunTime = Long.MAX_VALUE;
    
    public static int UNSET_PRIORITY = -1;
    public static int DEFAULT_PRIORITY = 1;
    
	private String sessionToken = null;
    
    private boolean initialized = false;
	
	private int priority = 1;

	/**
	 * Once set, busy keeps its first reason until queueTasks clears it.
	 */
	private boolean busy = false;
	private int busyReason = 0;
	/**
	 * Static, so setShutdown on any instance stops ServerInfoCheckTask being queued by every
	 * instance.
	 */
	private static boolean shutdown = false;
	
	/**
	 * Largest sync queue length seen since the queue last emptied; drives getUploadProgress.
	 */
	private int peakQueueSize = 0;	
	
	private boolean loaded = false;
	
	private boolean refreshing = false;
	
	private boolean downloadsEnabled = true;

	private boolean soundtracksEnabled = true;
	
	private boolean previewsEnabled = true;
	
	private boolean screensEnabled = true;
	
	private boolean notificationsEnabled = true;
	
	private boolean offline = false;
	
	private boolean autoRetry = true;
		
    public ScheduleManager(ViewHost context, Session library)
    {
		this.context = context;
		this.library = library;
		
		syncScheduler = new ThreadPool("Sync");
		secondarySyncScheduler = new ThreadPool("SecondarySync");
		screenScheduler = new ScreenDownloadScheduler(this);
		thumbScheduler = new ThumbDownloadScheduler(this);
		previewScheduler = new PreviewUploadScheduler(this);
		originalDownloadScheduler = new OriginalDownloadScheduler(this);
		originalUploadScheduler = new OriginalUploadScheduler(this);		
		soundtrackUploadScheduler = new SoundtrackUploadScheduler(this);
		soundtrackDownloadScheduler = new SoundtrackDownloadScheduler(this);
		
		// Listen for change in the library
		library.addListener(this);
		library.getUserInfo().addListener(this);
		library.getAddressBook().addListener(this);
	
		// Registration with SlowPoller is what makes poll run; detach removes it.
		SlowPoller.getInstance().addTask(this);

	    // Existing albums and projects get listeners right away, since change events only report
	    // later changes.
	    this.attachToAllLists();
		this.refreshFromLibrary();
    }

    public ThumbDownloadScheduler getThumbScheduler()
    {
    	return thumbScheduler;
    }
    
    public ScreenDownloadScheduler getScreenScheduler()
    {
    	return screenScheduler;
    }
    
    public PreviewUploadScheduler getPreviewScheduler()
    {
    	return previewScheduler;
    }
    
    public OriginalDownloadScheduler getOriginalDownloadScheduler() {
    	return originalDownloadScheduler;
    }
    
    public OriginalUploadScheduler getOriginalUploadScheduler() {
    	return originalUploadScheduler;
    }
    
    public SoundtrackUploadScheduler getSoundtrackUploadScheduler() {
    	return soundtrackUploadScheduler;
    }
    
    public SoundtrackDownloadScheduler getSoundtrackDownloadScheduler() {
    	return soundtrackDownloadScheduler;
    }
    
    public void queueTasks()
    {
    	// busy is cleared first, so a failure from the previous run is forgotten even when the
    	// early return below queues nothing.
    	busy = false;
    	    	
    	// no server? don't run syncs
    	if (library.getUserInfo().getApiRootUrl().length() == 0) {
    		// An empty API root URL means there is no server to sync with.
    		return;
    	}
    	
    	// After setShutdown only the server check is skipped; the account and sync jobs still run.
    	if (!shutdown) {
	    	addSyncTask(new ServerInfoCheckTask(this));
    	}
    	addSyncTask(new LoadAccountTask(library, this));
    	addSyncTask(new SyncAllTask(library, this));

    	// AlbumInfoTask is queued only on this manager's first run, and only while soundtracks are
    	// enabled.
    	if ( ! initialized )
    	{
    		initialized = true;
    		if (soundtracksEnabled) {
    			addSyncTask(new AlbumInfoTask(library, this));
    		}
    	}

    	// Secondary jobs use their own pool, so they do not count toward syncScheduler.isBusy in
    	// poll or getState.
    	addSecondaryTask(new ContactSyncTask(library, this));
    	
    	if (soundtracksEnabled) {
    		addSecondaryTask(new AlbumCopySyncTask(library, this));
    	}

    	if (previewsEnabled) {
    		addSecondaryTask(new RefreshSourcesTask(UserRegistry.getInstance()));
    	}
    	
    	if (screensEnabled) {
    		addSecondaryTask(new AlbumTimestampTask(this, ClientRegistry.getInstance()));
    	}
    	
    }
    
    public void addSyncTask(Task task) {
		syncScheduler.enqueue(task);
    }
    
    public void addSecondaryTask(Task task) {
    	secondarySyncScheduler.enqueue(task);
    }
    
    public void scheduleDelayedRun()
    {
    	priority = 1;
    	// The 3000 ms delay lets a burst of change events collapse into one run, since each call
    	// only sets the earliest time.
    	scheduleRun(3000);
    }
    
    public void scheduleImmediateRun()
    {
    	priority = 1;
    	scheduleRun(0);
    }
    
    protected void scheduleRun(long delay)
    {   
        // Taking the minimum means a longer delay never postpones a run already due sooner; an
        // immediate request after a delayed one moves nextRunTime to now.
        nextRunTime = Math.min(nextRunTime, System.currentTimeMillis() + delay);
        pendingRun = true;
    }

	private void attachListeners(Product product)
	{
		for (int i = 0; i < product.getPhotoCount(); ++i)
		{
		    PhotoItem pi = product.getPhoto(i);
		    if (pi != null)
		    {
			pi.addListener(this);
			pi.getCommentsList().addListener(this);
		    }
		}
		
	}    

	// attach to all existing lists
    private void attachToAllLists()
    {
		for (Enumeration e = library.getAlbums(); e.hasMoreElements(); )
		{
		    Product product = (Product) e.nextElement();
		    // Deleted albums get no listeners.
		    if (! product.getInfo().isDeleted()) {
	  		product.addListener(this);
  	            attachListeners(product);
		    }
		}
    }

	public void detach()
	{
		SlowPoller.getInstance().removeTask(this);
		// Only the main sync pool is reset and halted; the secondary pool and the schedulers are
		// left as they are.
		syncScheduler.reset();
		syncScheduler.halt();		
	}
	
	public void update(Session library, int type)
	{
		switch ( type )
		{
			// Type 1 re-attaches to all albums before scheduling, so albums added since
			// construction gain listeners; type 10 detaches.
			case 1:
			    attachToAllLists();
			    scheduleDelayedRun();
			    break;
			case 10:
				detach();
			    break;
			default:
			    break;
		}
	
	}

	// a list has received new content:
    public void productChanged(Product product, int type)
    {
    	// Events for deleted albums are ignored; type 10 also attaches listeners to the album's
    	// photos.
    	if (!product.getInfo().isDeleted())
    	{
		switch ( type )
		{
		    case 1:
		    case 2:
		    case 4:
		    	scheduleDelayedRun();
		    	break;
		    case 10:
		    	attachListeners(product);
		    	scheduleDelayedRun();
		    	break;
		    default:
		    	break;
		}
    	}
    }
     
    /**
     * An item needs to sync up.
     */
    public void photoChanged(PhotoItem item, int type)
    {
    	if (!item.getWebspace().getInfo().isDeleted())
    	{
			switch (type)
			{
			case 1:
			    // Type 1 schedules a run only until setLoaded(true); type 5 always does.
			    if ( ! loaded )
			    {
				this.scheduleDelayedRun();
			    }
				break;
			case 5:
				this.scheduleDelayedRun();
				break;
			default:
				break;
			}
    	}
    }

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
	
    /**
     * Runs the queued sync once the scheduled time has come.
     */
     public void poll()
     {
         // If any condition fails, pendingRun stays set and the check repeats on the next poll, so
         // a request made while the pool is busy is kept.
         if	(pendingRun
         	&& (! syncScheduler.isBusy())
         	&& ((library.getUserInfo().getLogin().length() > 0) || (sessionToken != null))
         	&& (System.currentTimeMillis() >= nextRunTime))
         {
              // Cleared before queueTasks, so events raised while queuing schedule a fresh run
              // instead of being absorbed.
              nextRunTime = Long.MAX_VALUE;
              pendingRun = false;
              // queue jobs in job server
              queueTasks();
         }             
     }

      public synchronized String fetchSessionToken()
      {
	  // A cached token is returned without contacting the server; clearSessionToken forces a new
	  // login.
	  if (sessionToken != null)
	  {
	      return sessionToken;
	  }

	String defaultServer = library.getUserInfo().getLogin();
	if ((library.getUserInfo().getLogin().length() > 0)) {
		defaultServer = library.getUserInfo().getLogin();
	}

	// First step returns a token and algorithm; the second sends that token with a signature over
	// the token plus the stored hashed password.
	LoginRequest loginrequest = new LoginRequest(defaultServer);
	Credentials crent = loginrequest.login();

	// Code 0 means success; any other first-step code sets busy reason 1, which getState reports
	// as 4.
	if (crent.getCode() == 0)
	{
		String signature = Signer.sign(crent.getToken() + library.getUserInfo().getHashedPassword(),
                                       crent.getAlgorithm());

		LoginRequest2 tokenRequest = new LoginRequest2(defaultServer, crent.getToken(), signature);
		TokenResponse tok = tokenRequest.execute();
		if (tok.getCode() == 0)
		{
		    sessionToken = tok.getToken();
		}
		else
		{
			// the stored login is no longer accepted
			if (tok.getCode() == 100) {
				library.getUserInfo().setHashedPassword("");
			}
		    setBusy(2);
		}

	} else {
		setBusy(1);
	}

	// Null when either step fails.
	return sessionToken;
      }
      
      public int getScreenProgress()
      {
    	  return this.screenScheduler.getProgress();
      }
      
	public int getUploadProgress()
	{
		// An empty sync queue resets the peak so the next batch is measured against its own size.
		if (syncScheduler.pendingCount() == 0)
		{
			peakQueueSize = 0;
		}
		
		int progress = previewScheduler.getProgress();

		// Preview uploads take precedence: below 100 their percentage is returned directly.
		if (progress < 100) {
			return progress;
		} else {
			// Sync queues of 10 or fewer report 100.
			if (syncScheduler.pendingCount() > 10)
			{
				// track the largest queue seen and report how much of it is done
				int currentQueueSize = syncScheduler.pendingCount();
				if (peakQueueSize < currentQueueSize)
				{
					peakQueueSize = currentQueueSize;
				}			
				// Example: peak 40, pending 30 gives (40 - 30) * 100 / 40 = 25. Math.max keeps the
				// divisor at least 1.
				int overallPercentDone = (peakQueueSize - syncScheduler.pendingCount()) * 100 / Math.max(1, peakQueueSize);

				return overallPercentDone;
			}
		}

		return 100;
	}

    public int getOriginalUploadProgress()
	{
		return this.originalUploadScheduler.getProgress();
    }      
      
    /**
     * Get the state of the synchronization job.
     * @return 1 while a sync is pending or running, 2 when idle,
     *         4 after a failed login, 3 after any other failure.
     */
    public int getState()
    {
    	// A pending or running sync reports 1 even when busy is set.
    	if (pendingRun || syncScheduler.isBusy())
    	{
    		return 1;
    	}
    	
    	if (busy)
    	{
    		switch (busyReason)
    		{
	    		case 1:
	    			return 4;
				default:
		    		return 3;
    		}
    	}

		return 2;
    }
    
    public void setBusy(int reason)
    {
    	// Later reasons are ignored until queueTasks clears busy.
    	if (! busy)
    	{
    		busy = true;
    		busyReason = reason;
    	}
    }
	
	public void refreshFromLibrary() {
	    // re-attach listeners for projects
		for (Enumeration e = library.getAddressBook().getEntries(); e.hasMoreElements(); )
		{
		    Project project = (Project) e.nextElement();
		    // Runs at construction and on every project change, registering this manager on each
		    // current entry every time.
		    project.addListener(this);
		}

	}
	
	public void projectChanged(ProjectStore settings) {
		this.refreshFromLibrary();
		this.scheduleDelayedRun();
	}
	
	/**
	 * Group settings have changed.
	 */
	public void visit(Project project)
	{
		this.scheduleDelayedRun();
	}

	public void setShutdown() {
		ScheduleManager.shutdown = true;
	}
	
	public void collectionChanged(Collection collection) {
		this.scheduleDelayedRun();
	}
	
	public void visit(Options options) {
		this.scheduleDelayedRun();
	}
	
	public void stopAll() {
		// Reason 4 falls into getState's default case and reads as 3; the sync queues are emptied
		// before the view toggles.
		this.setBusy(4);
		this.syncScheduler.clearQueues();
    	
    	context.toggleView();
	}
	    
    public void clearSessionToken()
    {
    	sessionToken = null;
    }

    /**
     * Called by the e-mail validation panel before it resends or modifies.
     * The validation state only arrives with LoadAccountTask's account
     * reload, so no separate check runs here that would need stopping.
     */
    public void stopValidation()
    {
    }
    
    public boolean isDownloadsEnabled()
    {
		return downloadsEnabled;
    }

    public boolean isNotificationsEnabled()
    {
		return notificationsEnabled;
    }

    public boolean isOffline()
    {
		return offline;
    }

    public boolean isAutoRetry()
    {
    	return autoRetry;
    }
}
