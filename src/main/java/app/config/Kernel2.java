/*
 * Singleton that drives startup, login, hiding the window and shutdown. handleArgs chooses between
 * an agent start, which only bootstraps, and a start that checks license acceptance first.
 * bootstrap runs initialize, initStorage and initSession in that order, and showMain then calls
 * autoLogin, which either opens the GUI with a remembered profile or shows the login screen. The
 * int state field records progress and stops steps from repeating: 0 before bootstrap, 1 after
 * bootstrap or after the window is hidden, 2 once auto-login has begun, 3 once the GUI is shown.
 */
package app.config;

import java.io.File;
import java.util.Locale;

import javax.swing.JOptionPane;

import app.album.ClientRegistry;
import app.album.SoundtrackStore;
import app.album.UserRegistry;
import app.album.UserStore;
import app.browser2.MainWindow;
import app.core.ProductFactory;
import app.core.Session;
import app.lifecycle.LifecycleManager;
import app.menu.MenuFactory;
import app.net.update.LocaleDownloader;
import app.poll.Poller;
import app.poll.SlowPoller;
import app.service.ManagerRegistry;
import app.support.AppContext;
import app.support.AppDirectories;
import app.support.AppInfo;
import app.support.BuildInfo;
import app.support.FileUtils;
import app.support.Platform;
import app.support.StartupTimer;
import app.i18n.Localizer;
import app.tray.TrayFactory;

public class Kernel2 implements PreferenceListener {
    private MainWindow gui;
    private Session currentProfile;
    private AppPreferences settings;
    private AppMenu registry;
    private ProductFactory storage;
    /**
     * Thread running the MainWindow. autoLogin and createLoginScreen set it, and onGuiStarted
     * hands it to the window and then clears it.
     */
    private Thread guiThread;
    /**
     * Stays null until initSession runs, so showMain, exitIfNeeded, exitApp and restartLogin all
     * depend on bootstrap having run first.
     */
    private TrayIconController sessionHandler;
    private StartupRegistration syncHandler;
    /**
     * Only ever true here. initialize passes it to StartupRegistration.
     */
    private boolean checkUpdates = true;
    private static Kernel2 instance;
    private int state = 0;
    /**
     * Set on the first initialize call, so the whole startup body, including starting both
     * pollers, runs at most once.
     */
    private boolean localeApplied = false;
    // When set, closing the window quits instead of hiding it.
    public boolean exiting = false;

    /**
     * Synchronized lazy creation. The first caller builds the preferences and the MainWindow.
     */
    public static synchronized Kernel2 getInstance() {
        if (instance == null) {
            instance = new Kernel2();
        }

        return instance;
    }

    /**
     * The window gets a back reference to this kernel, and the kernel subscribes to its own
     * preferences through onChanged.
     */
    private Kernel2() {
        settings = new AppPreferences();
        gui = new MainWindow( this );
        settings.addListener( this );
    }

    public MainWindow getGui() {
        return gui;
    }

    /**
     * The start time is recorded before any work. "-agent" as the first argument bootstraps at
     * most once and opens no window. Any other arguments, or none at all, go through the license
     * check.
     */
    public void handleArgs( String[] args ) {
        StartupTimer.getInstance().setStartTime( System.currentTimeMillis() );
        if ((args.length > 0) && args[0].equals( "-agent" )) {
            if (state == 0) {
                bootstrap();
            }
        }
        else {
            startByLicenseState();
        }
    }

    private void startByLicenseState() {
        // getLicenseState returns only 1, 2 or 3. States 1 and 2 show the license dialog, and
        // declining it exits the process. State 3 skips the dialog.
        switch (getLicenseState()) {
        case 1:
        case 2:
            initialize();

            // initialize has already loaded the locale bundle by the time the dialog is built.
            ModalDialogController dlg = new ModalDialogController( gui );

            if (dlg.show()) {
                acceptLicense();

                // If new license accept, do bootstrap.

                if (state == 0) {
                    bootstrap();
                }
                showMain();
            }
            else {
                System.exit( 0 );
            }

            break;

        case 3:

            // Regular mode, do bootstrap first

            if (state == 0) {
                bootstrap();
            }

            showMain();

            break;
        }
    }

