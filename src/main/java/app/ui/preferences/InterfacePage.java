/*
 * Builds the interface preferences page: one titled section holding an explanatory label and two
 * status-indicator toggles, each reading its initial value from AppPreferences with a default of
 * true. Toggle changes are written back at once through onChanged; no preference listener is
 * registered, so the toggles keep the values read at construction.
 */
package app.ui.preferences;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;

import app.config.AppPreferences;
import app.i18n.Localizer;
import app.ui.IconCache;
import app.ui.panel.ListenerList;
import app.ui.panel.Section;
import app.ui.panel.SelectionListener;
import app.ui.panel.ToggleBox;
import app.ui.panel.WrappedLabel;

public class InterfacePage implements Section, SelectionListener
{
  private AppPreferences prefs;
  private Vector sections;
  
  /**
   * Both toggle fields are compared by reference in onChanged to pick the preference key.
   */
  private ToggleBox synchronizationCheck;
  private ToggleBox backupCheck;


  public InterfacePage( AppPreferences prefs )
  {
    this.prefs = prefs;
    buildSections();
  }
  
  private void buildSections()
  {
    sections = new Vector();

    ListenerList section = new ListenerList( Localizer.getInstance().getString( "settings.interface_indicators_title" ) );
    section.addListener( new WrappedLabel( Localizer.getInstance().getString( "settings.interface_indicators_text" ) ) );
    section.addListener( synchronizationCheck = new ToggleBox( Localizer.getInstance().getString( "settings.interface_indicators_synchronization" ), prefs.getBoolean( "status.show_synchronization", true ), this ) );
    section.addListener( backupCheck = new ToggleBox( Localizer.getInstance().getString( "settings.interface_indicators_backup" ), prefs.getBoolean( "status.show_backup", true ), this ) );
    sections.addElement( section );
  }
  
  // Section interface
  
  public Icon getIcon2()
  {
    return IconCache.getInstance().getIcon( "gui", 32 );
  }

  public String getTitle2()
  {
    return Localizer.getInstance().getString( "settings.interface_title" );
  }

  public Enumeration getGroups()
  {
    // Enumerates the single-section Vector built in the constructor.
    return sections.elements();
  }
  
  // SelectionListener interface
  
  public void onChanged( ToggleBox toggle, boolean checked )
  {
    if( toggle == synchronizationCheck )
    {
      prefs.putBoolean( "status.show_synchronization", checked );
    }
    else if( toggle == backupCheck )
    {
      prefs.putBoolean( "status.show_backup", checked );
    }
  }

  /**
   * Nothing to register or release here, because this page uses no preference listener.
   */
  public void onShown()
  {
  }

  public void onHidden()
  {
  }
}
