/*
 * Modal dialog that makes sure the high-resolution originals of one photo or of a list of photos
 * are present before the caller goes on. showDialog returns true at once when nothing is missing.
 * Otherwise it queues the missing downloads with the scheduler from ManagerRegistry, shows the
 * "Download" card and blocks in setVisible until the dialog is disposed. While the download panel
 * is in the hierarchy the dialog is a SlowPoller task. poll watches the scheduler, moves the bar,
 * and either closes with confirmed set or switches to the "Failure" card. The returned flag is
 * true after every download succeeds or when the user picks the low-res option.
 */
package app.download;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.poll.Pollable;
import app.poll.SlowPoller;
import app.support.SwingUtils;
import app.ui.AnimatedProgressBar;
import app.ui.IconCache;
import app.ui.WrappedLabel;
import app.core.PhotoItem;
import app.browser2.ViewHost;
import app.service.ManagerRegistry;
import app.i18n.Localizer;

public class DownloadDialog extends JDialog 
    implements WindowListener, Pollable, AncestorListener,
	        ActionListener {

    private ViewHost context;
    /**
     * Only one of photo and photos is set, depending on the constructor; the methods branch on
     * photo being null to choose single or multiple mode.
     */
    private PhotoItem photo;
    private Vector photos;
	
    private JPanel cards;
    private CardLayout cardLayout;
	
    private AnimatedProgressBar progressBar;
	
    /**
     * Result of showDialog. It is set true only by a successful poll or the "proceed" button, so
     * cancelling or closing the window leaves it false.
     */
    private boolean confirmed = false;
	
    public DownloadDialog (ViewHost context, PhotoItem photo) {

	super (context.getFrame(), true);

	this.context = context;
	this.photo = photo;
	
	// Closing the window goes through windowClosing, which disposes without touching confirmed, so
	// a close counts as a refusal.
	setDefaultCloseOperation (DO_NOTHING_ON_CLOSE);
	addWindowListener (this);
		
	setTitle (Localizer.getInstance().getString("downloadoriginal.title"));

	setResizable (false);
    }

    public DownloadDialog (ViewHost context, Vector photos) {

	super (context.getFrame(), true);

	this.context = context;
	this.photos = photos;
	
	setDefaultCloseOperation (DO_NOTHING_ON_CLOSE);
	addWindowListener (this);
		
	setTitle (Localizer.getInstance().getString("downloadoriginal.title"));

    }

    /**
     * The dialog is modal, so the setVisible(true) call further down does not return until poll or
     * a button handler disposes the dialog.
     */
    public boolean showDialog() {

	if (photo != null) {

	    // Nothing to download: the dialog is disposed without being shown and returns true, and
	    // queueAddToLists is not called on this path.
	    if (photo.hasHighRes()) {
		dispose();
		return true;
	    }
	    
	    buildCards();
	    
	    // When the two checksums differ, no download is queued and the failure card is shown
	    // straight away.
	    if (photo.getOriginalChecksum() != photo.getHrChecksum()) {
		cardLayout.show (cards,"Failure");
	    } else {
		cardLayout.show (cards,"Download");
		ManagerRegistry.getInstance().getManager(context.getPreferences()).getOriginalDownloadScheduler().schedule (photo);
		ManagerRegistry.getInstance().getManager(context.getPreferences()).getOriginalDownloadScheduler().enqueue (photo);
	    }
	    
	} else {
	    
	    // skip the dialog when every photo already has its high-res copy
	    
	    boolean hasOneMissing = false;
	    for (int i=0; i<photos.size(); i++) 
		if (!((PhotoItem)photos.elementAt(i)).hasHighRes())
		    hasOneMissing = true;
	    
	    if (!hasOneMissing) {
		dispose();
		return true;
	    }

	    buildCards();
	    
	    // Only photos whose checksums match are queued. The others are never scheduled, so poll
	    // counts them as finished without a high-res copy, which ends on the failure card.
	    for (int i=0; i<photos.size(); i++) {
		PhotoItem photo = ((PhotoItem)photos.elementAt(i));
		if (photo.getOriginalChecksum() == photo.getHrChecksum()) {
		    ManagerRegistry.getInstance().getManager(context.getPreferences()).getOriginalDownloadScheduler().schedule (photo);
		    ManagerRegistry.getInstance().getManager(context.getPreferences()).getOriginalDownloadScheduler().enqueue (photo);
		}
	    }
	    
	    cardLayout.show (cards, "Download");

	}

	pack();	
	SwingUtils.centerWindowOn (this, context.getFrame());
	setVisible (true);

	// Runs once the modal dialog has closed, whatever value confirmed ends up with.
	if (photo != null) {
	    
	    photo.queueAddToLists();

	} else {

	    for (int i=0; i<photos.size(); i++) 
		((PhotoItem)photos.elementAt(i)).queueAddToLists();

	}

	return confirmed;
	
    }
    
    /**
     * Both cards are built up front so that poll and actionPerformed can switch between them by
     * the names "Download" and "Failure".
     */
    private void buildCards() {

	cards = new JPanel();
	cards.setLayout (cardLayout = new CardLayout());

	cards.add (buildDownloadPanel(), "Download");
	cards.add (buildFailurePanel(), "Failure");
	
	getContentPane().add (cards);

    }
    
    /**
     * The proceed button closes with confirmed true so the caller continues with the
     * low-resolution images; cancel closes with false.
     */
    private JPanel buildFailurePanel() {

	JPanel panel = new JPanel();
	panel.setBorder (BorderFactory.createEmptyBorder(10,10,10,10));
	panel.setLayout (new BoxLayout (panel, BoxLayout.Y_AXIS));

	WrappedLabel label;
	if (photo != null) 
	    label = new WrappedLabel (Localizer.getInstance().getString("downloadoriginal.not_available"),384);
	else 
	    label = new WrappedLabel (Localizer.getInstance().getString("downloadoriginal.not_available_multiple"),384);
	label.setAlignmentX (WrappedLabel.LEFT_ALIGNMENT);
	panel.add (label);
	
	panel.add (Box.createVerticalStrut(10));
	
	JPanel buttons = new JPanel();
	buttons.setAlignmentX (JPanel.LEFT_ALIGNMENT);
	buttons.setLayout (new BoxLayout (buttons, BoxLayout.X_AXIS));
	buttons.add (Box.createHorizontalGlue());
	
	JButton wrap;

	wrap = SwingUtils.createButton (Localizer.getInstance().getString("downloadoriginal.proceed_lowres"), IconCache.getInstance().getIcon("check",24));
	wrap.setActionCommand ("proceed");
	wrap.addActionListener (this);
	buttons.add (wrap);
	
	buttons.add (Box.createHorizontalStrut(10));

	wrap = SwingUtils.createButton (Localizer.getInstance().getString("koffeeware.cancel"), IconCache.getInstance().getIcon("cancel",24));
	wrap.setActionCommand ("cancel");
	wrap.addActionListener (this);
	buttons.add (wrap);
	
	panel.add (buttons);
	
	return panel;

    }
    
    private JPanel buildDownloadPanel() {

	JPanel panel = new JPanel();
	panel.setBorder (BorderFactory.createEmptyBorder(10,10,10,10));
	panel.setLayout (new BoxLayout (panel, BoxLayout.Y_AXIS));

	WrappedLabel label;
	if (photo != null) 
	    label = new WrappedLabel (Localizer.getInstance().getString("downloadoriginal.downloading"),384);
	else 
	    label = new WrappedLabel (Localizer.getInstance().getString("downloadoriginal.downloading_multiple"),384);
	label.setAlignmentX (WrappedLabel.LEFT_ALIGNMENT);
	panel.add (label);
	
	panel.add (Box.createVerticalStrut(10));
	
	JPanel buttons = new JPanel();
	buttons.setAlignmentX (JPanel.LEFT_ALIGNMENT);
	buttons.setLayout (new BoxLayout (buttons, BoxLayout.X_AXIS));
	
	progressBar = new AnimatedProgressBar();
	buttons.add (progressBar);

	buttons.add (Box.createHorizontalStrut (10));

	buttons.add (Box.createHorizontalGlue());
	
	JButton wrap;

	wrap = SwingUtils.createButton (Localizer.getInstance().getString("koffeeware.cancel"), IconCache.getInstance().getIcon("cancel",24));
	wrap.setActionCommand ("cancel_download");
	wrap.addActionListener (this);
	buttons.add (wrap);
	
	panel.add (buttons);

	// Ties polling to this panel: ancestorAdded registers the dialog with SlowPoller and
	// ancestorRemoved unregisters it.
	panel.addAncestorListener (this);
	
	return panel;

    }
    
    public void windowOpened (WindowEvent e) { }
    
    public void windowClosing (WindowEvent e) {
	setVisible (false);
	dispose();
    }
	
    public void windowClosed (WindowEvent e) { }
    public void windowIconified (WindowEvent e) { }
    public void windowDeiconified (WindowEvent e) { }
    public void windowActivated (WindowEvent e) { }
    public void windowDeactivated (WindowEvent e) { }

    /**
     * Single mode has four states. A high-res copy means success and close. Being the scheduler's
     * current item means the bar is updated. Being still scheduled means keep waiting. Anything
     * else means the download failed, so the failure card is shown and polling stops.
     */
    public void poll() {

	if (photo != null) {

	    // watch download
	    
	    if (photo.hasHighRes()) {

		confirmed = true;
		
		SlowPoller.getInstance().removeTask (this);

		setVisible (false);
		dispose();
		
	    } else if (ManagerRegistry.getInstance().getManager(context.getPreferences()).getOriginalDownloadScheduler().getCurrentItem()==photo) {
	
		// still downloading
		
		progressBar.setValue ((int)ManagerRegistry.getInstance().getManager(context.getPreferences()).getOriginalDownloadScheduler().getCurrentProgress());
		
	    } else if (ManagerRegistry.getInstance().getManager(context.getPreferences()).getOriginalDownloadScheduler().isScheduled (photo) ||
		       photo.hasHighRes()) {
		
		// waiting in queue or download complete
		
	    } else {
		
		// download failed
		
		cardLayout.show (cards, "Failure");
		SlowPoller.getInstance().removeTask (this);
		
	    }

	} else {

	    // completed counts photos that are no longer pending, either downloaded or neither current
	    // nor scheduled. actualCompleted counts only the downloaded ones. progress holds the
	    // scheduler's progress for the one photo being fetched.
	    int completed = 0;
	    int actualCompleted = 0;
	    int progress = 0;

	    for (int i=0; i<photos.size(); i++) {

		PhotoItem photo = (PhotoItem)photos.elementAt(i);
		
		if (photo.hasHighRes()) {
		    completed++;
		    actualCompleted++;
		}
		
		else if (ManagerRegistry.getInstance().getManager(context.getPreferences()).getOriginalDownloadScheduler().getCurrentItem()==photo)

		    // still downloading
		
		    progress = (int)ManagerRegistry.getInstance().getManager(context.getPreferences()).getOriginalDownloadScheduler().getCurrentProgress();

		else if (ManagerRegistry.getInstance().getManager(context.getPreferences()).getOriginalDownloadScheduler().isScheduled (photo) ||
			 photo.hasHighRes()) 
		    
		    ; // waiting in queue or download complete
		    
		else 
		    completed++;

	    }
	    
	    // The bar shows whole finished photos plus a share of the current one. With 4 photos, 1
	    // finished and a current progress of 50, the value is 100/4 + 50/4 = 25 + 12 = 37.
	    if (photos.size() > 0) 	    
		progressBar.setValue (((completed*100)/photos.size()) + ((progress/photos.size())));
	    
	    // When every photo is finished and all were downloaded, the dialog succeeds. When every
	    // photo is finished but some were not downloaded, it shows the failure card and stops
	    // polling, leaving the user to proceed or cancel.
	    if (completed == photos.size() && actualCompleted == completed) {

		confirmed = true;
		
		SlowPoller.getInstance().removeTask (this);

		setVisible (false);
		dispose();
		
	    } else if (completed == photos.size()) {

		cardLayout.show (cards, "Failure");
		SlowPoller.getInstance().removeTask (this);

	    }

	}
	
    }

    public void ancestorAdded (AncestorEvent event) {
	SlowPoller.getInstance().addTask (this);
    }
    public void ancestorRemoved (AncestorEvent event) {
	SlowPoller.getInstance().removeTask (this);
    }
    public void ancestorMoved (AncestorEvent event) {
    }
    
    public void actionPerformed (ActionEvent ev) { 

	String cmd = ev.getActionCommand();

	// Cancelling a download only switches to the failure card; the dialog stays open for the
	// proceed or cancel choice, and queued downloads are not withdrawn here.
	if ("cancel_download".equals (cmd)) {
	    
	    cardLayout.show (cards, "Failure");
	    SlowPoller.getInstance().removeTask (this);

	} else if ("cancel".equals (cmd)) {

	    confirmed = false;

	    setVisible (false);
	    dispose();

	} else if ("proceed".equals (cmd)) {

	    confirmed = true;

	    setVisible (false);
	    dispose();

	}

    }

}
