/*
 * Keeps the main window's menu bar in step with the current session and selection. User, tools and
 * help menus are built once, while album and photo menus start disabled. They are rebuilt from
 * AlbumMenu, AlbumMenu2, PhotoMenu or MultiPhotoMenu models whenever handle receives a selection
 * event. The bar subscribes to the main window, the current session and the selected album, and
 * moves the session and album subscriptions when these change. Every item reports to
 * actionPerformed, which runs the fixed commands itself and passes each command on to whichever
 * entry models are present.
 */
package app.browser2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import app.support.SwingUtils;
import app.i18n.Localizer;
import app.core.Observer;
import app.core.PhotoItem;
import app.core.PhotoListener;
import app.core.Product;
import app.core.ProductListener;
import app.core.Session;
import app.album.menu.AlbumMenu;
import app.album.menu.CheckMenuItem;
import app.album.menu.MenuItemData;
import app.album.menu.AlbumMenu2;
import app.album.menu.MultiPhotoMenu;
import app.album.menu.PhotoMenu;
import app.album.menu.SubMenuItem;
import ui.selection.SelectionListener;
import ui.selection.SelectionManager;
import app.feed.SiteLinks;
import app.ui.IconCache;

public class AlbumMenuBar
		implements EventHandler, ActionListener, SelectionListener,
		Observer, ProductListener, PhotoListener
{
	/**
	 * Supplies the controller, preferences and every action the fixed items trigger; this bar also
	 * registers with it as event handler.
	 */
	private MainWindow mainWindow;
	/**
	 * Session this bar observes; handle swaps it when the profile changes, unregistering from the
	 * old one first so it stops notifying this bar.
	 */
	private Session session;

	private JMenuBar menuBar;
	private JMenu userMenu;
	private JMenu albumMenu;
	private JMenu photoMenu;
	private JMenu toolsMenu;
	private JMenu helpMenu;

	/**
	 * Kept as a field because refreshState enables it only while the current session holds at
	 * least one album.
	 */
	private JMenuItem searchItem;

	/**
	 * Album whose menu is shown and on which this bar is registered as product listener; null when
	 * nothing or several albums are selected.
	 */
	private Product selectedAlbum;
	/**
	 * Photo opened by the photo menu's title item; null when nothing or several photos are
	 * selected.
	 */
	private PhotoItem selectedPhoto;

	/**
	 * Entry models behind the generated items; each rebuild sets at most one of each album pair
	 * and photo pair, and actionPerformed forwards commands to the non-null ones.
	 */
	private AlbumMenu albumEntries;
	private PhotoMenu photoEntries;
	private AlbumMenu2 albumsEntries;
	private MultiPhotoMenu photosEntries;

	/**
	 * The album and photo menus stay disabled until the first selection event reaches handle.
	 */
	public AlbumMenuBar(MainWindow parent){
		mainWindow = parent;
		// The bar comes from the controller's registry, and the five menus added below are
		// appended after anything it already holds.
		menuBar = mainWindow.getController().getRegistry().buildMenuBar();
		createUserMenu();
		createAlbumMenu();
		createPhotoMenu();
		createToolsMenu();
		createHelpMenu();
		menuBar.add(userMenu);
		menuBar.add(albumMenu);
		menuBar.add(photoMenu);
		menuBar.add(toolsMenu);
		menuBar.add(helpMenu);
		mainWindow.addListener(this);
		// Session may be null before a profile is chosen; then refreshState disables search and
		// leaves the user menu at its default title.
		session = mainWindow.getController().getCurrentProfile();
		if (session != null)
			session.addListener(this);
		refreshState();
		SelectionManager.getInstance().addListener(this);
		refreshState();
	} 
	
	public JMenuBar getMenuBar(){ return menuBar; }	
	
	/**
	 * Single item whose command makes the main window disconnect; refreshState later replaces the
	 * menu title with the user's full name.
	 */
	private void createUserMenu(){
		userMenu = new JMenu(Localizer.getInstance().getString("menu.user"));
		JMenuItem item = SwingUtils.createMenuItem(
				Localizer.getInstance().getString("menu.item_change_user"),
				IconCache.getInstance().getIcon("changeuser",24));
		item.setActionCommand("change_user");
		item.addActionListener(this);
		userMenu.add(item);		
	} 
	
	/**
	 * Only a placeholder; setAlbumSelection fills and enables it.
	 */
	private void createAlbumMenu(){
		albumMenu = new JMenu(Localizer.getInstance().getString("menu.album"));
		albumMenu.setEnabled(false); 
	}
	
	private void createPhotoMenu(){
		photoMenu = new JMenu(Localizer.getInstance().getString("menu.photo"));
		photoMenu.setEnabled(false);
	}
	
	/**
	 * Each item's command string must match a branch in actionPerformed, otherwise clicking it
	 * only reaches the entry models.
	 */
	private void createToolsMenu(){
		toolsMenu = new JMenu(Localizer.getInstance().getString("menu.tools"));
		searchItem = SwingUtils.createMenuItem(
				Localizer.getInstance().getString("toolbar.button_search_label"),
				IconCache.getInstance().getIcon("find",24));
		searchItem.setActionCommand("search");
		searchItem.addActionListener(this);
		toolsMenu.add(searchItem);		
		toolsMenu.addSeparator();
		JMenuItem item1 = SwingUtils.createMenuItem(
				Localizer.getInstance().getString("menu.item_contacts"),
				IconCache.getInstance().getIcon("contacts",24));
		item1.setActionCommand("contacts");
		item1.addActionListener(this);
		toolsMenu.add(item1);		
		toolsMenu.addSeparator();
		JMenuItem item3 = SwingUtils.createMenuItem(
				Localizer.getInstance().getString("menu.item_backup_status"),
				IconCache.getInstance().getIcon("safe",24));
		item3.setActionCommand("backup");
		item3.addActionListener(this);
		toolsMenu.add(item3);
	}
	
	/**
	 * Both items open pages through SiteLinks using the main window's preferences.
	 */
	private void createHelpMenu(){
		helpMenu = new JMenu(Localizer.getInstance().getString("menu.help"));
		JMenuItem item1 = SwingUtils.createMenuItem(
				Localizer.getInstance().getString("menu.item_website"),
				IconCache.getInstance().getIcon("webspace",24));
		item1.setActionCommand("website");
		item1.addActionListener(this);
		helpMenu.add(item1);
		helpMenu.addSeparator();
		JMenuItem item2 = SwingUtils.createMenuItem(
				Localizer.getInstance().getString("menu.item_support"),
				IconCache.getInstance().getIcon("support",24));
		item2.setActionCommand("support");
		item2.addActionListener(this);
		helpMenu.add(item2);
	}

	/**
	 * Reads the profile from the controller each time rather than the field, so it reflects the
	 * newest session. Search is enabled only with at least one album; zero albums or no session
	 * disable it.
	 */
	private void refreshState(){
		Session session = mainWindow.getController().getCurrentProfile();
		if (session != null && session.getAlbumCount() > 0){
			if (searchItem != null)
				searchItem.setEnabled(true);
		} else {
			if (searchItem != null)
				searchItem.setEnabled(false);
		}
		if (session != null){
			// A name that is empty or only whitespace falls back to the localized default title;
			// for example, a full name of two spaces trims to length 0.
			if (session.getUserInfo().getFullName().trim().length() > 0)
				userMenu.setText(session.getUserInfo().getFullName());
			else
				userMenu.setText(Localizer.getInstance().getString("menu.user"));
		}
	} 
	
	/**
	 * Fixed commands are matched first, and the two open commands then act only if their selection
	 * still exists. Finally every command, the fixed ones included, is offered to each present
	 * entry model, so generated items need no handlers of their own here.
	 */
	public void actionPerformed(ActionEvent event){
		String command = event.getActionCommand();
		if ("change_user".equals(command))
			mainWindow.disconnect();
		else if ("search".equals(command))
			mainWindow.postMessage(new AppEvent("find"));
		else if ("contacts".equals(command))
			mainWindow.showContacts();
		else if ("backup".equals(command))
			mainWindow.showBackupStatus();
		else if ("website".equals(command))
			SiteLinks.openHomePage(mainWindow.getPreferences());
		else if ("support".equals(command))
			SiteLinks.openSupportPage(mainWindow.getPreferences());
		// Guarded because selectedAlbum becomes null when the selection clears or holds several
		// albums.
		if ("open_selected_album".equals(command) && selectedAlbum != null)
			mainWindow.openAlbum(selectedAlbum);
		if ("open_selected_photo".equals(command) && selectedPhoto != null)
			mainWindow.openItem(selectedPhoto);
		if (albumEntries != null)
			albumEntries.performAction(command);
		if (photoEntries != null)
			photoEntries.performAction(command);
		if (albumsEntries != null)
			albumsEntries.performAction(command);
		if (photosEntries != null)
			photosEntries.performAction(command);
	}

	/**
	 * Accepts a Product, null or a Vector of albums; any other type changes nothing. A single
	 * album gets a title item, a separator, then the model's in-bar items in model order. A Vector
	 * gets a disabled label, a separator, then AlbumMenu2's in-bar items.
	 */
	private void setAlbumSelection(Object selected){
		if (selected instanceof Product || selected == null){
			// Unsubscribes the previous album before replacing it, so only the shown album can
			// trigger productChanged.
			if (selectedAlbum != null)
				selectedAlbum.removeListener(this);
			selectedAlbum = (Product)selected;
			if (selectedAlbum == null){
				// Items are left in place but the menu is disabled; the next rebuild starts with
				// removeAll.
				albumMenu.setEnabled(false);
				albumEntries = null;
			} else {
				albumMenu.removeAll();
				albumMenu.setText(Localizer.getInstance().getString("menu.album"));
				JMenuItem titleItem = SwingUtils.createMenuItem(selectedAlbum.getInfo().getName(),
						selectedAlbum.getIcon());
				titleItem.setActionCommand("open_selected_album");
				titleItem.addActionListener(this);
				albumMenu.add(titleItem);
				albumMenu.addSeparator();
				albumEntries = new AlbumMenu(mainWindow,selectedAlbum);
				albumsEntries = null;
				// Separator rule: curPriority starts at -1 and takes the first in-bar item's
				// priority, and a separator goes in only when a later priority is higher.
				// Priorities 0,0,1,2,1 give separators before the 1 and the 2, and none before the
				// last 1, since lower values keep curPriority.
				int curPriority = -1;
				for (int i=0;i<albumEntries.getItemCount();i++){
					MenuItemData item = albumEntries.getItem(i);
					// Items not flagged for the menu bar are skipped and do not affect separators.
					if (item.isInMenuBar()){
						if (curPriority == -1)
							curPriority = item.getPriority();
						else if (item.getPriority() > curPriority){
							curPriority = item.getPriority();
							albumMenu.addSeparator();
						}
						// Sub-items take the same checkbox or plain form as top-level items, and
						// all of them report to this bar.
						if (item instanceof SubMenuItem){
							Vector subItems = ((SubMenuItem)item).getSubItems();
							JMenu subMenu = SwingUtils.createMenu(item.getText(),item.getIcon());
							// Unlike the top level, a sub-separator appears whenever the priority
							// differs from the last one, starting from 0. Sub-priorities 0,1,1,0
							// give separators before the first 1 and before the final 0, and a
							// first sub-item of priority 2 gets a leading separator.
							int curIdx = 0;
							for (int j=0;j<subItems.size();j++){
								MenuItemData subItem = (MenuItemData)subItems.elementAt(j);
								if (subItem.getPriority() != curIdx){
									curIdx = subItem.getPriority();
									subMenu.addSeparator();
								}
								if (subItem instanceof CheckMenuItem){
									JCheckBoxMenuItem subMenuItem = new JCheckBoxMenuItem(subItem.getText());
									subMenuItem.setActionCommand(subItem.getCommand());
									subMenuItem.addActionListener(this);
									subMenuItem.setEnabled(subItem.isEnabled());
									subMenuItem.setSelected(((CheckMenuItem)subItem).isChecked());
									// Accelerator is optional; null leaves the item without a
									// shortcut.
									KeyStroke ks = subItem.getAccelerator();
									if (ks != null)
										subMenuItem.setAccelerator(ks);
									subMenu.add(subMenuItem);									
								} else {
									JMenuItem subMenuItem = SwingUtils.createMenuItem(
											subItem.getText(),subItem.getIcon());
									subMenuItem.setActionCommand(subItem.getCommand());
									subMenuItem.addActionListener(this);
									subMenuItem.setEnabled(subItem.isEnabled());
									KeyStroke ks = subItem.getAccelerator();
									if (ks != null)
										subMenuItem.setAccelerator(ks);
									subMenu.add(subMenuItem);
								}
							}
							albumMenu.add(subMenu);
						} else if (item instanceof CheckMenuItem){
								JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(item.getText());
								menuItem.setActionCommand(item.getCommand());
								menuItem.addActionListener(this);
								menuItem.setSelected(((CheckMenuItem)item).isChecked());
								menuItem.setEnabled(item.isEnabled());
								KeyStroke ks = item.getAccelerator();
								if (ks != null)
									menuItem.setAccelerator(ks);
								albumMenu.add(menuItem);							
						}
						else {
							JMenuItem menuItem = SwingUtils.createMenuItem(item.getText(),item.getIcon());
							menuItem.setActionCommand(item.getCommand());
							menuItem.addActionListener(this);
							menuItem.setEnabled(item.isEnabled());
							KeyStroke ks = item.getAccelerator();
							if (ks != null)
								menuItem.setAccelerator(ks);
							albumMenu.add(menuItem);
						}
					}
				}
				albumMenu.setEnabled(true);
			}
			// Subscribing after the rebuild lets productChanged rebuild this menu again when the
			// album changes.
			if (selectedAlbum != null)
				selectedAlbum.addListener(this);
		} else if (selected instanceof Vector){
				selectedAlbum = null;							
				albumMenu.removeAll();
				albumMenu.setText(Localizer.getInstance().getString("menu.albums"));				
				JMenuItem lblItem = SwingUtils.createMenuItem(
						Localizer.getInstance().getString("menu.item_several_albums"),
						IconCache.getInstance().getIcon("album",24));
				lblItem.setEnabled(false);
				albumMenu.add(lblItem);
				albumMenu.addSeparator();
				albumsEntries = new AlbumMenu2(mainWindow,(Vector)selected);
				albumEntries = null;
				int curPriority = -1;
				for (int i=0;i<albumsEntries.getItemCount();i++){
					MenuItemData item = albumsEntries.getItem(i);
					if (item.isInMenuBar()){
						if (curPriority == -1)
							curPriority = item.getPriority();
						else if (item.getPriority() > curPriority){
							curPriority = item.getPriority();
							albumMenu.addSeparator();
						}
						JMenuItem menuItem = SwingUtils.createMenuItem(item.getText(),item.getIcon());
						menuItem.setActionCommand(item.getCommand());
						menuItem.addActionListener(this);							
						KeyStroke ks = item.getAccelerator();							
						if (ks != null)
							menuItem.setAccelerator(ks);
						albumMenu.add(menuItem);
					}				
				}
				albumMenu.setEnabled(true);
		}
	}
	
	/**
	 * Mirrors setAlbumSelection with the type tests inverted. A Vector builds the multi-photo
	 * menu, a PhotoItem builds the single-photo menu, null disables the menu and drops both
	 * models, and any other type changes nothing.
	 */
	private void setPhotoSelection(Object selected){
		if (!(selected instanceof PhotoItem) && selected != null){
			if (selected instanceof Vector){
				selectedPhoto = null;
				photoMenu.setText(Localizer.getInstance().getString("menu.photos"));
				photoMenu.removeAll();
				JMenuItem lblItem = SwingUtils.createMenuItem(
						Localizer.getInstance().getString("menu.item_several_photos") ,
						IconCache.getInstance().getIcon("photo",24));
				lblItem.setEnabled(false);
				photoMenu.add(lblItem);
				photoMenu.addSeparator();
				photosEntries = new MultiPhotoMenu(mainWindow,(Vector)selected);
				photoEntries = null;
				// Same priority separator rule as the album menu.
				int curPriority = -1;
				for (int i=0;i<photosEntries.getItemCount();i++){
					MenuItemData item = photosEntries.getItem(i);
					if (item.isInMenuBar()){
						if (curPriority == -1)
							curPriority = item.getPriority();
						else if (item.getPriority() > curPriority){
							curPriority = item.getPriority();
							photoMenu.addSeparator();
						}
						JMenuItem menuItem = SwingUtils.createMenuItem(item.getText(),item.getIcon());
						menuItem.setEnabled(item.isEnabled());
						menuItem.setActionCommand(item.getCommand());
						menuItem.addActionListener(this);
						KeyStroke ks = item.getAccelerator();
						if (ks != null)
							menuItem.setAccelerator(ks);
						photoMenu.add(menuItem);
					}				
				}
				photoMenu.setEnabled(true);
			}
		} else {
			selectedPhoto = (PhotoItem)selected;
			if (selectedPhoto == null){
				// The title is reset here because an earlier Vector selection may have switched it
				// to the plural form.
				photoMenu.setText(Localizer.getInstance().getString("menu.photo"));
				photoMenu.setEnabled(false);
				photoEntries = null;
				photosEntries = null;
			} else {
				// The single-photo layout matches the single-album one: title item with the
				// photo's name, separator, then PhotoMenu's in-bar items.
				photoMenu.removeAll();
				photoMenu.setText(Localizer.getInstance().getString("menu.photo"));
				JMenuItem titleItem = SwingUtils.createMenuItem(selectedPhoto.getName(),
						IconCache.getInstance().getIcon("photo",24));
				titleItem.setActionCommand("open_selected_photo");
				titleItem.addActionListener(this);
				photoMenu.add(titleItem);
				photoMenu.addSeparator();
				photoEntries = new PhotoMenu(mainWindow,selectedPhoto);
				photosEntries = null;
				int curPriority = -1;
				for (int i=0;i<photoEntries.getItemCount();i++){
					MenuItemData item = photoEntries.getItem(i);
					if (item.isInMenuBar()){
						if (curPriority == -1)
							curPriority = item.getPriority();
						else if (item.getPriority() > curPriority){
							curPriority = item.getPriority();
							photoMenu.addSeparator();
						}
						if (item instanceof SubMenuItem){
							Vector subItems = ((SubMenuItem)item).getSubItems();
							JMenu subMenu = SwingUtils.createMenu(item.getText(),item.getIcon());
							int curIdx = 0;
							for (int j=0;j<subItems.size();j++){
								MenuItemData subItem = (MenuItemData)subItems.elementAt(j);
								if (subItem.getPriority() != curIdx){
									curIdx = subItem.getPriority();
									subMenu.addSeparator();
								}
								if (subItem instanceof CheckMenuItem){
									JCheckBoxMenuItem subMenuItem = new JCheckBoxMenuItem(subItem.getText());
									subMenuItem.setActionCommand(subItem.getCommand());
									subMenuItem.addActionListener(this);
									subMenuItem.setEnabled(subItem.isEnabled());
									subMenuItem.setSelected(((CheckMenuItem)subItem).isChecked());
									KeyStroke ks = subItem.getAccelerator();
									if (ks != null)
										subMenuItem.setAccelerator(ks);
									subMenu.add(subMenuItem);
								} else {
									JMenuItem subMenuItem = SwingUtils.createMenuItem(
											subItem.getText(),subItem.getIcon());
									subMenuItem.setActionCommand(subItem.getCommand());
									subMenuItem.addActionListener(this);
									subMenuItem.setEnabled(subItem.isEnabled());
									KeyStroke ks = subItem.getAccelerator();
									if (ks != null)
										subMenuItem.setAccelerator(ks);
									subMenu.add(subMenuItem);
								}
							}
							photoMenu.add(subMenu);
						} else if (item instanceof CheckMenuItem){
								JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(item.getText());
								menuItem.setActionCommand(item.getCommand());
								menuItem.addActionListener(this);
								menuItem.setSelected(((CheckMenuItem)item).isChecked());
								menuItem.setEnabled(item.isEnabled());
								KeyStroke ks = item.getAccelerator();
								if (ks != null)
									menuItem.setAccelerator(ks);
								photoMenu.add(menuItem);
						} else {
							JMenuItem menuItem = SwingUtils.createMenuItem(item.getText(),item.getIcon());
							menuItem.setEnabled(item.isEnabled());
							menuItem.setActionCommand(item.getCommand());
							menuItem.addActionListener(this);
							KeyStroke ks = item.getAccelerator();
							if (ks != null)
								menuItem.setAccelerator(ks);
							photoMenu.add(menuItem);
						}
					}				
				}
				photoMenu.setEnabled(true);
			}
		}
	}

	/**
	 * Dispatches on numeric event types. The casts require PhotoItem or Product data for single
	 * selections and Vector for multiple, otherwise a ClassCastException is thrown. A null payload
	 * passes the cast and clears that menu.
	 */
	public void handle(AppEvent event){
		switch(event.getType()) {
			case 30:
				// a new session replaces the observed one
				if (session != null)
					session.removeListener(this);
				session = mainWindow.getController().getCurrentProfile();
				if (session != null)
					session.addListener(this);
				refreshState();
				break;
			case 60:
				setPhotoSelection((PhotoItem)event.getData());
				break;
			case 61:
				setAlbumSelection((Product)event.getData());
				break;
			case 64:
				setPhotoSelection((Vector)event.getData());
				break;
			case 65:
				setAlbumSelection((Vector)event.getData());
				break;
		}
	}
	
	// selection handling
	
	public void onSelectionChanged(){ }

	/**
	 * Only status 1 refreshes the search item and user title; other statuses are ignored.
	 */
	public void update(Session session,int status){
		if (status == 1)
			refreshState();
	}
	
	/**
	 * Identity comparison: only a status 1 change on the shown album rebuilds its menu. The same
	 * object is passed back, so the rebuild removes and re-adds this listener as a pair.
	 */
	public void productChanged(Product album,int status){
		if (status == 1 && album == selectedAlbum)
			setAlbumSelection(selectedAlbum);
	}

	public void photoChanged(PhotoItem itm,int status){
	}
	
}
