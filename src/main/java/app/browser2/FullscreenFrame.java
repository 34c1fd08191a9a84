package app.browser2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JWindow;

import app.support.AppDirectories;
import app.support.Platform;

/**
 * use to display an exclusive fullscreen window
 */
public class FullscreenFrame {
	private Window window;
	private JPanel panel;
	private boolean fullscreen;
	private ViewHost host;

	/**
	 * create a fullscreen frame
	 * @param host
	 */
	public FullscreenFrame(ViewHost host) {
		this(host, false);
	}

	/**
	 * create fullscreen frame
	 * @param host
	 * @param client true to force a JFrame, except on platform type 1
	 */
	public FullscreenFrame(ViewHost host, boolean client) {
		this.host = host;

		// check preferences to see if frame is preferred
		fullscreen = AppDirectories.getInstance().getPreferences().getBoolean("fullscreen.modeframe", false);	

		// force JFrame when requested, except on platform type 1
		if (Platform.getInstance().getType() != 1 && client) {
			fullscreen = true;
		}

		createWindow();
	}

	/**
	 * create window
	 */
	public void createWindow() {
		if (fullscreen) {
			// maximized frame
			window = new JFrame();
			((JFrame) window).setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			panel = new JPanel();
			panel.setLayout(new BorderLayout());
			((JFrame) window).getContentPane().add(panel);
		} else {
			// undecorated window owned by the main frame
			window = new JWindow(host.getFrame());
			panel = new JPanel();
			panel.setLayout(new BorderLayout());
			((JWindow) window).getContentPane().add(panel);
		}
	}

	/**
	 * set window content
	 * @param p
	 */
	public void setContent(JPanel p) {
		// add content to window
		panel.removeAll();
		panel.add(p, BorderLayout.CENTER);

		if (!window.isVisible()) {
			Dimension size = window.getToolkit().getScreenSize();
			window.setSize(new Dimension(size.width, size.height));
			window.setLocation(0, 0);
			window.doLayout();
		} else {
			window.invalidate();
			window.validate();
			window.repaint();
		}
	}

	/**
	 * show window
	 */
	public void show() {
		if (fullscreen) {
			window.setVisible(true);
			((JFrame) window).setExtendedState(Frame.MAXIMIZED_HORIZ | Frame.MAXIMIZED_VERT);	
		} else {
			if (Platform.getInstance().getType() != 1) {
				GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
				GraphicsDevice fullscreen = env.getScreenDevices()[0];
				fullscreen.setFullScreenWindow(window);
			} else {
				window.setVisible(true);
				window.toFront();
			}
		}
 
		try {
			Thread.sleep(500);
		} catch (InterruptedException x) {

		}

		if (Platform.getInstance().getType() == 1) {
			window.setVisible(true);
			window.requestFocus();
		}
	}

	/**
	 * close window
	 */
	public void close() {
		if (!fullscreen) {
			if (Platform.getInstance().getType() != 1) {
				GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();

				if (env != null) {
					GraphicsDevice[] devices = env.getScreenDevices();

					if (devices != null && devices.length > 0 && devices[0] != null) {
						devices[0].setFullScreenWindow(null);
					}
				}
			}
		}

		window.dispose();
	}
}
