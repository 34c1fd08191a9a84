package app.menu;

/**
 * MenuActions are the callbacks that a Menu will call.
 */
public interface MenuActions
{
  public void onAbout();
  public void onPreferences();
  public void onQuit();

  public void onOpenApplication();
  public void onReOpenApplication();
}
