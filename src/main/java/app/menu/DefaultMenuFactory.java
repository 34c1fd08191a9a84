/*
 * Builds a menu bar with one menu, titled from MenuLabels, holding About, Preferences, a separator
 * and Quit. Each item takes its label and icon from MenuLabels and carries a fixed action command.
 * Every item uses this factory as its listener, so actionPerformed maps the command back to the
 * matching MenuActions callback. Each buildMenuBar call makes a new bar.
 */
package app.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import app.support.SwingUtils;

/**
 * DefaultMenuFactory is an object that returns a menu bar.
 */
public class DefaultMenuFactory
  extends MenuFactory
  implements ActionListener
{
  private MenuLabels labels;
  private MenuActions actions;
  
  public DefaultMenuFactory(MenuLabels labels, MenuActions actions)
  {
    this.labels = labels;
    this.actions = actions;
  }
  
  public JMenuBar buildMenuBar()
  {
    JMenuBar menubar;
    JMenu menu;
    JMenuItem menuitem;

    menubar = new JMenuBar();
    
    menu = new JMenu(labels.getMenuTitle());
    
    menuitem = SwingUtils.createMenuItem(labels.
        getAboutLabel(), labels.getAboutIcon());
    // These command strings must match the ones tested in actionPerformed; changing only one side
    // leaves the item doing nothing.
    menuitem.setActionCommand("about");
    menuitem.addActionListener(this);
    menu.add(menuitem);
    
    menuitem = SwingUtils.createMenuItem(labels.
        getPreferencesLabel(), labels.getPreferencesIcon());
    menuitem.setActionCommand("preferences");
    menuitem.addActionListener(this);
    menu.add(menuitem);
    
    menu.addSeparator();
    
    menuitem = SwingUtils.createMenuItem(labels.
        getQuitLabel(), labels.getQuitIcon());
    menuitem.setActionCommand("quit");
    menuitem.addActionListener(this);
    menu.add(menuitem);
    
    menubar.add(menu);
    
    return menubar;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    // A command that matches none of the three names falls through every branch and is ignored.
    String command = e.getActionCommand();
    
    if ("about".equals(command)) {
      actions.onAbout();
    }
    else if ("preferences".equals(command)) {
      actions.onPreferences();
    }
    else if ("quit".equals(command)) {
      actions.onQuit();
    }
  }
}
