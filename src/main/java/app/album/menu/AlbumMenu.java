/*
 * Builds the context menu entries for one album and carries out the command that an entry names.
 * The constructor fills items once, in display order, and picks entries by the album's read-only
 * flag and by which labs the country registry offers. getItem and getItemCount expose that list.
 * performAction matches the command strings set in buildItems and turns each one into a call on
 * the view host, a dialog or the album itself.
 */
package app.album.menu;

import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import app.album.save.AlbumExport;
import app.browser2.ViewHost;
import app.core.Product;
import app.feed.SiteLinks;
import app.i18n.Localizer;
import app.shipping.countries.CountryRegistry;
import app.support.SwingUtils;
import app.ui.IconCache;
import app.ui.album.AlbumPropertiesDialog;
import app.ui.album.PropertiesDialog;
import ui.addphotos.AddPhotosDialog;

public class AlbumMenu extends MenuBase
{
	private ViewHost frame;
	private Product album;
	/**
	 * This is built once in the constructor and holds MenuItemData or its subclasses, in the order
	 * the menu shows them.
	 */
	private Vector items;


	public AlbumMenu(ViewHost _frame, Product _album)
	{
		frame = _frame;
		album = _album;
		buildItems();
	}


	private void buildItems()
	{
		// A fresh vector is made on each call, so the order of the additions below is the order of
		// the list.
		items = new Vector();

		// EDIT PRODUCT
		if(album.isReadOnly())
		{
			items.addElement(new MenuItemData(
				Localizer.getInstance().getString("cmenu.album_properties"),
				Localizer.getInstance().getString("cmenu.album_properties"),
				IconCache.getInstance().getIcon("edit_info", 24),
				IconCache.getInstance().getIcon("edit_info", 32),
				"album_edit_info",
				7, 0, KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.ALT_MASK)
			));
		}
		else
		{
			items.addElement(new MenuItemData(
				Localizer.getInstance().getString("cmenu.album_properties"),
				Localizer.getInstance().getString("cmenu.album_properties"),
				IconCache.getInstance().getIcon("edit_info", 24),
				IconCache.getInstance().getIcon("edit_info", 32),
				"album_edit_info",
				7, 0, KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.ALT_MASK)
			));
		}

		// WEB SPACE
		SubMenuItem web = new SubMenuItem(
			Localizer.getInstance().getString("cmenu.web_space"),
			Localizer.getInstance().getString("cmenu.web_space"),
			IconCache.getInstance().getIcon("webspace", 24),
			IconCache.getInstance().getIcon("webspace", 32),
			6, 0
		);
		// View and publish are always offered; the trailing boolean is passed as the enabled flag,
		// as it is in CheckMenuItem.
		web.addSubItem(new MenuItemData(Localizer.getInstance().getString("cmenu.album_web_view"), "", null, null, "album_webview", 7, 0, true));
		web.addSubItem(new MenuItemData(Localizer.getInstance().getString("cmenu.album_web_publish"), "", null, null, "album_webpublish", 7, 0, true));
		// Only writable albums get the public toggle, and it is checked from the album's
		// web-shared flag as it stands at build time.
		if(!album.isReadOnly())
			web.addSubItem(new CheckMenuItem(Localizer.getInstance().getString("cmenu.album_web_public"), "album_shared", 7, 1, album.getInfo().isWebShared(), true));
		items.addElement(web);

		// ADD PHOTOS
		if(!album.isReadOnly())
		{
			// Adding photos is offered only for writable albums.
			items.addElement(new MenuItemData(
				Localizer.getInstance().getString("cmenu.album_add_photos"),
				Localizer.getInstance().getString("cmenu.album_add_photos_tip"),
				IconCache.getInstance().getIcon("addphoto", 24),
				IconCache.getInstance().getIcon("addphoto", 32),
				"album_add",
				7, 0, KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.ALT_MASK)
			));
		}

		// SLIDE SHOW
		items.addElement(new MenuItemData(
			Localizer.getInstance().getString("cmenu.album_presentation"),
			Localizer.getInstance().getString("cmenu.album_presentation_tip"),
			IconCache.getInstance().getIcon("presentation", 24),
			IconCache.getInstance().getIcon("presentation", 32),
			"album_presentation",
			7, 1, KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.ALT_MASK)
		));

		// SHARE
		items.addElement(new MenuItemData(
			Localizer.getInstance().getString("cmenu.share_album"),
			Localizer.getInstance().getString("cmenu.share_album"),
			IconCache.getInstance().getIcon("share", 24),
			IconCache.getInstance().getIcon("share", 32),
			"album_send_presentation",
			7, 1, KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.ALT_MASK)
		));

		// ORDER
		if(CountryRegistry.getInstance().getLab(1) != null)
		{
			// Each order entry appears only when the registry returns a lab for its code, here 1;
			// performAction passes the same code to notifyAlbumChange.
			items.addElement(new MenuItemData(
				Localizer.getInstance().getString("cmenu.order"),
				Localizer.getInstance().getString("cmenu.order_tip"),
				IconCache.getInstance().getIcon("order", 24),
				IconCache.getInstance().getIcon("order", 32),
				"album_order_prints",
				7, 1, KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.ALT_MASK)
			));
		}

		// This is the same check, with code 3, for canvas orders.
		if(CountryRegistry.getInstance().getLab(3) != null)
		{
			items.addElement(new MenuItemData(
				Localizer.getInstance().getString("cmenu.order_canvas"),
				Localizer.getInstance().getString("cmenu.order_canvas_tip"),
				IconCache.getInstance().getIcon("order_canvas", 24),
				IconCache.getInstance().getIcon("order_canvas", 32),
				"album_order_canvas",
				7, 1, KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.ALT_MASK)
			));
		}

		// Code 5 is checked for book orders.
		if(CountryRegistry.getInstance().getLab(5) != null)
		{
			items.addElement(new MenuItemData(
				Localizer.getInstance().getString("cmenu.order_book"),
				Localizer.getInstance().getString("cmenu.order_book_tip"),
				IconCache.getInstance().getIcon("order_book", 24),
				IconCache.getInstance().getIcon("order_book", 32),
				"album_order_book",
				7, 1, KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.ALT_MASK)
			));
		}

		// SAVE TO DISK
		items.addElement(new MenuItemData(
			Localizer.getInstance().getString("cmenu.album_save_as"),
			Localizer.getInstance().getString("cmenu.album_save_as_tip"),
			IconCache.getInstance().getIcon("savephotoas", 24),
			IconCache.getInstance().getIcon("savephotoas", 32),
			"album_save_as",
			7, 2, KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.ALT_MASK)
		));

		// DELETE PRODUCT
		if(album.isReadOnly())
		{
			// Read-only albums are offered removal with the remove tooltip, and writable ones are
			// offered deletion; both use the album_delete command.
			items.addElement(new MenuItemData(
				Localizer.getInstance().getString("cmenu.album_remove"),
				Localizer.getInstance().getString("cmenu.album_remove_tip"),
				IconCache.getInstance().getIcon("trash", 24),
				IconCache.getInstance().getIcon("trash", 32),
				"album_delete",
				7, 2, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, KeyEvent.ALT_MASK)
			));
		}
		else
		{
			items.addElement(new MenuItemData(
				Localizer.getInstance().getString("cmenu.album_delete"),
				Localizer.getInstance().getString("cmenu.album_delete"),
				IconCache.getInstance().getIcon("trash", 24),
				IconCache.getInstance().getIcon("trash", 32),
				"album_delete",
				7, 2, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, KeyEvent.ALT_MASK)
			));
		}
	}


	public MenuItemData getItem(int index)
	{
		// An out-of-range index, either negative or at least the item count, gives null rather
		// than an exception.
		if(index < 0 || index >= items.size())
			return null;
		else
			return (MenuItemData)items.elementAt(index);
	}


	public int getItemCount()
	{
		return items.size();
	}


	/**
	 * An unknown command falls through every branch and does nothing.
	 */
	public void performAction(String action)
	{
		// ALBUM PRESENTATION
		if("album_presentation".equals(action))
		{
			frame.selectAlbum(album);
		}

		// SHARE ALBUM
		else if("album_send_presentation".equals(action))
		{
			frame.setAlbumState(album, false);
		}

		// ORDER FROM ALBUM
		else if("album_order_prints".equals(action))
		{
			// The codes 1, 3 and 5 match the getLab checks in buildItems that decided which order
			// entries exist.
			frame.notifyAlbumChange(album, 1);
		}

		// ORDER FROM ALBUM
		else if("album_order_canvas".equals(action))
		{
			frame.notifyAlbumChange(album, 3);
		}

		// ORDER FROM ALBUM
		else if("album_order_book".equals(action))
		{
			frame.notifyAlbumChange(album, 5);
		}

		// ADD PHOTO TO ALBUM
		else if("album_add".equals(action))
		{
			// When the blog pane is hidden, the first call only shows it; the add dialog opens on
			// a later call, once the pane is visible.
			if(frame.isBlogVisible())
			{
				AddPhotosDialog d = new AddPhotosDialog(frame, album);
				SwingUtils.centerWindow(d);
				d.setVisible(true);
			}
			else
			{
				frame.setBlogVisible(true);
			}
		}

		// ALBUM PROPERTIES
		else if("album_edit_info".equals(action))
		{
			AlbumPropertiesDialog d = new AlbumPropertiesDialog(frame, album);
			d.setVisible(true);
		}

		// DELETE ALBUM
		else if("album_delete".equals(action))
		{
			int res;
			// The wording follows the read-only flag, as in buildItems. Either way the album is
			// hidden through its owner and the view is refreshed here on the calling thread,
			// without the progress dialog that AlbumDeleteTask uses.
			if(album.isReadOnly())
			{
				res = JOptionPane.showConfirmDialog(
					frame.getFrame(),
					Localizer.getInstance().getString("confirm.album_remove"),
					"", 
					JOptionPane.YES_NO_OPTION
				);
			}
			else
			{
				res = JOptionPane.showConfirmDialog(
					frame.getFrame(),
					Localizer.getInstance().getString("confirm.album_delete"),
					"", 
					JOptionPane.YES_NO_OPTION
				);
			}

			if(res == JOptionPane.YES_OPTION)
			{
				album.getOwner().hideAlbum(album);
				frame.refreshView();
			}
		}

		else if("album_save_as".equals(action))
		{
			AlbumExport x = new AlbumExport(frame, album);
			x.export();
		}
		else if("album_webview".equals(action))
		{
			// This opens the album's page through SiteLinks, with no dialog shown first.
			SiteLinks.openPhotoPage(album);
		}
		else if("album_webpublish".equals(action))
		{
			PropertiesDialog d = PropertiesDialog.create(frame, album);
			d.setVisible(true);
		}

		else if("album_shared".equals(action))
		{
            // This flips the flag in place; the CheckMenuItem built earlier keeps its old checked
            // state until a new AlbumMenu is built.
            album.getInfo().setWebShared(!album.getInfo().isWebShared());
		}

	}

}
