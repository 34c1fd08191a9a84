/*
 * Builds the context menu for a selection of several photos and runs the chosen command across
 * that selection. The constructor scans the vector once to set flags, then buildItems fills the
 * item list from the hasPhoto flag and from which registry entries exist. getItem and getItemCount
 * read that list, and performAction dispatches on the command string each item carries. The same
 * photos vector is handed to every dialog and task the actions create.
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
import app.i18n.Localizer;
import app.shipping.countries.CountryRegistry;
import app.ui.IconCache;
import app.ui.album.PhotoPropertiesDialog2;

public class MultiPhotoMenu extends MenuBase
{
	private ViewHost frame;
	private Vector photos;
	private Vector items;
	/**
	 * hasPhoto becomes true as soon as one photo in the selection is not read-only, and buildItems
	 * uses it to decide whether the properties, rotate and delete entries appear.
	 */
	private boolean hasFolder=false, hasPhoto=false, allVisible=true;


	public MultiPhotoMenu(ViewHost _frame, Vector _photos)
	{
		frame = _frame;
		photos = _photos;

		// An empty vector skips this loop, so hasPhoto stays false and the menu holds only the
		// registry-dependent order entries and the save entry.
		for(int i=0; i<photos.size(); i++)
		{
			if(((PhotoItem)photos.elementAt(i)).isReadOnly())
				hasFolder = true;
			else
				hasPhoto = true;

			if(((PhotoItem)photos.elementAt(i)).isDeleted())
				allVisible = false;
		}

		// The item list is fixed here; later changes to the photos' read-only state do not alter
		// it until a new menu is constructed.
		buildItems();
	}


	/**
	 * Items are appended in display order, so getItem indexes depend on which blocks ran: with one
	 * non-read-only photo and registry entries for 1, 3 and 5, properties is 0, rotate left 1,
	 * rotate right 2, prints 3, canvas 4, book 5, save 6 and delete 7.
	 */
	private void buildItems()
	{
		items = new Vector();

		// EDIT PRODUCT
		if(hasPhoto)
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

		// EDIT PRODUCT
		if(hasPhoto)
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
		if(hasPhoto)
		{
			items.addElement(new MenuItemData(
				Localizer.getInstance().getString("cmenu.photo_delete"),
				Localizer.getInstance().getString("cmenu.photo_delete_tip"),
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
		// The constant is compared first, so a null or unknown action matches no branch and does
		// nothing.
		if("photo_rotate_left".equals(action))
		{
			// Read-only photos are skipped; each other photo gets its own DownloadDialog and is
			// rotated only when showDialog returns true, so declining for one photo does not stop
			// the loop for the rest.
			for(int i=0; i<photos.size(); i++)
			{
				PhotoItem p = (PhotoItem)photos.elementAt(i);
				if(!p.isReadOnly())
				{
					DownloadDialog d = new DownloadDialog(frame, p);
					if(d.showDialog())
						p.rotateLeft();
				}
			}
		}
		else if("photo_rotate_right".equals(action))
		{
			for(int i=0; i<photos.size(); i++)
			{
				PhotoItem p = (PhotoItem)photos.elementAt(i);
				if(!p.isReadOnly())
				{
					DownloadDialog d = new DownloadDialog(frame, p);
					if(d.showDialog())
						p.rotateRight();
				}
			}
		}
		else if("photo_order_prints".equals(action))
		{
			frame.selectItems(photos, 1);
		}
		else if("photo_order_canvas".equals(action))
		{
			frame.selectItems(photos, 3);
		}
		else if("photo_order_book".equals(action))
		{
			frame.selectItems(photos, 5);
		}
		else if("photo_edit_info".equals(action))
		{
			PhotoPropertiesDialog2 d = new PhotoPropertiesDialog2(frame, photos);
			d.setVisible(true);
		}

		else if("photo_delete".equals(action))
		{
			// One confirmation covers the whole selection; any answer other than Yes, including
			// closing the dialog, leaves every photo in place.
			int res = JOptionPane.showConfirmDialog(
				frame.getFrame(), 
				Localizer.getInstance().getString("confirm.photos_delete"), 
				"", 
				JOptionPane.YES_NO_OPTION
			);
			
			if(res == JOptionPane.YES_OPTION)
				new PhotoDeleteTask(frame, photos).deletePhotos();
		}
		else if("photo_delete".equals(action))
		{
			new PhotoDeleteTask(frame, photos).deletePhotos();
		}

		else if("photo_save_as".equals(action))
		{
			PhotoExport x = new PhotoExport(frame, photos);
			x.export();
		}

	}

}
