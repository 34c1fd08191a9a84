/*
 * Builds the context menu for a single photo and carries out the command picked from it. The
 * constructor stores the host view and the photo, then buildItems fills the item list, choosing
 * entries by the photo's read-only flag and by which registry entries exist, and adds one submenu
 * holding two web commands. getItem and getItemCount read that list, and performAction maps each
 * command string to a dialog, a call on the host view, or a change to the photo.
 */
package app.album.menu;

import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import app.album.save.PhotoExport;
import app.browser2.ViewHost;
import app.core.PhotoItem;
import app.download.DownloadDialog;
import app.feed.SiteLinks;
import app.i18n.Localizer;
import app.shipping.countries.CountryRegistry;
import app.ui.IconCache;
import app.ui.album.PhotoPropertiesDialog;
import app.ui.album.PropertiesDialog;

public class PhotoMenu extends MenuBase
{
	private ViewHost parent;
	private PhotoItem photo;
	private Vector items;


	public PhotoMenu(ViewHost _parent, PhotoItem _photo)
	{
		parent = _parent;
		photo = _photo;

		buildItems();
	}


	/**
	 * Items are appended in display order, so indexes shift with the photo: for a non-read-only
	 * photo with registry entries 1, 3 and 5, properties is 0, the web submenu 1, rotate left 2,
	 * rotate right 3, fix 4, prints 5, canvas 6, book 7, save 8 and delete 9; a read-only photo
	 * drops rotate, fix and delete, leaving six entries.
	 */
	private void buildItems()
	{
		items = new Vector();

		// EDIT PRODUCT
		if(photo.isReadOnly())
		{
			items.addElement(new MenuItemData(
				Localizer.getInstance().getString("cmenu.photo_properties"),
				Localizer.getInstance().getString("cmenu.photo_properties"),
				IconCache.getInstance().getIcon("edit_info", 24),
				IconCache.getInstance().getIcon("edit_info", 32),
				"photo_edit_info",
				7, 0, KeyStroke.getKeyStroke(KeyEvent.VK_I, 0)
			));
		}
		else
		{
			items.addElement(new MenuItemData(
				Localizer.getInstance().getString("cmenu.photo_properties"),
				Localizer.getInstance().getString("cmenu.photo_properties"),
				IconCache.getInstance().getIcon("edit_info", 24),
				IconCache.getInstance().getIcon("edit_info", 32),
				"photo_edit_info",
				7, 0, KeyStroke.getKeyStroke(KeyEvent.VK_I, 0)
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
		// The submenu occupies a single slot in items; its two commands, web_view and web_publish,
		// are handled by performAction below.
		web.addSubItem(new MenuItemData(Localizer.getInstance().getString("cmenu.photo_web_view"), "", null, null, "web_view", 6, 0, true));
		web.addSubItem(new MenuItemData(Localizer.getInstance().getString("cmenu.photo_web_publish"), "", null, null, "web_publish", 6, 0, true));
		items.addElement(web);

		// EDIT PRODUCT
		if(!photo.isReadOnly())
		{
			items.addElement(new MenuItemData(
				Localizer.getInstance().getString("cmenu.photo_rotate_left"),
				Localizer.getInstance().getString("cmenu.photo_rotate_left_tip"),
				IconCache.getInstance().getIcon("rotateleft", 24),
				IconCache.getInstance().getIcon("rotateleft", 32),
				"photo_rotate_left",
				15, 1, KeyStroke.getKeyStroke(KeyEvent.VK_L, 0), true
			));

			items.addElement(new MenuItemData(
				Localizer.getInstance().getString("cmenu.photo_rotate_right"),
				Localizer.getInstance().getString("cmenu.photo_rotate_right_tip"),
				IconCache.getInstance().getIcon("rotateright", 24),
				IconCache.getInstance().getIcon("rotateright", 32),
				"photo_rotate_right",
				15, 1, KeyStroke.getKeyStroke(KeyEvent.VK_R, 0), true
			));

			items.addElement(new MenuItemData(
				Localizer.getInstance().getString("cmenu.photo_fix"),
				Localizer.getInstance().getString("cmenu.photo_fix_tip"),
				IconCache.getInstance().getIcon("fix", 24),
				IconCache.getInstance().getIcon("fix", 32),
				"photo_fix",
				15, 1, KeyStroke.getKeyStroke(KeyEvent.VK_F, 0), true
			));
		}

		// ORDER
		if(CountryRegistry.getInstance().getLab(1) != null)
		{
			items.addElement(new MenuItemData(
				Localizer.getInstance().getString("cmenu.order"),
				Localizer.getInstance().getString("cmenu.order_tip"),
				IconCache.getInstance().getIcon("order", 24),
				IconCache.getInstance().getIcon("order", 32),
				"photo_order_prints",
				7, 2, KeyStroke.getKeyStroke(KeyEvent.VK_O, 0)
			));
		}

		if(CountryRegistry.getInstance().getLab(3) != null)
		{
			items.addElement(new MenuItemData(
				Localizer.getInstance().getString("cmenu.order_canvas"),
				Localizer.getInstance().getString("cmenu.order_canvas_tip"),
				IconCache.getInstance().getIcon("order_canvas", 24),
				IconCache.getInstance().getIcon("order_canvas", 32),
				"photo_order_canvas",
				7, 2, KeyStroke.getKeyStroke(KeyEvent.VK_C, 0)
			));
		}

		if(CountryRegistry.getInstance().getLab(5) != null)
		{
			items.addElement(new MenuItemData(
				Localizer.getInstance().getString("cmenu.order_book"),
				Localizer.getInstance().getString("cmenu.order_book_tip"),
				IconCache.getInstance().getIcon("order_book", 24),
				IconCache.getInstance().getIcon("order_book", 32),
				"photo_order_book",
				7, 2, KeyStroke.getKeyStroke(KeyEvent.VK_B, 0)
			));
		}

		// SAVE TO DISK
		items.addElement(new MenuItemData(
			Localizer.getInstance().getString("cmenu.photo_save_as"),
			Localizer.getInstance().getString("cmenu.photo_save_as_tip"),
			IconCache.getInstance().getIcon("savephotoas", 24),
			IconCache.getInstance().getIcon("savephotoas", 32),
			"photo_save_as",
			7, 2, KeyStroke.getKeyStroke(KeyEvent.VK_S, 0)
		));

		// DELETE PRODUCT
		if(!photo.isReadOnly())
		{
			items.addElement(new MenuItemData(
				Localizer.getInstance().getString("cmenu.photo_delete"),
				Localizer.getInstance().getString("cmenu.photo_delete"),
				IconCache.getInstance().getIcon("trash", 24),
				IconCache.getInstance().getIcon("trash", 32),
				"photo_delete",
				15, 3, KeyStroke.getKeyStroke(KeyEvent.VK_T, 0)
			));
		}
	}


	public MenuItemData getItem(int index)
	{
		// Negative or too-large indexes return null instead of throwing, so callers must check the
		// result.
		if(index < 0 || index >= items.size())
			return null;
		else
			return (MenuItemData)items.elementAt(index);
	}


	public int getItemCount()
	{
		return items.size();
	}


	public void performAction(String action)
	{
		// The constant is compared first, so a null or unknown action matches no branch and
		// nothing happens.
		if("photo_rotate_left".equals(action))
		{
			// The photo is rotated only when showDialog returns true; otherwise it is left
			// unchanged.
			DownloadDialog d = new DownloadDialog(parent, photo);
			if(d.showDialog())
				photo.rotateLeft();
		}
		else if("photo_rotate_right".equals(action))
		{
			DownloadDialog d = new DownloadDialog(parent, photo);
			if(d.showDialog())
				photo.rotateRight();
		}
		else if("photo_fix".equals(action))
		{
			parent.openValnoZo(photo);
		}
		else if("photo_order_prints".equals(action))
		{
			// Unlike the multi-photo menu, ordering passes the single photo with the registry
			// number to setPhotoIndex rather than calling selectItems.
			parent.setPhotoIndex(photo, 1);
		}
		else if("photo_order_canvas".equals(action))
		{
			parent.setPhotoIndex(photo, 3);
		}
		else if("photo_order_book".equals(action))
		{
			parent.setPhotoIndex(photo, 5);
		}
		else if("photo_edit_info".equals(action))
		{
			PhotoPropertiesDialog d = new PhotoPropertiesDialog(parent, photo);
			d.setVisible(true);
		}
		else if("photo_delete".equals(action))
		{
			// Removal happens through the photo's own webspace only after a Yes answer; No or
			// closing the dialog leaves the photo where it is.
			int res = JOptionPane.showConfirmDialog(
				parent.getFrame(), 
				Localizer.getInstance().getString("confirm.photo_delete"), 
				"", 
				JOptionPane.YES_NO_OPTION
			);
			
			if(res == JOptionPane.YES_OPTION)
				photo.getWebspace().removePhoto(photo);
		}
		else if("photo_save_as".equals(action))
		{
			PhotoExport x = new PhotoExport(parent, photo);
			x.export();
		}
		else if("web_view".equals(action))
		{
			// Viewing on the web is delegated to SiteLinks with the photo, with no dialog in
			// between.
			SiteLinks.openEntryPage(photo);
		}
		else if("web_publish".equals(action))
		{
			// The dialog is obtained from the create factory rather than a constructor and is
			// shown immediately.
			PropertiesDialog d = PropertiesDialog.create(parent, photo);
			d.setVisible(true);
		}

	}

}
