package app.menu;

import javax.swing.Icon;

/**
 * MenuLabels is used to give MenuFactory classes labels
 * and icons for the application menu.
 */
public interface MenuLabels
{
  public String getMenuTitle();
 
  public String getPreferencesLabel();
  public String getAboutLabel();
  public String getQuitLabel();

  public Icon getPreferencesIcon();
  public Icon getAboutIcon();
  public Icon getQuitIcon();
}