    /**
     * The pollers start before anything else. The forced locale must be set before
     * LocaleDownloader and the bundle load, because both read Locale.getDefault().
     */
    public void initialize() {
        if (localeApplied == false) {
        	SlowPoller.getInstance().start();
        	Poller.getInstance().start();
            localeApplied = true;

            // Apply a forced locale, if any.

            String forcedLocale = AppDirectories.getInstance().getPreferences().get(
                "forcelocale", "" );
            // For example, "de_AT" becomes language de with country AT, while "fr" becomes
            // Locale("fr"). A value that begins with "_" fails the indexOf > 0 test and is treated
            // as a plain language.
            if (forcedLocale.length() > 0) {
                if (forcedLocale.indexOf( "_" ) > 0) {
                    String[] parts = forcedLocale.split( "_" );
                    Locale.setDefault( new Locale( parts[0], parts[1] ) );
                }
                else {
                    Locale.setDefault( new Locale( forcedLocale ) );
                }
            }

            // Download the locale at startup.

            boolean pending = getLicenseState() != 3;

            new LocaleDownloader( LocalizedProperties.getInstance().getProperty(
                    "locales.baseurl", "" ), pending, Locale.getDefault().getLanguage() ).start();

            // Load locale.

            Localizer.getInstance().loadBundleWithOverrides( "resource",
                new File( AppDirectories.getInstance().getDataDir(),
                "locales" ), ProductInfo.getProduct() );

            // Put limit to memory cache, about 100 MB.

            AppContext.getInstance().setMemoryLimit( 100000000 );
            syncHandler = new StartupRegistration( settings, checkUpdates );
            // Empties the data directory's tmp folder on every first initialize.
            FileUtils.deleteContents( new File( AppDirectories.getInstance().getDataDir(), "tmp" ) );

            // Gather system information.

            String system = System.getProperty( "os.name" ) +
                " " + System.getProperty( "os.arch" ) + " " + System.getProperty( "os.version" );

            String javaInfo = system + " ; Java " + System.getProperty( "java.vendor" ) + " " +
                System.getProperty( "java.version" );

            AppInfo.setSystemInfo( javaInfo + " ; " +
                ProductInfo.getProduct() + " " +
                ProductInfo.getVersion() + BuildInfo.getBuildSuffix() );
        }
    }

    /**
     * migrateStorage runs first, so the location read next is already the new one if a pending
     * transfer succeeded. The data folder is "kdat" beside the stored location; for example,
     * "/a/b/cache" gives "/a/b/kdat". The shared stores are loaded before the UserStore is created
     * and registered as the library.
     */
    public void initStorage() {
        if (storage == null) {
            migrateStorage();
            String preference = getSettings().getString( "kernel.storage.location", AppPreferences.cacheDir );
            File file = new File( new File( preference ).getParentFile(), "kdat" );
            // Shared soundtrack store.
            SoundtrackStore.getInstance().load(new File(file, "soundtracks"));
            // Shared user registry.
            UserRegistry.getInstance().load(new File(file, "knownusers"));
            // Client registry.
            ClientRegistry.getInstance().open(new File(file, "knownclients"));
            storage = new UserStore( file );
            ManagerRegistry.getInstance().setLibrary(storage);
        }
    }

    /**
     * Creates the tray controller once, subscribes it to preference changes and builds its menu.
     */
    public void initSession() {
        if (sessionHandler == null) {
            sessionHandler = new TrayIconController();
            settings.addListener( sessionHandler );
            sessionHandler.buildMenu();
        }
    }

