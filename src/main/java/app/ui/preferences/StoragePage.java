/*
 * Builds the storage-location page of the preferences dialog and also supplies the labels, icons
 * and status panel for its directory chooser. The page shows one section holding a path chooser.
 * The chooser starts at a pending new location if one is stored, or else at the current location,
 * with the fixed two-level data subfolder removed so the user sees the base folder. When the
 * chooser accepts a folder, onFileAccepted runs the write, nesting and size checks and sets the
 * status card and OK button from the first check that fails. When a folder is committed,
 * onFileChanged stores the derived data path as pending and sets the kernel's exiting flag if that
 * path differs from the current one.
 */
package app.ui.preferences;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import app.config.AppPreferences;
import app.config.Kernel2;
import app.config.PreferenceListener;
import app.config.ProductInfo;
import app.i18n.Localizer;
import app.ui.IconCache;
import app.ui.panel.ChoiceListener;
import app.ui.panel.FileListener;
import app.ui.panel.FilePathPanel;
import app.ui.panel.ListenerList;
import app.ui.panel.Section;
import app.ui.panel.TextEntryPanel;
import app.ui.panel.WrappedLabel;

public class StoragePage implements Section, ChoiceListener, PreferenceListener, app.ui.panel.ProductInfo, FileListener
{
  private PreferencesDialog dialog;
  private AppPreferences prefs;

  /**
   * Groups handed out by getGroups; filled once in the constructor, so it is not null after
   * construction.
   */
  private Vector sections;
  
  private FilePathPanel locationChooser;
  /**
   * Status card panel, created lazily by getAboutPanel; it stays null until the chooser asks for
   * it, which is why each setState call is guarded.
   */
  private LocationStatusPanel panel;

  public StoragePage( PreferencesDialog dialog, AppPreferences prefs )
  {
    this.dialog = dialog;
    this.prefs = prefs;
    buildSections();
  }

  private void buildSections()
  {
    sections = new Vector();

    ListenerList section = new ListenerList( Localizer.getInstance().getString( "settings.storage_settings_title" ) );
    section.addListener( new WrappedLabel( "" ) );
    {
      String location = prefs.getString( "kernel.storage.location", AppPreferences.cacheDir );
      String newLocation = prefs.getString( "kernel.storage.new_location", "" );

      // A non-empty pending location takes precedence over the current one, so reopening the page
      // shows the folder chosen earlier rather than the one in use.
      if( newLocation.length() > 0 )
      {
        File file = new File( newLocation );
        // Strips the data folder and its fixed parent folder so the chooser shows the base folder,
        // e.g. /home/u/<app folder>/dbc becomes /home/u; a path that does not match both names is
        // shown unchanged.
        if( file.getName().equals( "dbc" ) && file.getParentFile().getName().equals( "KoffeePhoto" ) )
        {
          file = file.getParentFile().getParentFile();
        }

        section.addListener( locationChooser = new FilePathPanel( this, file, this ) );
      }
      else
      {
        File file = new File( location );
        if( file.getName().equals( "dbc" ) && file.getParentFile().getName().equals( "KoffeePhoto" ) )
        {
          file = file.getParentFile().getParentFile();
        }

        section.addListener( locationChooser = new FilePathPanel( this, file, this ) );
      }
    }
    sections.addElement( section );
  }

  // Section interface
  
  public Icon getIcon2()
  {
    return IconCache.getInstance().getIcon( "disksettings", 32 );
  }

  public String getTitle2()
  {
    return Localizer.getInstance().getString( "settings.storage_title" );
  }

  public Enumeration getGroups()
  {
    return sections.elements();
  }

  // ChoiceListener implementation
  
  public void onChoice( TextEntryPanel field, String value )
  {
    // not used
  }
  
  // PreferenceListener implementation
  
  public void onChanged( String key )
  {
  }

  public void onShown()
  {
    // The listener is registered only while the page is visible and onHidden removes it, so the
    // two calls must stay paired.
    prefs.addListener( this );
  }

  public void onHidden()
  {
    prefs.removeListener( this );
  }
  
  // FileListener implementation

  public void onFileAccepted( File file )
  {
    {
      // Checks run in this order and only the first failure picks the card, so a folder that is
      // both unwritable and nested shows the write error card.
      if( !isWritable( file ) )
      {
        if( panel != null )
        {
          // write error card
          panel.setState( 3 );
        }
        
        locationChooser.setOkEnabled( false );
      }
      else if( isNestedLocation( file ) )
      {
        if( panel != null )
        {
          // nested location card
          panel.setState( 4 );
        }

        locationChooser.setOkEnabled( false );
      }
      else if( !isSizeSufficient( file ) )
      {
        if( panel != null )
        {
          // insufficient size card
          panel.setState( 2 );
        }
        
        locationChooser.setOkEnabled( false );
      }
      else
      {
        if( panel != null )
        {
          // location ok card
          panel.setState( 1 );
        }
        
        locationChooser.setOkEnabled( true );
      }
    }
  }

