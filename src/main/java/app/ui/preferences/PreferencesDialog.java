/*
 * Modal preferences dialog that assembles its pages and hands them to a CardPanel, which reads
 * them back through the Chapter methods and invokes fire for its button. The page set is fixed at
 * construction: user info, interface and storage pages, plus the advanced page unless the platform
 * type is 3. Both the button and the window's close control end in fire, which hides and disposes
 * the dialog.
 */
package app.ui.preferences;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;

import app.browser2.ViewHost;
import app.config.AppPreferences;
import app.config.ProductInfo;
import app.core.Session;
import app.i18n.Localizer;
import app.support.Platform;
import app.ui.IconCache;
import app.ui.panel.CardPanel;
import app.ui.panel.Chapter;
import app.ui.panel.Section;
import app.ui.panel.Trigger;

public class PreferencesDialog extends JDialog implements Chapter, Trigger, WindowListener
{
  private ViewHost settings;
  private AppPreferences prefs;
  
  private Section[] pages;
  private CardPanel chooser;

  
  public PreferencesDialog( ViewHost viewHost, JFrame frame, AppPreferences appPrefs, Session session )
  {
    // The second argument makes the dialog modal over the given frame.
    super( frame, true );
    settings = viewHost;
    prefs = appPrefs;
    
    setTitle( ProductInfo.getProduct() + " - " + Localizer.getInstance().getString( "menu.item_preferences" ) );
    
    // the advanced page is left out on platform type 3
    if( Platform.getInstance().getType() != 3 )
    {
      pages = new Section[ 4 ];
      pages[ 0 ] = new UserInfoPage( viewHost, session.getUserInfo(), session.getSettings() );
      pages[ 1 ] = new InterfacePage( appPrefs );
      pages[ 2 ] = new StoragePage( this, appPrefs );
      pages[ 3 ] = new AdvancedPage( appPrefs );
    }
    else
    {
      pages = new Section[ 3 ];
      pages[ 0 ] = new UserInfoPage( viewHost, session.getUserInfo(), session.getSettings() );
      pages[ 1 ] = new InterfacePage( appPrefs );
      pages[ 2 ] = new StoragePage( this, appPrefs );
    }
    
    // This dialog serves as both the Chapter supplying pages and the Trigger run by the button.
    chooser = new CardPanel( this, this );
    getContentPane().add( chooser );

    // Packing after the CardPanel is added sizes the dialog to its content, which then stays fixed
    // because resizing is turned off below.
    pack();
    
    // Closing is left to windowClosing, so the window's close control goes through the same fire
    // path as the button.
    setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );
    addWindowListener( this );
    
    setResizable( false );
  }

  // Chapter interface
  
  public String getButtonText()
  {
    return Localizer.getInstance().getString( "koffeeware.close" );
  }

  public Icon getIcon()
  {
    return IconCache.getInstance().getIcon( "check", 24 );
  }

  public Section getPage( int index )
  {
    // No bounds check; valid indexes run from 0 to getPageCount() minus one, that is 0 to 3, or 0
    // to 2 on platform type 3.
    return pages[ index ];
  }

  public int getPageCount()
  {
    return pages.length;
  }

  // button closes the dialog
  
  public void fire()
  {
    setVisible( false );
    dispose();
  }

  // WindowListener interface
  
  public void windowActivated( WindowEvent event )
  {
  }

  public void windowClosed( WindowEvent event )
  {
  }

  public void windowClosing( WindowEvent event )
  {
    fire();
  }

  public void windowDeactivated( WindowEvent event )
  {
  }

  public void windowDeiconified( WindowEvent event )
  {
  }

  public void windowIconified( WindowEvent event )
  {
  }

  public void windowOpened( WindowEvent event )
  {
  }
}
