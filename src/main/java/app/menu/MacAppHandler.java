package app.menu;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationEvent;
import com.apple.eawt.ApplicationListener;

/**
 * MacAppHandler listens for action in the macintosh menubar,
 * then sends those signals to the MenuActions object.
 */
public class MacAppHandler implements ApplicationListener
{
  private MenuActions actions;
  private Application application;
  
  public MacAppHandler(MenuActions actions)
  {
    this.actions = actions;
    
    // register this object with the application
    this.application = new Application();
    this.application.addApplicationListener(this);
    this.application.setEnabledPreferencesMenu(true);
  }
  
  public void handleAbout(ApplicationEvent event)
  {
    actions.onAbout();
    event.setHandled(true);
  }
  
  public void handleOpenApplication(ApplicationEvent event)
  {
    actions.onOpenApplication();
    event.setHandled(true);
  }
  
  public void handleOpenFile(ApplicationEvent event)
  {
    // we don't support opening files
  }
  
  public void handlePreferences(ApplicationEvent event)
  {
    actions.onPreferences();
    event.setHandled(true);
  }
  
  public void handlePrintFile(ApplicationEvent event)
  {
    // we don't support printing files
  }
  
  public void handleQuit(ApplicationEvent event)
  {
    actions.onQuit();
    event.setHandled(false);
  }
  
  public void handleReOpenApplication(ApplicationEvent event)
  {
    actions.onReOpenApplication();
  }
}
