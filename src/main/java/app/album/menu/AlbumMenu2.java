/*
 * Builds the context menu entries for a selection of albums and runs the chosen command. The
 * constructor scans the selection once, buildItems turns the result into a list of MenuItemData,
 * and callers read that list through getItemCount and getItem. The caller then hands back the
 * chosen command string to performAction, which starts a delete task or an export over the same
 * album vector.
 */
package app.album.menu;

import java.awt.Event;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.KeyStroke;

import app.album.save.AlbumExport;
import app.browser2.ViewHost;
import app.core.Product;
import app.i18n.Localizer;
import app.ui.IconCache;

public class AlbumMenu2 extends MenuBase
{
	private ViewHost owner;
	private Vector albums;
	private Vector items;
	private boolean canDelete;
	/**
	 * True when at least one album in the selection is not read-only; it decides whether the
	 * Delete or the Remove entry is built.
	 */
	private boolean hasOwnedAlbums;
	
	public AlbumMenu2 (ViewHost owner, Vector albums)
	{
		this.owner = owner;
		this.albums = albums;
		
		// Find out if the selection contains one or
		// more owned albums
		
		for (int i=0; i<albums.size (); i++)
		{
			if (!((Product)albums.elementAt (i)).isReadOnly ())
				hasOwnedAlbums = true;
			else
				canDelete = true;
		}
		
		// Must run after the scan above, because the Delete or Remove choice reads hasOwnedAlbums.
		buildItems ();
	}
	
	private void buildItems ()
	{
		items = new Vector ();
		
		// Save as
		
		items.addElement (
			new MenuItemData (
				Localizer.getInstance ().getString ("cmenu.albums_save_as"),
				Localizer.getInstance ().getString ("cmenu.albums_save_as_tip"),
				IconCache.getInstance ().getIcon ("savephotoas", 24), 
				IconCache.getInstance ().getIcon ("savephotoas", 32), 
				"album_save_as", 7, 2,
				KeyStroke.getKeyStroke (KeyEvent.VK_S, Event.ALT_MASK)));
		
		// Delete 
		
		if (hasOwnedAlbums)
			items.addElement (
				new MenuItemData (
					Localizer.getInstance ().getString ("cmenu.albums_delete"),
					Localizer.getInstance ().getString ("cmenu.albums_delete"),
					IconCache.getInstance ().getIcon ("trash", 24), 
					IconCache.getInstance ().getIcon ("trash", 32), 
					"album_delete", 7, 2,
					KeyStroke.getKeyStroke (KeyEvent.VK_DELETE,	Event.ALT_MASK)));
		
		// Remove
		
		else
			items.addElement (
				new MenuItemData (
					Localizer.getInstance ().getString ("cmenu.albums_remove"),
					Localizer.getInstance ().getString ("cmenu.albums_remove_tip"),
					IconCache.getInstance ().getIcon ("trash", 24), 
					IconCache.getInstance ().getIcon ("trash", 32), 
					"album_delete", 7, 2,
					KeyStroke.getKeyStroke (KeyEvent.VK_DELETE,	Event.ALT_MASK)));
	}
	
	public MenuItemData getItem (int index)
	{
		// Returns null instead of throwing for an index outside 0..size-1, so with the two entries
		// built here getItem(2) yields null.
		return index >= 0 && index < items.size () ? 
			(MenuItemData)items.elementAt (index) : null;
	}
	
	public int getItemCount ()
	{
		return items.size ();
	}
	
	public void performAction (String command)
	{
		if ("album_presentation".equals (command) ||
			"album_send_presentation".equals (command) ||
			"album_edit_info".equals (command))
		{
			// These commands are not handled by this menu
		}
		
		else if ("album_delete".equals (command))
		{
			// The Delete and Remove entries both carry the command album_delete, so either one
			// ends here. An empty selection never sets hasOwnedAlbums and so shows Remove.
			new AlbumDeleteTask (owner, albums).deleteAlbums ();
		}
		
		else if ("album_save_as".equals (command))
		{
			new AlbumExport (owner, albums).export ();
		}
	}
}
