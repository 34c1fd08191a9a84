package app.menu;

import javax.swing.JMenuBar;

import app.support.Platform;

/**
 * MenuFactory is an object that returns a menu bar.
 */
public abstract class MenuFactory
{
  private static MenuFactory instance;
  
  public static synchronized MenuFactory create(MenuLabels labels, MenuActions actions)
  {
    if (instance == null) {
      // platform type 3 uses the mac application menu
      if (Platform.getInstance().getType() == 3) {
        instance = new MacMenuFactory(actions);
      }
      else {
        instance = new DefaultMenuFactory(labels, actions);
      }
    }

    return(instance);
  }
  
  MenuFactory()
  {
  }
  
  public abstract JMenuBar buildMenuBar();
}
