/*
 * Sends log entries to one destination, chosen by the level value set through configure: standard
 * output, a LogWindow, or a FileLog. The window and the file log are made lazily, on the first
 * entry that needs them. The prefix becomes the window title, so configure must run before the
 * first windowed entry for it to apply. Level values other than 1, 2 or 3 drop every entry.
 */
package app.log;

/**
 * Logger is a logging facility that writes to the console,
 * a window or a file.
 */
public class Logger
{
  /**
   * Shared instance from getInstance; the public constructor still allows others.
   */
  private static Logger instance = null;
  
  // 1 = console, 2 = window, 3 = file
  private int level;
  private String prefix;
  private LogWindow window;
  private FileLog fileLog;
  
  public static synchronized Logger getInstance()
  {
    if (instance == null) {
      instance = new Logger();
    }
    return(instance);
  }
  
  public Logger()
  {
    level = 1;
    prefix = "";
  }
  
  public void configure(String prefix, int flags)
  {
    this.prefix = prefix;
    // Stored as one value, not as bit flags: flags 3 selects only the file, not the console plus
    // the window.
    this.level = flags;
  }
  
  public synchronized void openWindow()
  {
    if (window == null) {
      // The title takes the prefix at this moment; later configure calls do not rename the window.
      window = new LogWindow(prefix);
    }
  }
  
  public synchronized void openFileLog()
  {
    if (fileLog == null) {
      fileLog = new FileLog();
    }
  }
  
  public void log(String category, String message)
  {
    switch (level) {
      case 1:
        System.out.println(category + "::" + message);
        break;
      case 2:
        // This unlocked check only skips the call; openWindow checks again under its lock, so only
        // one window is made.
        if (window == null) {
          openWindow();
        }
        window.log(category, message);
        break;
      case 3:
        if (fileLog == null) {
          openFileLog();
        }
        fileLog.write(category, message);
        break;
    }
  }
  
  public void logError(String category, Throwable error)
  {
    switch (level) {
      case 1:
        StackTraceElement[] elements;
      
        elements = error.getStackTrace();
      
        // Same layout as FileLog: category::error, then each frame indented by two spaces.
        System.out.println(category + "::" + error);
        if (elements != null) {
          for (int i=0; i < elements.length; i++) {
            System.out.println(category+ "::  " + elements[i]);
          }
        }
      break;
      case 2:
        if (window == null) {
          openWindow();
        }
        window.logError(category, error);
        break;
      case 3:
        if (fileLog == null) {
          openFileLog();
        }
        fileLog.writeError(category, error);
        break;
    }
  }
}
