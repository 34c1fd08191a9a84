/*
 * Swing helpers that adapt widgets to the host type reported by Platform, position windows, build
 * BoxLayout rows, and find frames. On Mac the button, menu and menu-item builders drop icons and
 * shortcuts use Meta; elsewhere icons are kept and Ctrl is used. createLabeledRow and
 * createCenteredRow return non-opaque, left-aligned panels whose maximum height is held at their
 * preferred height, so a vertical BoxLayout does not stretch them.
 */
package app.support;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class SwingUtils {
	public static void applyLookAndFeel() {
		// Other platforms keep the default look and feel; any failure is swallowed and leaves the
		// current one in place.
		if(Platform.getInstance().getType() == Platform.WINDOWS) {
			try {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			} catch (Exception e) {	}
		} else if(Platform.getInstance().getType() == Platform.LINUX) {
			try {
			    UIManager.setLookAndFeel("com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel");
			} catch (Throwable t) {
				try {
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				} catch (Throwable t2) {/*give up*/}
			}
		}
	}

	public static void centerWindow(Window w) {
		Dimension d=w.getToolkit().getScreenSize();
		Dimension wd=w.getSize();
		// A window larger than the screen is shrunk first; e.g. an 800×600 window on a 1920×1080
		// screen lands at (560, 240).
		if(wd.width > Toolkit.getDefaultToolkit().getScreenSize().width || wd.height > Toolkit.getDefaultToolkit().getScreenSize().height) {
			w.setSize(Math.min(wd.width,Toolkit.getDefaultToolkit().getScreenSize().width), Math.min(wd.height, Toolkit.getDefaultToolkit().getScreenSize().height));
			wd=w.getSize();
		}
		w.setLocation(Math.max(0, (d.width/2)-(wd.width/2)), Math.max(0, (d.height/2)-(wd.height/2)));
	}

	public static void centerWindowOn(Window ww, Window w) {
		// getLocationOnScreen needs a showing component, so without one the window is centred on
		// the screen.
		if(w == null || (!w.isShowing())) {
			centerWindow(ww);
			return;
		} else {
			Point location = w.getLocationOnScreen();
			Dimension size = w.getSize();
			location.x += size.width/2;
			location.y += size.height/2;
			Dimension wd=ww.getSize();
			if(wd.width > Toolkit.getDefaultToolkit().getScreenSize().width || wd.height > Toolkit.getDefaultToolkit().getScreenSize().height) {
				ww.setSize(Math.min(wd.width,Toolkit.getDefaultToolkit().getScreenSize().width), Math.min(wd.height, Toolkit.getDefaultToolkit().getScreenSize().height));
				wd=ww.getSize();
			}
			// E.g. w at (100,100) sized 400×300 has centre (300,250); a 200×100 ww goes to
			// (200,200). Clamping at 0 keeps the top-left on screen.
			ww.setLocation(Math.max(0, location.x-(wd.width/2)), Math.max(0, location.y-(wd.height/2)));
		}
	}

	public static JButton createButton(String s, Icon icon) {
		if(Platform.getInstance().getType() == Platform.MAC) {
			return new JButton(s);
		} else {
			return new JButton(s, icon);
		}
	}
	
	public static void setButtonTextAndIcon(JButton button, String s, Icon icon) {
		button.setText(s);
		// On Mac any icon already on the button is left unchanged.
		if(Platform.getInstance().getType() != Platform.MAC) {
			button.setIcon(icon);
		}
	}
	
	public static JMenuItem createMenuItem(String s, Icon icon) {
		if(Platform.getInstance().getType() == Platform.MAC) {
			return new JMenuItem(s);
		} else {
			return new JMenuItem(s, icon);
		}
	}
	
	public static JMenu createMenu(String s, Icon icon) {
		if(Platform.getInstance().getType() == Platform.MAC) {
			return new JMenu(s);
		} else {
			JMenu rval = new JMenu(s);
			rval.setIcon(icon);
			return rval;
		}
	}

	public static JPanel createLabeledRow(String label, Icon icon, JComponent comp) {
		JPanel rval = new JPanel() {
			// Width stays unbounded while height is pinned to preferred, so the row fills width
			// but never grows taller.
			public Dimension getMaximumSize() {
				Dimension d1 = super.getPreferredSize();
				Dimension d2 = super.getMaximumSize();
				Dimension max = new Dimension(d2.width, d1.height);
				return max;
			}
		};

		rval.setOpaque(false);
		rval.setLayout(new BoxLayout(rval, BoxLayout.Y_AXIS));
		rval.setAlignmentX(0.0f);

		JLabel mylabel = new JLabel(label, icon, SwingConstants.LEFT);
		mylabel.setAlignmentX(0.0f);
		rval.add(mylabel);
		
		JPanel padded = new JPanel();
		padded.setOpaque(false);
		padded.setLayout(new BoxLayout(padded, BoxLayout.X_AXIS));
		padded.setAlignmentX(0.0f);
		// Needs a non-null icon; the strut of icon width plus 4, the default JLabel icon-text gap,
		// indents comp under the label's text.
		padded.add(Box.createHorizontalStrut(icon.getIconWidth() + 4));
		padded.add(comp);
		
		rval.add(padded);
		return rval;
	}

	public static JPanel createIconRow(Icon icon, JComponent comp) {
		JPanel rval = new JPanel();
		rval.setOpaque(false);
		rval.setLayout(new BoxLayout(rval, BoxLayout.X_AXIS));
		rval.setAlignmentX(0.0f);

		JLabel iconlabel = new JLabel(icon, SwingConstants.LEFT);
		// Both children are top-aligned so the icon sits at the top edge when comp is taller.
		iconlabel.setAlignmentY(0.0f);
		rval.add(iconlabel);
		rval.add(Box.createHorizontalStrut(4));
		comp.setAlignmentY(0.0f);
		rval.add(comp);
		return rval;
	}

	public static int getMenuShortcutKeyMask() {
		if(Platform.getInstance().getType() == Platform.MAC) {
			// META_MASK is the Command key on Mac.
			return InputEvent.META_MASK;
		} else {
			return InputEvent.CTRL_MASK;
		}
	}

	public static JPanel createCenteredRow(JComponent comp) {
		JPanel rval = new JPanel() {
			public Dimension getMaximumSize() {
				Dimension max = super.getMaximumSize();
				Dimension pref = super.getPreferredSize();
				return new Dimension(max.width, pref.height);
			}
		};
		rval.setOpaque(false);
		rval.setLayout(new BoxLayout(rval, BoxLayout.X_AXIS));
		// Glue on each side splits spare width equally, centring comp.
		rval.add(Box.createHorizontalGlue());
		rval.add(comp);
		rval.add(Box.createHorizontalGlue());
		rval.setAlignmentX(0.0f);
		return rval;
	}

	/**
	 * Holds the java.util.List class, loaded on the first setWindowIcons call and reused
	 * afterwards.
	 */
	static Class listClass;
	public static void setWindowIcons(Window window, Image[] imageList) {
		// setIconImages is looked up reflectively; falls back to Frame.setIconImage
		try {
			// A window class with no public setIconImages(List) makes getMethod throw, and the
			// catch leads to the fallback below.
			Method method = window.getClass().getMethod("setIconImages", listClass==null?(listClass=classForName("java.util.List")):listClass);
			if (method != null) {
				ArrayList list = new ArrayList();
				for(int i=0; i<imageList.length; i++) {
					list.add(imageList[i]);
				}
				method.invoke(window, list);
				return;
			}
		} catch (Throwable t) { //no setIconImages method
		}
		// The fallback sets only the first image and only on a Frame; imageList must not be empty.
		if(window instanceof Frame) {
			((Frame) window).setIconImage(imageList[0]);
		}
	}

	/**
	 * Climbs the parent chain to the first Frame, or null when none is found.
	 */
	public static Frame getParentFrame(Container pt) {
		if(pt == null) {
			return null;
		} else if(pt instanceof Frame) {
			return (Frame) pt;
		} else {
			Container pp = pt.getParent();
			return getParentFrame(pp);
		}
	} 
	
	public static Frame getOwningFrame(Component c) {
		// Starts at c's parent, so c itself is never returned even if it is a Frame.
		Container p = c.getParent();
		return getParentFrame(p);
	} 

	public static Frame findFrame(Component c) {
		Frame rval = getOwningFrame(c);
		// Without an owning frame, the first frame the application has created is used, which may
		// be unrelated to c.
		if(rval == null && Frame.getFrames().length>0) {
			rval = Frame.getFrames()[0];
		}
		return rval;
	}

	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException cnfe) {
			// The checked exception becomes an unchecked error with its cause kept, so callers
			// need not declare it.
			throw (NoClassDefFoundError)(new NoClassDefFoundError().initCause(cnfe));
		}
	}

}