    /**
     * A move is pending when new_location is non-empty and differs from the current location.
     * Every outcome clears the pending key, so a cancelled or failed transfer is not retried at
     * the next start. Result 0 also switches the location, result 1 shows the cancelled dialog,
     * and any other result shows the failed dialog.
     */
    public void migrateStorage() {
        String pref = settings.getString( "kernel.storage.location", AppPreferences.cacheDir );
        String newPref = settings.getString( "kernel.storage.new_location", "" );

        if (newPref.length() > 0 && newPref.equals( pref ) == false) {
            File file0 = new File( new File( pref ).getParentFile(), "kdat" );
            File file1 = new File( new File( newPref ).getParentFile(), "kdat" );
            int res = new StorageTransfer( file0, file1, gui ).runTransfer();
            if (res == 0) {
                settings.putString( "kernel.storage.location", newPref );
                settings.putString( "kernel.storage.new_location", "" );
            }
            else if (res == 1) {
                settings.putString( "kernel.storage.new_location", "" );
                String[] msg0 = new String[] { Localizer.getInstance().getString(
                        "storage_transfer.error_cancelled_text1" ),
                        Localizer.getInstance().getString( "storage_transfer.error_cancelled_text2" ),
                        Localizer.getInstance().getString( "storage_transfer.error_cancelled_text3" ) };
                JOptionPane.showMessageDialog( gui.getJFrame(),
                    msg0, Localizer.getInstance().getString(
                        "storage_transfer.error_cancelled_title" ), JOptionPane.ERROR_MESSAGE );
            }
            else {
                settings.putString( "kernel.storage.new_location", "" );
                String[] msg0 = new String[] { Localizer.getInstance().getString(
                        "storage_transfer.error_failed_text1" ),
                        Localizer.getInstance().getString( "storage_transfer.error_failed_text2" ),
                        Localizer.getInstance().getString( "storage_transfer.error_failed_text3" ),
                        Localizer.getInstance().getString( "storage_transfer.error_failed_text4" ) };
                JOptionPane.showMessageDialog( gui.getJFrame(),
                    msg0, Localizer.getInstance().getString(
                        "storage_transfer.error_failed_title" ), JOptionPane.ERROR_MESSAGE );
            }
        }
    }

    /**
     * initialize comes first, so the transfer dialogs in initStorage can use the localized strings
     * it loads.
     */
    public void bootstrap() {
        initialize();
        initStorage();
        initSession();
        state = 1;
    }

    /**
     * State 3 with a ready window means the GUI is only hidden, so it is restored. State 2 means
     * auto-login is already under way. Any other state starts it.
     */
    public void showMain() {
        sessionHandler.buildQuitMenu();
        if (state == 3 && gui.isReady()) {
            gui.restore();
        }
        else if (state != 2) {
            state = 2;
            autoLogin();
        }
    }

    // When the GUI has started.

    public void onGuiStarted() {
        // The window is handed the startup thread before the profile is shown, and state becomes 3
        // only once the window is visible.
        gui.waitFor( guiThread );
        gui.refreshProfile();
        state = 3;
        gui.show();
        guiThread = null;
    }

    // Logs in with the last used profile if it is remembered, else shows the login screen.

    public void autoLogin() {
        // Auto-login needs the profile stored under profile.last_used to have its saved-password
        // flag set and a non-empty hash. setCurrentProfile runs before onGuiStarted so
        // refreshProfile sees the profile.
        String lastProfile = getSettings().getString( "profile.last_used", "" );

        Session profile = storage.findUser( lastProfile );

        if (profile != null && profile.getUserInfo().isPasswordSaved() &&
            profile.getUserInfo().getHashedPassword().length() > 0) {
            guiThread = new Thread( gui, "Kernel starts Gui" );
            guiThread.start();
            setCurrentProfile( profile );
            onGuiStarted();
        }
        else {
            showLogin();
        }

        // Constructed on both branches.
        new DesktopShortcutInstaller();
    }

    public void showLogin() {
        LoginController controller = createLoginScreen();
        // createLoginScreen has already started the GUI thread before the controller is run as a
        // window job.
        gui.runJob( controller.getStatus(), controller );
    }

