/*
 * Builds the user page of the preferences dialog, with name and email fields in one section and a
 * computer name field in another, each seeded from the stored options. Edits are not saved as they
 * are typed; onHidden compares each field with its stored value and commits only what changed. An
 * email change is sent to the server first and is kept only if the request succeeds. A changed
 * name is saved locally, and a changed computer name is saved locally and also pushed to the
 * client registry.
 */
package app.ui.preferences;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JOptionPane;

import app.album.ClientRegistry;
import app.api.UpdateUserEmailRequest;
import app.browser2.ViewHost;
import app.core.Options;
import app.core.Preferences2;
import app.i18n.Localizer;
import app.service.ManagerRegistry;
import app.support.EmailValidator;
import app.ui.IconCache;
import app.ui.panel.ChoiceListener;
import app.ui.panel.ListenerList;
import app.ui.panel.Section;
import app.ui.panel.SelectionListener;
import app.ui.panel.TextEntryPanel;
import app.ui.panel.ToggleBox;
import app.ui.panel.WrappedLabel;

public class UserInfoPage implements Section, ChoiceListener, SelectionListener
{
  private ViewHost owner;
  private Options settings;
  private Preferences2 config;
  private Vector sections;

  /**
   * Kept as fields so onHidden can read their text back when the page is hidden.
   */
  private TextEntryPanel nameField;
  private TextEntryPanel emailField;
  private TextEntryPanel computerField;


  public UserInfoPage( ViewHost owner, Options settings, Preferences2 config )
  {
    this.owner = owner;
    this.settings = settings;
    this.config = config;
    buildSections();
  }
  
  private void buildSections()
  {
    sections = new Vector();
    
    ListenerList section = new ListenerList( Localizer.getInstance().getString( "settings.user_information_title" ) );
    section.addListener( new WrappedLabel( Localizer.getInstance().getString( "settings.user_information_text" ) ) );
    section.addListener( nameField = new TextEntryPanel( Localizer.getInstance().getString( "koffeeware.full_name" ), settings.getFullName(), this ) );
    section.addListener( emailField = new TextEntryPanel( Localizer.getInstance().getString( "settings.user_information_e_mail" ), settings.getEmail(), this ) );
    sections.addElement( section );
    
    section = new ListenerList( Localizer.getInstance().getString( "settings.user_computer_title" ) );
    section.addListener( new WrappedLabel( Localizer.getInstance().getString( "settings.user_computer_text" ) ) );
    section.addListener( computerField = new TextEntryPanel( Localizer.getInstance().getString( "settings.user_computer_name" ), settings.getClientName(), this ) );
    sections.addElement( section );
  }
  
  // Section interface
  
  public Icon getIcon2()
  {
    return IconCache.getInstance().getIcon( "user", 32 );
  }

  public String getTitle2()
  {
    return Localizer.getInstance().getString( "settings.user_title" );
  }

  public Enumeration getGroups()
  {
    return sections.elements();
  }
  
  // ChoiceListener interface
  
  public void onChoice( TextEntryPanel field, String value )
  {
  }
  
  // SelectionListener interface
  
  public void onChanged( ToggleBox toggle, boolean checked )
  {
    // Writes the toggle's state straight to the startup-tips key, separately from the text fields.
    config.setBoolean( "tips.show_on_startup", checked );
  }

  public void onShown()
  {
  }

  public void onHidden()
  {
    // Nothing is sent or saved in this block unless the name or the email text differs from the
    // stored value.
    if( ( !settings.getFullName().equals( nameField.getText() ) ) || ( !settings.getEmail().equals( emailField.getText() ) ) )
    {
      // An invalid email skips this branch; in that case only a changed name is saved, paired with
      // the stored email, and the typed address is dropped.
      if( EmailValidator.isValidEmail( emailField.getText() ) )
      {
        String newEmail = emailField.getText();

        if( !emailField.getText().equals( settings.getEmail() ) )
        {
          // The server update takes the webspace id, the new address and a session token from the
          // manager for the stored site; a result code of 0 counts as success.
          UpdateUserEmailRequest update = new UpdateUserEmailRequest( settings.getWebspaceId(), emailField.getText(), ManagerRegistry.getInstance().getManager( settings.getSite() ).fetchSessionToken() );
          if( update.updateUserEmail().getCode() == 0 )
          {
            // %ADDRESS% in the localized text is replaced with the new address.
            JOptionPane.showMessageDialog( owner.getFrame(), Localizer.getInstance().getString( "welcome.validation_resent_text" ).replaceAll( "%ADDRESS%", newEmail ),
                                           Localizer.getInstance().getString( "welcome.validation_resent_title" ), JOptionPane.INFORMATION_MESSAGE );
          }
          else
          {
            // the change failed - keep the current address
            newEmail = settings.getEmail();
            JOptionPane.showMessageDialog( owner.getFrame(), Localizer.getInstance().getString( "settings.email_change_failed" ).replaceAll( "%ADDRESS%", newEmail ),
                                           Localizer.getInstance().getString( "settings.email_change_failed_title" ), JOptionPane.ERROR_MESSAGE );
          }
        }

        // Here newEmail equals the stored address either because it was unchanged or because the
        // server rejected it, so setEmail runs only after a successful change.
        if( !newEmail.equals( settings.getEmail() ) )
        {
          settings.setEmail( newEmail );
        }

        // Runs whenever the email is valid, so the name is saved even when only the name changed.
        settings.setNameAndEmail( nameField.getText(), newEmail );
      }
      else if( !settings.getFullName().equals( nameField.getText() ) )
      {
        settings.setNameAndEmail( nameField.getText(), settings.getEmail() );
      }
    }

    // The computer name is checked separately, so it is saved even when name and email are
    // untouched; the registry is updated with the client and webspace ids after the local value is
    // set.
    if( !settings.getClientName().equals( computerField.getText() ) )
    {
      settings.setClientName( computerField.getText() );
      ClientRegistry.getInstance().updateClient( settings.getClientId(), settings.getWebspaceId(), settings.getClientName() );
    }
  }
}
