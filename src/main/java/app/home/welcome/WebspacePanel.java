/*
 * Shows links to the user's web pages and, once loaded in the background, up to five albums posted
 * by friends. The three page links are built immediately. The album list fills through a polling
 * cycle: ancestorAdded registers the panel with the slow poller, the first poll creates a
 * FriendsAlbumsReader for the current profile, and later polls wait until it reports loaded. The
 * poll that sees it loaded unregisters the task and adds one row per album. Every link routes its
 * command back to actionPerformed, which maps fixed commands to site pages and opens commands
 * beginning with "http:" as URLs. An event of type 30 from the host clears the list and the reader
 * so albums can be fetched again.
 */
package app.home.welcome;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.config.Kernel2;
import app.feed.AlbumEntry;
import app.feed.FriendsAlbumsReader;
import app.feed.SiteLinks;
import app.i18n.Localizer;
import app.poll.Pollable;
import app.poll.SlowPoller;
import app.ui.ColorPalette;
import app.ui.Fonts;
import app.ui.HeaderLabel;
import app.ui.IconCache;
import app.ui.LinkLabel;
import app.ui.WrappedLabel;
import app.browser2.AppEvent;
import app.browser2.EventHandler;
import app.browser2.ViewHost;

/**
 * Displays webspace links and friends' albums within Welcome Panel
 */
public class WebspacePanel extends JPanel implements ActionListener, AncestorListener, Pollable, EventHandler {
	
	/**
	 * Null until the first poll that has a profile; non-null means a fetch has started, which
	 * ancestorAdded uses to avoid registering the poller again.
	 */
	private FriendsAlbumsReader friendAlbums;
	
	/** List of albums posted by friends */
	private JPanel albumList;

	/**
	 * Build panel
	 * 
	 * @param context		reference application context
	 */
	public WebspacePanel(ViewHost context) {
		buildLayout();
		addAncestorListener(this);
		context.addListener(this);		
	}
	
