/*
 * Writes log lines to log.txt in the application's log directory and keeps the two previous runs
 * as log.txt.bak and log.txt.bak.bak. The constructor rotates the files and then opens a fresh
 * log.txt. Each write prints lines of the form category::text and flushes at once.
 */
package app.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import app.support.AppDirectories;

/**
 * FileLog implements a simple file based logging
 * solution.
 */
public class FileLog
{
  private PrintWriter writer;
    
  public FileLog()
  {
    File file;
    File backup;
    File backback;
    
    file = new File(AppDirectories.getInstance().getLogDir(), "log.txt");
    backup = new File(AppDirectories.getInstance().getLogDir(), "log.txt.bak");
    backback = new File(AppDirectories.getInstance().getLogDir(), "log.txt.bak.bak");
    
    // Rotation runs oldest first, so no rename targets a file that still exists: .bak.bak is
    // deleted, .bak takes its name, then log.txt becomes .bak. The results of delete and renameTo
    // are not checked.
    if (backback.exists()) {
      backback.delete();
    }
    if (backup.exists()) {
      backup.renameTo(backback);
    }
    if (file.exists()) {
      file.renameTo(backup);
    }
    
    FileOutputStream out = null;
    
    try {
      out = new FileOutputStream(file);
      writer = new PrintWriter(out);
    }
    catch (Exception e) {
    }
  }
  
  public void write(String category, String message)
  {
    if (writer != null) {
      writer.println(category + "::" + message);
      writer.flush();
    }
  }
  
  public void writeError(String category, Throwable error)
  {
    if (writer != null) {
      StackTraceElement[] elements;
      
      elements = error.getStackTrace();
      
      writer.println(category + "::" + error.toString());
      if (elements != null) {
        for (int i=0; i < elements.length; i++) {
          // Frames get two spaces after the separator, such as "net::  " followed by the frame
          // text.
          writer.println(category + "::  " + elements[i].toString());
        }
      }
      writer.flush();
    }
  }
}