  public void onFileChanged( File file )
  {
    // Appends the fixed two-level subfolder to the chosen base, reversing the stripping done in
    // buildSections; if canonicalization throws, the non-canonical path is kept.
    File koffeeDir = new File( file, "KoffeePhoto" );
    File dbcDir = new File( koffeeDir, "dbc" );
    try
    {
      dbcDir = dbcDir.getCanonicalFile();
    }
    catch( IOException ioe )
    {
    }

    String absolutePath = dbcDir.getAbsolutePath();
    // Only a path that differs from the current location is stored as pending; choosing the
    // current folder again resets the pending value to empty, which buildSections treats as no
    // pending location.
    if( !absolutePath.equals( prefs.getString( "kernel.storage.location", AppPreferences.cacheDir ) ) )
    {
      showNestedWarning();
      prefs.putString( "kernel.storage.new_location", dbcDir.getAbsolutePath() );

      Kernel2.getInstance().exiting = true;
    }
    else
    {
      prefs.putString( "kernel.storage.new_location", "" );
    }
  }

  private boolean isWritable( File file )
  {
    // Probes writability by creating a directory with a fresh name: it starts with one random
    // uppercase letter and appends another while that name exists, e.g. if Q exists the next try
    // might be QM; success means mkdir worked, and the probe directory is deleted at once.
    Random random = new Random();
    String name = new String();
    name = name + ( (char)( 'A' + random.nextInt( 26 ) ) );
    while( ( new File( file, name ) ).exists() )
    {
      name = name + ( (char)( 'A' + random.nextInt( 26 ) ) );
    }
    
    // now we have a unique name - try to create a directory
    File temp = new File( file, name );
    if( temp.mkdir() )
    {
      temp.delete();
      return( true );
    }
    else
    {
      return( false );
    }
  }

  private boolean isSizeSufficient( File file )
  {
    return( true );
  }

  private boolean isNestedLocation( File file )
  {
    // Base of the current storage is two levels above the stored data path, with each step skipped
    // if there is no parent, e.g. /home/u/X/dbc gives /home/u.
    String location = prefs.getString( "kernel.storage.location", AppPreferences.cacheDir );
    File current = new File( location );
    if( current.getParentFile() != null )
    {
      current = current.getParentFile();
    }
    
    if( current.getParentFile() != null )
    {
      current = current.getParentFile();
    }
    
    // Both paths are canonicalized so links and relative parts compare equal; if that throws, the
    // path is compared as it is.
    try
    {
      file = file.getCanonicalFile();
    }
    catch( IOException ioe )
    {
    }
    
    try
    {
      current  = current.getCanonicalFile();
    }
    catch( IOException ioe )
    {
    }
    
    String path = file.getAbsolutePath();
    String base = current.getAbsolutePath();
    // True when the candidate is the base itself or lies under it; the separator is appended so
    // /home/ux does not count as under /home/u, and a base that already ends in one, such as a
    // root, is used as is.
    return( path.equals( base ) || path.startsWith( base.endsWith( File.separator ) ? base : base + File.separator ) );
  }

  // DirectoryChooserInfo implementation
  
  public Icon getIcon()
  {
    return IconCache.getInstance().getIcon( "cancel", 24 );
  }

  public String getCredits()
  {
    return Localizer.getInstance().getString( "koffeeware.cancel" );
  }

  public Icon getSmallIcon()
  {
    return IconCache.getInstance().getIcon( "check", 24 );
  }

  public String getLicenseText()
  {
    return Localizer.getInstance().getString( "koffeeware.ok" );
  }

  public String getCopyright()
  {
    return Localizer.getInstance().getString( "settings.storage_directorychooser_text" );
  }

  public String getVersion()
  {
    return ProductInfo.getProduct() + " - " + Localizer.getInstance().getString( "settings.storage_directorychooser_title" );
  }

  public String getTitle()
  {
    return Localizer.getInstance().getString( "settings.storage_directorychooser_title" );
  }

  public Icon getLogo()
  {
    return IconCache.getInstance().getIcon( "disksize", 16 );
  }

  public String getWebsite()
  {
    return Localizer.getInstance().getString( "koffeeware.set" );
  }
  
  public JPanel getAboutPanel()
  {
    // Created on the first request and reused afterwards, so the chooser and onFileAccepted update
    // the same panel.
    if( panel == null )
    {
      panel = new LocationStatusPanel();
    }
    return panel;
  }
  
  public JDialog getDialog()
  {
    return( dialog );
  }
  
  private void showNestedWarning()
  {
    String text = Localizer.getInstance().getString( "settings.storage_directorychooser_warning" );
    app.ui.WrappedLabel label = new app.ui.WrappedLabel( text, 400 );
    // Modal warning parented to the preferences dialog; the label wraps its text at a width of
    // 400.
    JOptionPane.showMessageDialog( dialog, label, Localizer.getInstance().getString( "settings.storage_directorychooser_warning_title" ), JOptionPane.WARNING_MESSAGE );
  }
}
