/*
 * Builds the advanced preferences page as titled ListenerList sections of labels and toggles, and
 * writes each toggle change straight into AppPreferences. Which sections exist depends on Kernel2
 * session state and the Platform type, so either toggle field may stay null. While shown, the page
 * also listens to AppPreferences and copies outside changes of the run-at-startup value back onto
 * its toggle.
 */
package app.ui.preferences;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;

import app.config.AppPreferences;
import app.config.DesktopShortcutInstaller;
import app.config.Kernel2;
import app.i18n.Localizer;
import app.support.Platform;
import app.ui.IconCache;
import app.ui.panel.ChoiceListener;
import app.ui.panel.ListenerList;
import app.ui.panel.Section;
import app.ui.panel.SelectionListener;
import app.ui.panel.TextEntryPanel;
import app.ui.panel.ToggleBox;
import app.ui.panel.WrappedLabel;
import app.config.PreferenceListener;

public class AdvancedPage implements Section, SelectionListener, ChoiceListener, PreferenceListener
{
  private AppPreferences prefs;
  /**
   * Ordered groups handed out by getGroups; empty when neither condition in buildSections holds.
   */
  private Vector sections;
  
  private ToggleBox agentCheck;
  private ToggleBox shortcutCheck;


  public AdvancedPage( AppPreferences prefs )
  {
    this.prefs = prefs;
    buildSections();
  }
  
  private void buildSections()
  {
    sections = new Vector();

    // The agent section appears if a session is active or logout is possible; otherwise agentCheck
    // stays null.
    if( Kernel2.getInstance().isSessionActive() || Kernel2.getInstance().canLogout() )
    {
      ListenerList section = new ListenerList( Localizer.getInstance().getString( "settings.advanced_agent_title" ) );
      section.addListener( new WrappedLabel( Localizer.getInstance().getString( "settings.advanced_agent_text" ) ) );
      // Starts from the stored value, defaulting to false, and reports changes to
      // onChanged(ToggleBox, boolean).
      section.addListener( agentCheck = new ToggleBox( Localizer.getInstance().getString( "settings.advanced_agent_check" ), prefs.getBoolean( "agent.run_at_startup", false ), this ) );
      sections.addElement( section );
    }

    // the desktop shortcut option is offered on platform type 2 only
    if( Platform.getInstance().getType() == 2 )
    {
      ListenerList section = new ListenerList( Localizer.getInstance().getString( "settings.advanced_shortcut_title" ) );
      // Unlike the agent option, this one defaults to true when nothing is stored.
      section.addListener( shortcutCheck = new ToggleBox( Localizer.getInstance().getString( "settings.advanced_shortcut_check" ), prefs.getBoolean( "linux.install_desktop_shortcut", true ), this ) );
      sections.addElement( section );
    }
  }
  
  // Section interface
  
  public Icon getIcon2()
  {
    return IconCache.getInstance().getIcon( "advancedsettings", 32 );
  }

  public String getTitle2()
  {
    return Localizer.getInstance().getString( "settings.advanced_title" );
  }

  public Enumeration getGroups()
  {
    return sections.elements();
  }
  
  // SelectionListener interface
  
  public void onChanged( ToggleBox toggle, boolean checked )
  {
    // Toggles are told apart by reference against the fields set in buildSections.
    if( toggle == agentCheck )
    {
      prefs.putBoolean( "agent.run_at_startup", checked );
    }
    else if( toggle == shortcutCheck )
    {
      prefs.putBoolean( "linux.install_desktop_shortcut", checked );
      // The installer is constructed only after the new value has been stored.
      new DesktopShortcutInstaller();
    }
  }

  // ChoiceListener interface
  
  public void onChoice( TextEntryPanel field, String value )
  {
    // not used
  }

  // PreferenceListener interface
  
  public void onChanged( String key )
  {
    // Other keys are ignored; the default false matches the one used when the toggle was built.
    if( key.equals( "agent.run_at_startup" ) )
    {
      agentCheck.setChecked( prefs.getBoolean( "agent.run_at_startup", false ) );
    }
  }
  
  public void onShown()
  {
    // Paired with onHidden so preference events stop once the page is hidden.
    prefs.addListener( this );
  }

  public void onHidden()
  {
    prefs.removeListener( this );
  }
}
