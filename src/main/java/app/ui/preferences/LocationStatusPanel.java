/*
 * Shows one of five status messages for a chosen storage location by switching cards in a
 * CardLayout. buildLayout registers a blank card and four icon-plus-label rows under fixed names,
 * and setState maps an integer code to one of those names. The panel starts in state 0, which
 * matches the blank card because CardLayout shows the first added component until told otherwise.
 */
package app.ui.preferences;

import java.awt.CardLayout;

import javax.swing.JPanel;

import app.i18n.Localizer;
import app.support.SwingUtils;
import app.ui.IconCache;
import app.ui.WrappedLabel;

public class LocationStatusPanel extends JPanel
{
  /**
   * Current code from 0 to 4, kept so that a repeated call with the same code does nothing.
   */
  private int state;
  private CardLayout cards;
  private WrappedLabel insufficientLabel;
  private WrappedLabel okLabel;
  private WrappedLabel errorLabel;

  public LocationStatusPanel()
  {
    state = 0;
    buildLayout();
  }

  private void buildLayout()
  {
    cards = new CardLayout();
    setLayout( cards );
    setAlignmentX( LEFT_ALIGNMENT );
    // Added first so it is the visible card before any setState call, matching the initial state
    // 0.
    add( new JPanel(), "EMPTY" );
    add( createOkPanel(), "SIZE_OK" );
    add( createInsufficientPanel(), "SIZE_ERROR" );
    add( createWriteErrorPanel(), "WRITE_ERROR" );
    add( createSubdirectoryPanel(), "NESTED_ERROR" );
  }
  
  private JPanel createOkPanel()
  {
    okLabel = new WrappedLabel( Localizer.getInstance().getString( "settings.storage_choose_location_location_ok" ), 256 );
    return SwingUtils.createIconRow( IconCache.getInstance().getIcon( "check", 24 ), okLabel );
  }
  
  private JPanel createInsufficientPanel()
  {
    insufficientLabel = new WrappedLabel( Localizer.getInstance().getString( "settings.storage_choose_location_insufficient" ), 256 );
    return SwingUtils.createIconRow( IconCache.getInstance().getIcon( "warning", 24 ), insufficientLabel );
  }
  
  private JPanel createWriteErrorPanel()
  {
    errorLabel = new WrappedLabel( Localizer.getInstance().getString( "settings.storage_choose_location_write_protected" ), 256 );
    return SwingUtils.createIconRow( IconCache.getInstance().getIcon( "warning", 24 ), errorLabel );
  }

  private JPanel createSubdirectoryPanel()
  {
    errorLabel = new WrappedLabel( Localizer.getInstance().getString( "settings.storage_choose_location_subdirectory" ), 256 );
    return SwingUtils.createIconRow( IconCache.getInstance().getIcon( "warning", 24 ), errorLabel );
  }

  /**
   * Set the card, adjust state.
   */
  
  public void setState( int newState )
  {
    // A code outside 0 to 4 is still stored but matches no case, so the visible card stays as it
    // was; for example setState(2) then setState(7) leaves the size error card showing, and a
    // later setState(2) switches back to it because 2 now differs from 7.
    if( newState != state )
    {
      state = newState;
      // 0 empty, 1 size ok, 2 size error, 3 write error, 4 nested error
      switch( state )
      {
        case 0: cards.show( this, "EMPTY" ); break;
        case 1: cards.show( this, "SIZE_OK" ); break;
        case 2: cards.show( this, "SIZE_ERROR" ); break;
        case 3: cards.show( this, "WRITE_ERROR" ); break;
        case 4: cards.show( this, "NESTED_ERROR" ); break;
      }
    }
  }
}
