/*
 * Boots the application. main rewrites a "-open agent" argument pair into "-agent", prepares the
 * data directories and look and feel, redirects standard output and error into files, sets the log
 * level and hands the arguments to startApp on the singleton. startApp loads the skin, shows a
 * splash screen unless started as agent, starts a download of classes.jar, then asks an
 * ApplicationLock whether this process should exit or run the kernel. As the lock's handler,
 * handleWakeup runs the kernel on a new thread, canQuit tries to exit the kernel, and dispose
 * cleans up the lock.
 */
package app.config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.DateFormat;
import java.util.Date;


import app.lock.ApplicationHandler;
import app.lock.ApplicationLock;
import app.log.Logger;
import app.net.update.UpdateDownloader;
import app.support.AppDirectories;
import app.support.SwingUtils;
import app.ui.ColorPalette;
import app.ui.IconCache;
import app.ui.splash.SplashScreen;

public class Launcher implements ApplicationHandler {
  private static Launcher instance;
  private ApplicationLock kernelStarter;
  
  public static synchronized Launcher getInstance(){
    if(instance==null)
      instance = new Launcher();
    return instance;
  }
  
  private Launcher() {
  }
  
  public static void main(String[] args) {
    // Only exactly two arguments, "-open" then "agent", are rewritten; startApp checks the
    // resulting "-agent" to skip the splash.
    if (args.length == 2 && "-open".equals(args[0]) && "agent".equals(args[1])) {
      args = new String[] { "-agent" };
    }
    // Runs before anything below, since the data directory and settings are read from it.
    AppDirectories.getInstance().initialize(ProductInfo.getVendor(), ProductInfo.getProduct());
    SwingUtils.applyLookAndFeel();
    try {
      // FileOutputStream truncates, so each launch replaces the previous output files; if opening
      // fails, the trace goes to the original stream and startup continues.
      System.setOut(new PrintStream(new FileOutputStream(new File(AppDirectories.getInstance().getDataDir(), "system.out"))));
      System.setErr(new PrintStream(new FileOutputStream(new File(AppDirectories.getInstance().getDataDir(), "system.err"))));
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // A true "log.frame" setting selects level 2, otherwise level 3 is used.
    if (AppDirectories.getInstance().getSettings().getBoolean("log.frame", false)) {
      Logger.getInstance().configure(ProductInfo.getProduct(), 2);
    } else {
      Logger.getInstance().configure(ProductInfo.getProduct(), 3);
    }
    Date now = new Date();
    DateFormat.getDateTimeInstance().format(now);
    // Raises the JDK's keep-alive connection limit per destination before any HTTP connection is
    // opened.
    System.setProperty("http.maxConnections", "20");
    Logger.getInstance().log(
      "System", "http.maxConnections = " + System.getProperty("http.maxConnections"));
    getInstance().startApp(args);
  }
  
  public void startApp(String args[]){
    String skin = LocalizedProperties.getInstance().getProperty("skin", "");
    // This prefix is applied to the icon cache before the splash image is loaded, so the splash
    // comes from the chosen skin.
    String skinPath = "/skins/" + skin + "/";
    IconCache.getInstance().setPrefix(skinPath);
    ColorPalette.getInstance().loadProperties(skinPath + "graphics.properties");
    // The length check keeps args[0] from being read on an empty array.
    if (args.length <= 0 || !"-agent".equals(args[0])) {
      SplashScreen.getInstance().display(
        IconCache.getInstance().getIcon("splash.png").getImage());
    }
    String downloadUrl = LocalizedProperties.getInstance().getProperty("download.baseurl")
      + "win/classes.jar";
    File libDir = new File(AppDirectories.getInstance().getDataDir(), "lib");
    File jarFile = new File(libDir, "classes.jar");
    new UpdateDownloader(downloadUrl, jarFile).start();
    kernelStarter = new ApplicationLock(this, 2);
    // A result of 2 ends this process with status 0 before the kernel runs; any other result lets
    // it run the kernel itself.
    if(kernelStarter.release(args)==2)
      System.exit(0);
    runKernel(args);
  }
  
  private void runKernel(String args[]){
    Kernel2.getInstance().handleArgs(args);
  }

  public boolean canQuit() {
    try{
      // Any Throwable from exitApp, errors included, makes this return false, which refuses the
      // quit.
      Kernel2.getInstance().exitApp();
      return true;
    }catch(Throwable th){
      //prevent quit
    }
    return false;
  }

  public boolean handleWakeup(final String args[]) {
    try{
      // A separate thread lets the wakeup return true at once instead of waiting for handleArgs to
      // finish.
      Thread kernelStarterThread = new Thread("Kernel starter"){
        public void run(){
          runKernel(args);
        }
      };
      kernelStarterThread.start();
      return true;
    }catch(Throwable th){
      //ignore
    }
    return false;
  }

  public void dispose() {
    // kernelStarter is still null if startApp never reached the lock, so there is nothing to clean
    // up.
    if(kernelStarter!=null)
      kernelStarter.cleanup();
  }
}
