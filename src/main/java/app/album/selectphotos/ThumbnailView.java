/*
 * Draws a photo's thumbnail centred in a fixed 128 by 128 area, requesting it from the photo only
 * while some part of the view is visible. The request is dropped whenever the view is out of
 * sight, checked on paint, on moves and on a one-second timer, and whenever the photo reports a
 * new image, so the next visible paint asks again. Ancestor events start and stop the photo
 * listener, the component listener and the timer together.
 */
package app.album.selectphotos;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JComponent;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.gallery.photo.Photo;
import app.gallery.photo.PhotoListener;
import app.image.scaling.ImageLoadListener;
import app.image.scaling.ImageRequest;
import app.i18n.Localizer;
import app.ui.Fonts;
import app.ui.TextWrapper;

public class ThumbnailView extends JComponent implements AncestorListener, ImageLoadListener, ComponentListener, PhotoListener, ActionListener
{
	private Photo photo;
	private ItemPanel owner;
	private ImageRequest imageLoader;
	/**
	 * Non-zero values put a white veil over the image and a red message: 1 selects the too-big
	 * text, any other value the not-JPEG text.
	 */
	private int errorCode = 0;
	private javax.swing.Timer refreshTimer;

	public ThumbnailView(Photo pic, ItemPanel owner)
	{
		super();
		this.photo = pic;
		this.owner = owner;
		addAncestorListener(this);
		setFont(Fonts.dialogBold10);
	}

	public Dimension getMinimumSize()
	{
		return new Dimension(128,128);
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(128,128);
	}

	public Dimension getMaximumSize()
	{
		return new Dimension(128,128);
	}

	public void paint(Graphics g)
	{
		// A zero-size visible rectangle means the view is off screen, so no thumbnail is requested
		// and any held request is released.
		if( getVisibleRect().width != 0 && getVisibleRect().height != 0 ) {
			if( imageLoader == null ) {
				imageLoader = photo.getThumbnail(128);
				if( imageLoader != null )
					imageLoader.addListener(this);
			}
			
			if( imageLoader != null )
			{
				Image img = imageLoader.getImage();
				if( img != null )
				{
					// Centres the image; e.g. a 96 by 72 thumbnail in the 128 px view is drawn at
					// (16, 28).
					g.drawImage(img, (getWidth() - img.getWidth(this)) / 2, (getHeight() - img.getHeight(this)) / 2, this);

					if( errorCode != 0 ) {
						g.setColor(new Color(255,255,255,224));
						g.fillRect((getWidth() - img.getWidth(this)) / 2, (getHeight() - img.getHeight(this)) / 2, img.getWidth(this), img.getHeight(this));
					}
				}
			}

			if( errorCode != 0 ) {
				String err = Localizer.getInstance().getString("wizard_newalbum.step_selectphotos_not_jpeg_file");
				if( errorCode == 1 ) 
					err = Localizer.getInstance().getString("wizard_newalbum.step_selectphotos_picture_too_big");
				g.setColor(new Color(192,0,0));
				g.setFont(Fonts.dialogBold10);
				TextWrapper.drawWrapped(err, g, 2, 7 + getHeight() / 2, getWidth() - 4, this);
			}

			// Release the request so the next paint asks for a new one
			if( imageLoader != null && imageLoader.getState() == 3 ) {
				imageLoader.removeListener(this);
				imageLoader = null;
			}
		} else {
			if( imageLoader != null )
				imageLoader.removeListener(this);
			imageLoader = null;
		}
	}

	/**
	 * Starts listening to the photo and starts the refresh timer.
	 */
	public void ancestorAdded(AncestorEvent event) {
		addComponentListener(this);
		photo.addListener(this);

		// A new timer is made on each add and stopped in ancestorRemoved; it calls actionPerformed
		// every 1000 ms on the event dispatch thread.
		refreshTimer = new javax.swing.Timer(1000, this);
		refreshTimer.setRepeats(true);
		refreshTimer.start();
	}
	
	public void ancestorMoved(AncestorEvent event) {
	}
	
	public void ancestorRemoved(AncestorEvent event) {
		if( imageLoader != null )
			imageLoader.removeListener(this);
		imageLoader = null;
		
		if( refreshTimer != null ) {
			refreshTimer.stop();
			refreshTimer = null;
		}
		removeComponentListener(this);
		photo.removeListener(this);
	}

	/**
	 * Called by the request when it has image data; the repaint lets paint pick it up.
	 */
	public void onImageReady(ImageRequest request)
	{
		repaint();
	}

	public void componentResized(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
		if( getVisibleRect().width == 0 || getVisibleRect().height == 0 ) {
			if( imageLoader != null )
				imageLoader.removeListener(this);
			imageLoader = null;
		}
	}
	public void componentShown(ComponentEvent e) {
	}
	public void componentHidden(ComponentEvent e) {
	}

	/**
	 * The photo's own image changed, so the old request is dropped and the repaint asks for a new
	 * one.
	 */
	public void onImageReady(Photo photo) {
		
		if( imageLoader != null )
			imageLoader.removeListener(this);
		imageLoader = null;

		repaint();
	}

	/**
	 * Timer tick that catches views scrolled out of sight without a paint or move event and
	 * releases their request.
	 */
	public void actionPerformed(ActionEvent e) {
		if( getVisibleRect().width == 0 || getVisibleRect().height == 0 ) {
			if( imageLoader != null )
				imageLoader.removeListener(this);
			imageLoader = null;
		}
	}
}
