/*
 * Keeps one shared splash window that shows an image, sized to it and centered. display replaces
 * any open window; hide disposes it, and does nothing when none is shown.
 */
package app.ui.splash;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

import javax.swing.JWindow;

import app.support.SwingUtils;

/**
 * A class for showing the startup splash screen. 
 */
public class SplashScreen
{
	private static SplashScreen instance;
	
	/**
	 * Lazily creates the single instance, and synchronized makes concurrent first calls share one
	 * object.
	 */
	public static synchronized SplashScreen getInstance()
	{
		if (instance == null)
			instance = new SplashScreen();
		return instance;
	}
	
	private JWindow window;

	private SplashScreen() {}
	
	public void display(final Image image)
	{
		if (window != null)
		{
			window.dispose();
		}
		
		// Initialize the splash frame.
		window = new JWindow()
		{
			public void paint(Graphics g)
			{
				g.drawImage(image, 0, 0, this);
			} 
		};

	    // Waiting for the image to load means getWidth and getHeight below return real sizes
	    // rather than -1.
	    MediaTracker mt = new MediaTracker(window);
	    mt.addImage(image, 0);
	    try { mt.waitForAll(); } catch (InterruptedException ie) { }

	    window.setSize(
	    	image.getWidth(window),
	    	image.getHeight(window));

	    SwingUtils.centerWindow(window);
	    window.setVisible(true);
	}
	
	public void hide()
	{
		if (window != null)
		{
			window.dispose();
			window = null;
		}
	}
}