    public LoginController createLoginScreen() {
        guiThread = new Thread( gui, "Kernel starts Gui" );
        guiThread.start();
        return new LoginController( this );
    }

    // Returns the profile storage.

    public ProductFactory getStorage() {
        return storage;
    }

    /**
     * The AppMenu is created once under the instance lock, and each call returns its menu.
     */
    public synchronized MenuFactory getRegistry() {
        if (registry == null) {
            registry = new AppMenu( this );
        }
        return registry.getMenu();
    }

    public Session getCurrentProfile() {
        return currentProfile;
    }

    public AppPreferences getSettings() {
        return settings;
    }

    // Quits the application.

    public void onClose() {
        exitApp();
    }

    // When the user closes the application window.

    public void onWindowClosing() {
        // Platform type 3 always hides the window and drops the state to 1 instead of quitting.
        if (Platform.getInstance().getType() == 3) {
            gui.refreshWindowManager();
            state = 1;
        }
        else {
            exitIfNeeded();
        }
    }

    // Logging out quits the application.

    public void onLogout() {
        exitApp();
    }

    /**
     * The app keeps running in the tray only when the tray is supported, the frame is visible and
     * exiting is false. Setting state 1 makes the next showMain run autoLogin again rather than
     * restore the window.
     */
    public void exitIfNeeded() {
        if (isSessionActive() && gui.getJFrame().isVisible() && (exiting == false)) {
            gui.refreshWindowManager();
            sessionHandler.buildMenu();
            state = 1;
        }
        else {
            exitApp();
        }
    }

    /**
     * A watchdog thread calls System.exit after 5 seconds in case the shutdown below blocks. Any
     * Throwable raised during shutdown also ends in System.exit.
     */
    protected void exitApp() {
        new Thread() {
            public void run() {
                try {
                    Thread.sleep( 5000 );
                }
                catch (Throwable t) {
                }
                // Forces the exit if the shutdown below hangs.
                System.exit( 0 );
            }
        }.start();
        try {
            gui.refreshWindowManager();
            sessionHandler.hideIcon();
            Launcher.getInstance().dispose();
            LifecycleManager.getInstance().shutdownAll();
        	SlowPoller.getInstance().stop();
        	Poller.getInstance().stop();
            System.exit( 0 );
        }
        catch (Throwable t) {
            System.exit( 0 );
        }
    }

    /**
     * Requires platform type 1 and a supported system tray.
     */
    public boolean canLogout() {
        return Platform.getInstance().getType() == 1 &&
            TrayFactory.getInstance().isSupported();
    }

    // True when the system tray is supported.

    public boolean isSessionActive() {
        return TrayFactory.getInstance().isSupported();
    }

    /**
     * Every preference change is ignored.
     */
    public void onChanged( String key ) {
    }

    // Returns 1 if the user shall be presented with a license dialog. Returns 2
    // if the license shall be accepted again. Returns 3 if the license was already
    // accepted.

    public int getLicenseState() {
        // Only the exact string "1.2" counts as accepted, so any other stored value, for example
        // an older version string, returns 2.
        String versionAt = settings.getString( "license.accepted", "" );

        if ("".equals( versionAt )) {
            return 1;
        }
        else if ("1.2".equals( versionAt )) {
            return 3;
        }
        else {
            return 2;
        }
    }

    // Called when license is accepted by user.

    public void acceptLicense() {
        // This literal must match the one in getLicenseState. Otherwise every start would show the
        // dialog again.
        settings.putString( "license.accepted", "1.2" );
    }

    public void setCurrentProfile( Session profile ) {
        this.currentProfile = profile;
        // Besides recording the profile, asks that profile's manager to run at once.
        ManagerRegistry.getInstance().getManager(profile).scheduleImmediateRun();
    }

    public void restartLogin() {
        // Hides the window, rebuilds the tray menu and drops to state 1 before showing a fresh
        // login screen.
        gui.refreshWindowManager();
        sessionHandler.buildMenu();
        state = 1;
        showLogin();
    }
}
