/*
 * Component that shows the session image scaled to fit the panel with a 2-pixel margin, centred on
 * black and optionally darkened outside a selection rectangle. Painting first uses plain Graphics
 * scaling. When the source image changes or the panel size drifts from the cached copy, paint sets
 * a flag, and the next poll builds a smooth scaled instance, waits for it with a MediaTracker and
 * repaints. poll also mirrors dialog.isModified() into a clock icon. The panel registers with
 * Poller when it enters a displayed hierarchy, and on removal it unregisters and calls
 * session.unregister().
 */
package app.valnozo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.poll.Poller;
import app.poll.Pollable;
import app.ui.IconCache;

public class ImagePanel extends JComponent 
    implements AncestorListener, Pollable, MouseListener, MouseMotionListener {
    
    private FixDialog dialog;
    private PreviewImage session;
	
    private boolean ready = false;

    private Image image, scaledImage;
    private boolean needsRescale = false;

    private boolean busy = false;
    private Icon busyIcon = IconCache.getInstance().getIcon("clock",16);

    private boolean selecting = false;
    /**
     * Selection values are fractions of the displayed image, so the defaults frame a centred
     * rectangle half as wide and half as tall as the image.
     */
    private double selectX = 0.25, selectY = 0.25, selectWidth = 0.5, selectHeight = 0.5;

    private int pointerX = 0;
    private int pointerMode = 0;
    private int pointerY = 0;

    public ImagePanel (FixDialog dialog, PreviewImage session) {

	this.dialog = dialog;
	this.session = session;
	
	session.setView (this);
		
	setMinimumSize (new Dimension (256,192));
	setPreferredSize (new Dimension (700,500));
	setMaximumSize (new Dimension (65536,65536));

	addAncestorListener (this);
	
    }

    public void paint (Graphics g) {

	int width = getWidth(), height = getHeight();

	g.setColor (Color.black);
	g.fillRect (0, 0, width, height);

	int resizeWidth, resizeHeight;
	double resizeRatio;

	// A new image from the session drops the cached scaled copy and is drawn with Graphics scaling
	// until poll produces a smooth one.
	if (image != session.getImage()) {
		
	    image = session.getImage();
	    scaledImage = null;
	    drawImage (g, image);
	    markRescale();
	    	    
	} else if (image != null) {

	    resizeWidth = image.getWidth (null);
	    resizeHeight = image.getHeight (null);

	    // The fit ratio is the smaller of the two axes after a 4-pixel margin. A 1400x1000 image
	    // in a 704x504 panel gives min(700/1400, 500/1000) = 0.5, so it is drawn at 700x500.
	    resizeRatio = Math.min ((double)(width-4)/(double)resizeWidth,
				    (double)(height-4)/(double)resizeHeight);

	    resizeWidth = (int)(resizeWidth*resizeRatio);
	    resizeHeight = (int)(resizeHeight*resizeRatio);

	    if (scaledImage != null) {

		// More than 2 pixels of total difference between the wanted size and the cached copy
		// triggers a new smooth rescale; meanwhile the stale copy is still drawn, stretched by
		// Graphics.
		if (Math.abs (resizeWidth - scaledImage.getWidth (null)) +
		    Math.abs (resizeHeight - scaledImage.getHeight (null)) > 2) {
		    drawImage (g, scaledImage);
		    markRescale();
		} else {
		    drawImage (g, scaledImage);
		}

	    } else if (image != null) {

		drawImage (g, image);

	    }
	    
	}

	if (busy)

	    g.drawImage (((ImageIcon)busyIcon).getImage(), 4, getHeight()-20, this);

    }


    private void drawImage (Graphics g, Image tmpImg) {

	if (tmpImg == null) return;

	int width = getWidth(), height = getHeight();

	int resizeWidth = tmpImg.getWidth (null);
	int resizeHeight = tmpImg.getHeight (null);
	
	double resizeRatio = Math.min ((double)(width-4)/(double)resizeWidth,
				       (double)(height-4)/(double)resizeHeight);
	
	resizeWidth = (int)(resizeWidth*resizeRatio);
	resizeHeight = (int)(resizeHeight*resizeRatio);

	// Draws the image, darkens the whole panel with 50% black, then redraws the image clipped to
	// the selection so only that area stays bright. The clip is one pixel wider and taller than
	// the outline drawn afterwards, so the outline lies inside the bright area.
	if (selecting && selectWidth > 0.0 && selectHeight > 0.0) {

	    g.drawImage (tmpImg, width/2 - resizeWidth/2, height/2 - resizeHeight/2,
			 resizeWidth, resizeHeight, this);

	    g.setColor (new Color (0,0,0,128));
	    g.fillRect (0, 0, getWidth(), getHeight());
	    
	    Shape clip = g.getClip();
	    g.clipRect (width/2 - resizeWidth/2 + (int)(resizeWidth*selectX),
			height/2 - resizeHeight/2 + (int)(resizeHeight*selectY),
			(int)(resizeWidth*selectWidth)+1, (int)(resizeHeight*selectHeight)+1);

	    g.drawImage (tmpImg, width/2 - resizeWidth/2, height/2 - resizeHeight/2,
			 resizeWidth, resizeHeight, this);

	    g.setClip (clip);

	    g.setColor (new Color (255,255,255,128));
	    g.drawRect (width/2 - resizeWidth/2 + (int)(resizeWidth*selectX),
			height/2 - resizeHeight/2 + (int)(resizeHeight*selectY),
			(int)(resizeWidth*selectWidth), (int)(resizeHeight*selectHeight));

	} else {	    

	    g.drawImage (tmpImg, width/2 - resizeWidth/2, height/2 - resizeHeight/2,
			 resizeWidth, resizeHeight, this);

	}

    }

    private void markRescale() {
	needsRescale = true;
    }	

    public void poll() {

	if (needsRescale) {
	    
	    needsRescale = false;

	    int width = getWidth(), height = getHeight();
	    int resizeWidth = image.getWidth (null);
	    int resizeHeight = image.getHeight (null);
	    
	    double resizeRatio = Math.min ((double)(width-4)/(double)resizeWidth,
					   (double)(height-4)/(double)resizeHeight);

	    // Uses the same fit ratio as paint, so the new copy passes paint's 2-pixel check at the
	    // current size.
	    scaledImage = image.getScaledInstance
		((int)(resizeWidth*resizeRatio),
		 (int)(resizeHeight*resizeRatio),
		 image.SCALE_SMOOTH);

	    // waitForAll blocks until the scaled instance is fully produced, so the repaint draws a
	    // complete image; an interrupt just ends the wait early.
	    MediaTracker tracker = new MediaTracker (this);
	    tracker.addImage (scaledImage, 0);
	    try {
		tracker.waitForAll();
	    } catch (InterruptedException ex) { }
	    
	    repaint();

	}

	// Repaints only when the modified state flips, to show or hide the clock icon.
	if (busy != dialog.isModified()) {
	    busy = dialog.isModified();
	    repaint();
	}

    }
    
    public void ancestorAdded (AncestorEvent event) {
	Poller.getInstance().addTask (this);
    }
    public void ancestorMoved (AncestorEvent event) { }
    /**
     * Leaving the hierarchy stops polling and ends the session's link to this view.
     */
    public void ancestorRemoved (AncestorEvent event) {
	Poller.getInstance().removeTask (this);
	session.unregister();
    }

    public void mouseClicked (MouseEvent e) { }
    public void mousePressed (MouseEvent e) { }
    public void mouseReleased (MouseEvent e) { }
    public void mouseEntered (MouseEvent e) { }
    public void mouseExited (MouseEvent e) { }
    public void mouseDragged (MouseEvent e) { }
    public void mouseMoved (MouseEvent e) { }
    
}
