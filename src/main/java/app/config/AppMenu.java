/*
 * Supplies the labels, icons and callbacks that MenuFactory.create uses to build the application
 * menu, serving as both its label source and its action handler. Labels come from the Localizer,
 * icons from the IconCache at size 24, and the title from the application name. Actions forward to
 * the Kernel2 given to the constructor, except reopen, which goes through Kernel2.getInstance().
 */
package app.config;

import javax.swing.Icon;

import app.i18n.Localizer;
import app.menu.MenuActions;
import app.menu.MenuFactory;
import app.menu.MenuLabels;
import app.support.AppDirectories;
import app.ui.IconCache;

public class AppMenu implements MenuLabels, MenuActions {
  private Kernel2 app;
  private MenuFactory menu;

  public AppMenu(Kernel2 app) {
    this.app = app;
    // The same object is passed twice, once as the label provider and once as the action handler.
    this.menu = MenuFactory.create(this, this);
  }

  public MenuFactory getMenu() {
    return menu;
  }

  public String getAboutLabel() {
    return Localizer.getInstance().getString("menu.item_about");
  }

  public String getPreferencesLabel() {
    return Localizer.getInstance().getString("menu.item_preferences");
  }

  public String getMenuTitle() {
    return AppDirectories.getInstance().getApplicationName();
  }

  public String getQuitLabel() {
    return Localizer.getInstance().getString("menu.item_quit");
  }

  public void onAbout() {
    app.getGui().showAbout();
  }

  public void onPreferences() {
    app.getGui().showPreferences();
  }

  public void onQuit() {
    app.exitIfNeeded();
  }

  public void onOpenApplication() {
  }

  public void onReOpenApplication() {
    // Reopening passes an empty argument array, so handleArgs receives no file or flag arguments.
    Kernel2.getInstance().handleArgs(new String[0]);
  }

  public Icon getAboutIcon() {
    return IconCache.getInstance().getIcon("about", 24);
  }

  public Icon getPreferencesIcon() {
    return IconCache.getInstance().getIcon("preferences", 24);
  }

  public Icon getQuitIcon() {
    return IconCache.getInstance().getIcon("exit", 24);
  }
}
