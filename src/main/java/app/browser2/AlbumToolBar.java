/*
 * Builds the main window's non-floating toolbar. It holds create-album, slideshow and share
 * buttons, then order buttons chosen by the default locale's country, and after a horizontal glue
 * a sync status panel and a synchronize button pushed to the right edge. Each button sends its
 * command string to the MainWindow, which is its action listener. Like the menu bar, it follows
 * the current session through handle and update, and it enables the album-dependent buttons only
 * while the session holds at least one album.
 */
package app.browser2;

import java.util.Locale;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JToolBar;

import app.i18n.Localizer;
import app.core.Observer;
import app.core.Session;
import app.shipping.countries.Country;
import app.shipping.countries.CountryRegistry;
import app.ui.HoverButton;
import app.ui.IconCache;

public class AlbumToolBar extends JToolBar
		implements EventHandler, Observer
{
	private MainWindow mainWindow;
	private Session session;

	private JButton newAlbumButton;
	private JButton slideshowButton;
	private JButton sendButton;
	private JButton orderPrintsButton;
	private JButton orderCanvasButton;
	private JButton orderBookButton;
	private JButton synchronizeButton;
	/**
	 * Status panel placed beside the synchronize button; it is built from the main window and not
	 * touched again by this class.
	 */
	private StatusBarPanel syncStatus;

	public AlbumToolBar(MainWindow parent){
		super();
		mainWindow = parent;
		setFloatable(false);		
		newAlbumButton = new HoverButton(
				Localizer.getInstance().getString("toolbar.button_create_album_label"),
				IconCache.getInstance().getIcon("newalbum",32));
		newAlbumButton.setActionCommand("new_album");
		// Buttons carry no logic of their own: the parent window receives the command string and
		// acts on it.
		newAlbumButton.addActionListener(parent);
		newAlbumButton.setToolTipText(
				Localizer.getInstance().getString("toolbar.button_create_album_tooltip"));
		add(newAlbumButton);
		add(Box.createHorizontalStrut(10));
		slideshowButton = new HoverButton(
				Localizer.getInstance().getString("toolbar.button_slideshow_label"),
				IconCache.getInstance().getIcon("presentation",32));
		slideshowButton.setActionCommand("presentation");
		slideshowButton.addActionListener(parent);
		slideshowButton.setToolTipText(
				Localizer.getInstance().getString("toolbar.button_slideshow_tooltip"));
		add(slideshowButton);
		add(Box.createHorizontalStrut(10));
		sendButton = new HoverButton(
				Localizer.getInstance().getString("toolbar.button_send_slideshow_label"),
				IconCache.getInstance().getIcon("share",32));
		sendButton.setActionCommand("send_mail");
		sendButton.addActionListener(parent);
		sendButton.setToolTipText(
				Localizer.getInstance().getString("toolbar.button_send_slideshow_tooltip"));
		add(sendButton);
		add(Box.createHorizontalStrut(10));
		// Country is looked up by the default locale's country code. Each hasLab test decides
		// whether an order button exists at all, so those fields may stay null.
		Country ctry = CountryRegistry.getInstance().getCountryList().getCountry(
				Locale.getDefault().getCountry());
		if (ctry.hasLab(1)){
			orderPrintsButton = new HoverButton(
					Localizer.getInstance().getString("cmenu.order"),
					IconCache.getInstance().getIcon("order",32));
			orderPrintsButton.setActionCommand("order_prints");
			orderPrintsButton.addActionListener(parent);
			orderPrintsButton.setToolTipText(
					Localizer.getInstance().getString("toolbar.button_order_tooltip"));
			add(orderPrintsButton);
			add(Box.createHorizontalStrut(10));
		}
		if (ctry.hasLab(3)){
			orderCanvasButton = new HoverButton(
					Localizer.getInstance().getString("cmenu.order_canvas"),
					IconCache.getInstance().getIcon("order_canvas",32));
			orderCanvasButton.setActionCommand("order_canvas");
			orderCanvasButton.addActionListener(parent);
			orderCanvasButton.setToolTipText(
					Localizer.getInstance().getString("cmenu.order_canvas_tip"));
			add(orderCanvasButton);
			add(Box.createHorizontalStrut(10));
		}
		if (ctry.hasLab(5)){
			orderBookButton = new HoverButton(
					Localizer.getInstance().getString("cmenu.order_book"),
					IconCache.getInstance().getIcon("order_book",32));
			orderBookButton.setActionCommand("order_book");
			orderBookButton.addActionListener(parent);
			orderBookButton.setToolTipText(
					Localizer.getInstance().getString("toolbar.button_order_book_tip"));
			add(orderBookButton);
			add(Box.createHorizontalStrut(10));
		}
		// add spring
		add(Box.createHorizontalGlue());
		// add status
		syncStatus = new StatusBarPanel(mainWindow);
		add(syncStatus);
		add(Box.createHorizontalStrut(5));
		// Icon-only button; the 5-unit struts on either side separate it from the status panel and
		// the toolbar's edge.
		synchronizeButton = new HoverButton(IconCache.getInstance().getIcon("synchronizing",16));
		synchronizeButton.setAlignmentX(LEFT_ALIGNMENT);
		synchronizeButton.setActionCommand("synchronize");
		synchronizeButton.addActionListener(parent);
		synchronizeButton.setToolTipText(
				Localizer.getInstance().getString("toolbar.button_synchronize_tooltip"));
		add(synchronizeButton);
		add(Box.createHorizontalStrut(5));
		mainWindow.addListener(this);
		// Session may be null before a profile is chosen; updateButtons then disables the
		// album-dependent buttons.
		session = mainWindow.getController().getCurrentProfile();
		if (session != null)
			session.addListener(this);
		updateButtons();
	}

	/**
	 * Reads the profile from the controller rather than the field. The null checks cover order
	 * buttons never created for this country. With zero albums or no session, slideshow, share,
	 * prints and canvas buttons are disabled.
	 */
	private void updateButtons(){
		Session session = mainWindow.getController().getCurrentProfile();
		if (session != null && session.getAlbumCount() > 0){
			if (slideshowButton != null)
				slideshowButton.setEnabled(true);
			if (sendButton != null)
				sendButton.setEnabled(true);
			if (orderPrintsButton != null)
				orderPrintsButton.setEnabled(true);
			if (orderCanvasButton != null)
				orderCanvasButton.setEnabled(true);
		} else {
			if (slideshowButton != null)
				slideshowButton.setEnabled(false);
			if (sendButton != null)
				sendButton.setEnabled(false);
			if (orderPrintsButton != null)
				orderPrintsButton.setEnabled(false);
			if (orderCanvasButton != null)
				orderCanvasButton.setEnabled(false);
		}
	} 

	/**
	 * Only type 30 is handled; every other event leaves the toolbar unchanged.
	 */
	public void handle(AppEvent event){
		// a new session replaces the observed one
		if (event.getType() == 30){
			if (session != null)
				session.removeListener(this);
			session = mainWindow.getController().getCurrentProfile();
			if (session != null)
				session.addListener(this);
			updateButtons();
		}
	} 
	
	/**
	 * Status 1 re-evaluates the buttons; other statuses leave them as they are.
	 */
	public void update(Session session,int status){
		if (status == 1)
			updateButtons();
	} 
	
}
