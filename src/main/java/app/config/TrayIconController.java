/*
 * Puts a tray icon with five logo sizes in place when the platform supports it. Otherwise trayIcon
 * stays null and every tray method does nothing. buildQuitMenu and buildMenu each replace the
 * popup menu: the first with a quit-only menu, the second with open, an optional agent checkbox
 * and exit agent. Menu commands and icon clicks are routed to Kernel2. The checkbox toggles
 * "agent.run_at_startup", and onChanged keeps it in step when that preference changes while this
 * object is a registered listener.
 */
package app.config;

import java.awt.CheckboxMenuItem;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;


import app.i18n.Localizer;
import app.tray.TrayClickListener;
import app.tray.TrayFactory;
import app.tray.TrayHandle;
import app.ui.IconCache;

/**
 * Manages the system-tray icon and its popup menu.
 */
public class TrayIconController implements ActionListener, PreferenceListener, TrayClickListener, ItemListener
{
	private PopupMenu						menu;
	private CheckboxMenuItem				agentItem;
	private TrayHandle						trayIcon;

	public TrayIconController()
	{
		if( TrayFactory.getInstance().isSupported() )
		{
			Image[] icons = new Image[ 5 ];
			icons[0] = IconCache.getInstance().getIcon( "logo", 16 ).getImage();
			icons[1] = IconCache.getInstance().getIcon( "logo", 24 ).getImage();
			icons[2] = IconCache.getInstance().getIcon( "logo", 32 ).getImage();
			icons[3] = IconCache.getInstance().getIcon( "logo", 48 ).getImage();
			icons[4] = IconCache.getInstance().getIcon( "logo", 64 ).getImage();
			
			trayIcon = TrayFactory.getInstance().createTray( icons, ProductInfo.getProduct(), this );
		}
	}

	public void buildQuitMenu()
	{
		if( trayIcon != null )
		{
			menu = new PopupMenu();
			MenuItem quitItem = new MenuItem( Localizer.getInstance().getString( "trayicon.menu_quit" ) );
			quitItem.setActionCommand( "quit" );
			quitItem.addActionListener( this );

			menu.add( quitItem );
			trayIcon.setPopupMenu( menu );
		}
	}

	public void buildMenu()
	{
		if( trayIcon != null )
		{
			menu = new PopupMenu();
			MenuItem openItem = new MenuItem( Localizer.getInstance().getString( "trayicon.menu_open" ) );
			openItem.setActionCommand( "start" );
			openItem.addActionListener( this );
			menu.add( openItem );
			menu.addSeparator();

			// The agent checkbox is added only when the kernel can log out or a session is active.
			if( Kernel2.getInstance().canLogout() || Kernel2.getInstance().isSessionActive() )
			{
				agentItem = new CheckboxMenuItem( Localizer.getInstance().getString( "trayicon.menu_activate_agent" ) );
				agentItem.setState( Kernel2.getInstance().getSettings().getBoolean( "agent.run_at_startup", false ) );
				agentItem.addItemListener( this );
				menu.add( agentItem );

			}

			MenuItem exitItem = new MenuItem( Localizer.getInstance().getString( "trayicon.menu_exit_agent" ) );
			exitItem.setActionCommand( "exit_agent" );
			exitItem.addActionListener( this );

			menu.add( exitItem );
			trayIcon.setPopupMenu( menu );
		}
	}
	

	/**
	 * Maps "start" to handleArgs with no arguments, "quit" to exitIfNeeded and "exit_agent" to
	 * onClose; any other command is ignored.
	 */
	public void actionPerformed( ActionEvent e )
	{
		String action = e.getActionCommand();
		if( "start".equals( action ) )
			Kernel2.getInstance().handleArgs( new String[0] );
		else
		if( "quit".equals( action ) )
			Kernel2.getInstance().exitIfNeeded();
		else
		if( "exit_agent".equals( action ) )
			Kernel2.getInstance().onClose();
	}

	public void onChanged( String propertyName )
	{
		// Reacts only to the run-at-startup key and only when a checkbox exists. The box is set
		// only when its state differs from the stored value.
		if( "agent.run_at_startup".equals( propertyName ) )
			if( agentItem != null )
				if( !( agentItem.getState() == Kernel2.getInstance().getSettings().getBoolean( "agent.run_at_startup", false ) ) )
					agentItem.setState( Kernel2.getInstance().getSettings().getBoolean( "agent.run_at_startup", false ) );
	}

	public void hideIcon()
	{
		if( trayIcon != null )
			trayIcon.removeIcon();
	}

	public void onClick( TrayHandle trayHandle )
	{
		// A click on the icon does the same as the open menu item.
		Kernel2.getInstance().handleArgs( new String[]{} );
	}

	public void itemStateChanged( ItemEvent e )
	{
		// Inverts the stored value rather than copying the checkbox state, so each item event
		// flips the preference once.
		Kernel2.getInstance().getSettings().putBoolean( "agent.run_at_startup",
			!Kernel2.getInstance().getSettings().getBoolean( "agent.run_at_startup", false ) );
	}
}