	/**
     * Builds panel layout
     */
    private void buildLayout() {		
		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
				
		// Header
		HeaderLabel header = new HeaderLabel(Localizer.getInstance().getString("welcome.webspace_title"), 256);
		header.setBackground(ColorPalette.getInstance().getColor("welcome.title.background"));
		header.setAlignmentX(JLabel.LEFT_ALIGNMENT);
		add(header);
		add(Box.createVerticalStrut(10));
		
		JPanel linkPanel = new JPanel();
		linkPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));		
		linkPanel.setOpaque(false);
		linkPanel.setLayout(new BoxLayout(linkPanel, BoxLayout.Y_AXIS));
		linkPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		
		LinkLabel privateLink = new LinkLabel(Localizer.getInstance().getString("webspace.private_page"), IconCache.getInstance().getIcon("home", 16), this, "private_page");
		privateLink.setAlignmentX(JLabel.LEFT_ALIGNMENT);
		linkPanel.add(privateLink);
		linkPanel.add(Box.createVerticalStrut(5));
			
		LinkLabel publicLink = new LinkLabel(Localizer.getInstance().getString("webspace.public_page"), IconCache.getInstance().getIcon("sharedpage", 16), this, "shared_page");
		publicLink.setAlignmentX(JLabel.LEFT_ALIGNMENT);
		linkPanel.add(publicLink);
		linkPanel.add(Box.createVerticalStrut(5));
		
		LinkLabel communitiesLink = new LinkLabel(Localizer.getInstance().getString("webspace.communities"), IconCache.getInstance().getIcon("communities", 16), this, "communities");
		communitiesLink.setAlignmentX(JLabel.LEFT_ALIGNMENT);
		linkPanel.add(communitiesLink);
		linkPanel.add(Box.createVerticalStrut(10));
		
		add(linkPanel);
				
		// Friends albums
		albumList = new JPanel() {
			@Override
			public Dimension getMaximumSize() {
				
				// Maximum size is never larger than preferred size
				return super.getPreferredSize();
			}
		};
		albumList.setOpaque(false);
		albumList.setLayout(new BoxLayout(albumList, BoxLayout.Y_AXIS));
		albumList.setAlignmentX(JLabel.LEFT_ALIGNMENT);
		add(albumList);
		
		add(Box.createVerticalGlue());
    }

	/**
	 * Called on button clicks
	 *
	 * @param event			button event
	 */
	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		if ("private_page".equals(command)) {
			SiteLinks.openSitePage(Kernel2.getInstance().getCurrentProfile());				
		} else if ("shared_page".equals(command)) {
			SiteLinks.openUserPage(Kernel2.getInstance().getCurrentProfile());
		} else if ("communities".equals(command)) {
			SiteLinks.openCommunitiesPage(Kernel2.getInstance().getCurrentProfile());
		} else if (command.startsWith("http:")) {
			SiteLinks.openUrl(Kernel2.getInstance().getCurrentProfile(), command);
		}
	}
	
	/**
	 * Panel is now displayed ; start polling
	 */
	public void ancestorAdded(AncestorEvent event) {
		// Registers only while no reader exists; after a type 30 reset, this is also the path that
		// restarts polling when the panel is shown again.
		if (friendAlbums == null) {
			SlowPoller.getInstance().addTask(this);
		}
	}
	  
	/**
     * Panel is moved ; ignored
     */
    public void ancestorMoved(AncestorEvent event) {
	}
    
    /**
     * Panel is removed from container ; ignored
     */
	public void ancestorRemoved(AncestorEvent event) {		
	}
	
	/*
	 * Called by the slow poller to refresh the panel
	 */
	public void poll() {
		
		// Read web page
		if (friendAlbums == null && Kernel2.getInstance().getCurrentProfile() != null) {
			// This poll only starts the fetch; the load check happens on later polls. With no
			// profile yet, nothing happens and the task keeps polling until one appears.
			friendAlbums = new FriendsAlbumsReader(Kernel2.getInstance().getCurrentProfile());
		} else {
		
			if (friendAlbums != null && friendAlbums.isLoaded() == true) {
				// Removed before building rows, so the album list is filled at most once per
				// reader.
				SlowPoller.getInstance().removeTask(this);
				
				// Display albums
				Vector albums = friendAlbums.getAlbums();
				if (albums.size() > 0) {
					WrappedLabel friendLabel = new WrappedLabel(Localizer.getInstance().getString("welcome.webspace_friend_albums"), 256);
					friendLabel.setFont(Fonts.dialogBold12);
					friendLabel.setAntialias(true);
					friendLabel.setAlignmentX(JLabel.LEFT_ALIGNMENT);
					albumList.add(friendLabel);
					
					// At most five rows: with 8 albums the loop runs i = 0 to 4, with 3 it runs i
					// = 0 to 2.
					for (int i=0; i<Math.min(5, albums.size()); i++) {
						AlbumEntry entry = (AlbumEntry) albums.elementAt(i);
						
						JPanel albumPanel = new JPanel() {
							@Override
							public Dimension getMaximumSize() {
								// Keeps the full maximum width but caps height at the preferred
								// height, so the vertical BoxLayout does not stretch each row
								// taller.
								return new Dimension(super.getMaximumSize().width, super.getPreferredSize().height);
							};
						};
						albumPanel.setOpaque(false);
						albumPanel.setLayout(new BoxLayout(albumPanel, BoxLayout.X_AXIS));
						albumPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
						albumPanel.add(Box.createHorizontalStrut(10));
						
						LinkLabel albumLink = new LinkLabel(entry.getTitle(), this, entry.getLink()) {
							@Override
							public Dimension getMinimumSize() {
								// All three sizes cap width at 256 and use the label's own
								// preferred height; a title needing 400 pixels is held to 256, one
								// needing 120 keeps 120. Calling super avoids recursing into these
								// overrides.
								return new Dimension(Math.min(256, super.getPreferredSize().width), super.getPreferredSize().height);
							}
							@Override
							public Dimension getPreferredSize() {
								return new Dimension(Math.min(256, super.getPreferredSize().width), super.getPreferredSize().height);
							}
							@Override
							public Dimension getMaximumSize() {
								return new Dimension(Math.min(256, super.getPreferredSize().width), super.getPreferredSize().height);
							}
						};
						albumLink.setAlignmentX(JLabel.LEFT_ALIGNMENT);
						albumLink.setToolTipText(Localizer.getInstance().getString("welcome.webspace_view_webpage"));
						albumPanel.add(albumLink);
						albumPanel.add(Box.createHorizontalStrut(10));
						albumPanel.add(Box.createHorizontalGlue());
						
						// The slideshow command is the profile's web root URL followed by
						// "slideshow/", the album id and "/", which actionPerformed opens when it
						// starts with "http:".
						LinkLabel slideshowLink = new LinkLabel("", IconCache.getInstance().getIcon("presentation", 16), this, Kernel2.getInstance().getCurrentProfile().getUserInfo().getWebRootUrl()+"slideshow/"+entry.getAlbumId()+"/");
						slideshowLink.setToolTipText(Localizer.getInstance().getString("welcome.webspace_view_slideshow"));
						albumPanel.add(slideshowLink);
						
						albumList.add(albumPanel);
					}
					
					revalidate();
					repaint();
				}
			}
		}		
	}

   /**
     * Handle application events
     *
     * @param ev	application event
     */
    public void handle(AppEvent ev) {
        switch (ev.getType()) {
            case 30:
            	// Clearing the reader makes the next poll start a new fetch if the task is still
            	// registered; if polling has already stopped, it resumes only through
            	// ancestorAdded.
            	albumList.removeAll();
            	friendAlbums = null;
            	revalidate();
            	repaint();
                break;
        }
    }
}
