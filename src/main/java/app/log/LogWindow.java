/*
 * Shows logged text in a Swing frame, with one read-only text area per category plus an All tab.
 * The All tab gets every entry, prefixed with its category. createTab makes a tab the first time a
 * category is used and records its area in the areas table that log and logError look up. The
 * constructor makes the frame visible. The close button does not hide the frame; it clears all
 * text instead.
 */
package app.log;

import java.awt.Font;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * LogWindow is a simple log window for displaying logged
 * messages, one tab per category.
 */
public class LogWindow extends JFrame
  implements WindowListener
{
  private JTabbedPane tabs;
  /**
   * Maps each category name to its JTextArea, and also holds the All area under the key "All".
   */
  private Hashtable areas;
  private JTextArea allArea;
  
  public LogWindow(String name)
  {
    // Example: a name of "App" gives the title "App:Log".
    super(name + ":Log");
    
    areas = new Hashtable();
    
    initTabs();
    
    pack();
    // Closing is handled by windowClosing, which clears the text but leaves the frame open.
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    addWindowListener(this);
    setVisible(true);
  }
  
  /**
   * Must run before any log call, because createTab adds to tabs and log appends to allArea.
   */
  public void initTabs()
  {
    tabs = new JTabbedPane();
    allArea = createTab("All");
    getContentPane().add(tabs);
  }
  
  public void log(String category, String message)
  {
    JTextArea area = (JTextArea)areas.get(category);
    
    if (area == null) {
      if (area == null) {
        // createTab stores the new area in areas, so the lookup below finds it.
        createTab(category);
      }
      area = (JTextArea)areas.get(category);
    }
    
    if (area != null) {
      area.append(message + "\n");
    }
    
    // Example: category "net" and message "up" add the line "net::up" to the All tab.
    allArea.append(category + "::" + message + "\n");
  }
  
  public void logError(String category, Throwable error)
  {
    JTextArea area = (JTextArea)areas.get(category);
    
    if (area == null) {
      if (area == null) {
        createTab(category);
      }
      area = (JTextArea)areas.get(category);
    }
    
    StackTraceElement[] elements;
    
    // The stack is read once and written to both tabs; in the All tab each line carries the
    // category prefix.
    elements = error.getStackTrace();
    
    if (area != null) {
      area.append(error.toString() + "\n");
      if (elements != null) {
        for (int i=0; i < elements.length; i++) {
          area.append("  " + elements[i].toString() + "\n");
        }
      }
    }
    
    allArea.append(category + "::" + error.toString() + "\n");
    if (elements != null) {
      for (int i=0; i < elements.length; i++) {
        allArea.append(category + "::  " + elements[i].toString() + "\n");
      }
    }
  }
  
  private JTextArea createTab(String category)
  {
    // 30 rows by 60 columns sets the preferred size that pack uses.
    JTextArea area = new JTextArea(30, 60);
    
    area.setWrapStyleWord(true);
    area.setLineWrap(true);
    area.setEditable(false);
    area.setFont(new Font("Dialog", Font.PLAIN, 12));
    
    JScrollPane scroll = new JScrollPane(area,
      JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
      JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    
    tabs.addTab(category, scroll);
    
    areas.put(category, area);
    
    return(area);
  }

  public void windowActivated(WindowEvent e)
  {
  }

  public void windowClosed(WindowEvent e)
  {
  }

  public void windowClosing(WindowEvent e)
  {
    // Iterating areas covers the All area too, since it is stored there as well.
    allArea.setText("");
    for (Enumeration it = areas.elements(); it.hasMoreElements(); ) {
      ((JTextArea)it.nextElement()).setText("");
    }
  }

  public void windowDeactivated(WindowEvent e)
  {
  }

  public void windowDeiconified(WindowEvent e)
  {
  }

  public void windowIconified(WindowEvent e)
  {
  }

  public void windowOpened(WindowEvent e)
  {
  }
}
