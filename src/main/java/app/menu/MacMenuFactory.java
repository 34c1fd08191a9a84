package app.menu;

import javax.swing.JMenuBar;

/**
 * MacMenuFactory hooks into the mac application menu and
 * returns an empty menu bar.
 */
public class MacMenuFactory extends MenuFactory
{
  public MacMenuFactory(MenuActions actions)
  {
    // don't use the output; it registers itself to the global mac application object
    new MacAppHandler(actions);
  }
  
  public JMenuBar buildMenuBar()
  {
    return new JMenuBar();
  }
}
