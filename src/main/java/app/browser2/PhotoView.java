/*
 * Swing component that paints one photo on a black background, scaled to fit and pannable once
 * zoomed. Paint decodes the photo's screen-size file lazily, falls back to the high-resolution
 * file when no screen file exists, and starts a background thread to load the high-resolution
 * image once the drawn size passes 1024 pixels. zoom, centerX and centerY are the shared view
 * state: zoom 1.0 fits the whole image, and the centre is a fraction of image width and height
 * clamped so the visible part stays inside the image. Zoom commands come from host events of type
 * 100 and the mouse wheel, dragging pans, and photo change events clear cached images or jump to
 * another photo.
 */
package app.browser2;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.core.PhotoItem;
import app.core.PhotoListener;
import app.i18n.Localizer;
import app.image.ImageDecoder;
import app.ui.Fonts;
import app.ui.popup.ContactPopupMenu;

// view of a full photo
public class PhotoView extends JComponent implements EventHandler, MouseListener, MouseMotionListener, MouseWheelListener, AncestorListener, PhotoListener {
	private ViewHost host;
	private PhotoItem photo;
	/**
	 * Position of the shown photo, kept so that after property 10 the view can show whichever
	 * photo now sits at that position.
	 */
	private int index;
	private Image fullImage;
	private Image screenImage;
	/**
	 * Lets only one background load run at a time; the loading thread clears it when it ends.
	 */
	private boolean loadingFull = false;

	// current state
	private double zoom = 2.0;
	/**
	 * Centre of the visible region as fractions of the image size, so 0.5, 0.5 is the middle of
	 * the image.
	 */
	private double centerX = 0.5;
	private double centerY = 0.5;

	// dragging
	private boolean dragging = false;
	/**
	 * Pointer position and centre at press time; each drag event measures from these rather than
	 * adding up small steps.
	 */
	private int dragStartX, dragStartY;
	private double dragStartCenterX;
	private double dragStartCenterY;

	/**
	 * create view
	 * @param host
	 */
	public PhotoView(ViewHost host) {
		this.host = host;

		setMinimumSize(new Dimension(256, 192));
		setPreferredSize(new Dimension(700, 500));
		setMaximumSize(new Dimension(65536, 65536));

		host.addListener(this);

		addMouseListener(this);
		addMouseMotionListener(this);
		addMouseWheelListener(this);
		addAncestorListener(this);
	}

	/**
	 * set photo
	 * @param p
	 */
	public void setPhoto(PhotoItem p) {
		// Setting the same photo again does nothing, keeping zoom, pan and decoded images.
		if (p != photo) {
			if (photo != null) {
				photo.removeListener(this);
			}

			photo = p;

			if (p != null) {
				index = photo.getIndex();
				photo.addListener(this);
			}

			// Cached images belong to the old photo and are cleared so the next paint decodes the
			// new one.
			screenImage = null;
			fullImage = null;

			if (p != null) {
				// reset view
				zoom = 1.0;
				centerX = 0.5;
				centerY = 0.5;
			}

			repaint();
		}
	}

	/**
	 * zoom in
	 */
	public void zoomIn() {
		zoomInBy(1.2);
	}

	/**
	 * zoom out
	 */
	public void zoomOut() {
		zoomOutBy(1.2);
	}

	/**
	 * zoom in by factor
	 * @param factor
	 */
	public void zoomInBy(double factor) {
		// The cap is 4.0 by default, lowered to the larger of pw/vw and ph/vh when all sizes are
		// known; a 3000x2000 photo in a 1000x800 view gives max(3.0, 2.5) = 3.0, and a photo
		// smaller than the view gives a cap below 1.0, so zoom cannot grow.
		double maxZ = 4.0;

		PhotoItem p = photo;

		if (p != null) {
			// photo dimensions
			int pw = p.getWidth();
			int ph = p.getHeight();

			// my own dimensions
			int vw = getWidth();
			int vh = getHeight();

			if ((pw > 0) && (ph > 0) && (vw > 0) && (vh > 0)) {
				maxZ = Math.min(maxZ, Math.max((double) pw / vw, (double) ph / vh));
			}
		}

		if (zoom < maxZ) {
			// The centre needs no clamping here, because its allowed range 0.5/zoom to 1 -
			// 0.5/zoom only widens as zoom grows.
			zoom = Math.min(maxZ, factor * zoom);
			repaint();
		}
	}

	/**
	 * zoom out
	 * @param factor
	 */
	public void zoomOutBy(double factor) {
		// Zoom never drops below 1.0, and the centre is clamped again because its range narrows:
		// at zoom 2 it lies within 0.25..0.75, at zoom 1 it is forced to 0.5.
		if (zoom > 1.0) {
			zoom = Math.max(1.0, zoom / factor);

			centerX = Math.max(0.5 / zoom, Math.min(1.0 - 0.5 / zoom, centerX));
			centerY = Math.max(0.5 / zoom, Math.min(1.0 - 0.5 / zoom, centerY));
			repaint();
		}
	}

	/**
	 * paint it
	 */
	public void paint(Graphics g) {
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		// my own dimensions
		int w = getWidth();
		int h = getHeight();
		// The view size times zoom is the box the image is fitted into.
		int dw = (int) (zoom * w);
		int dh = (int) (zoom * h);

		g.setColor(Color.black);
		g.fillRect(0, 0, w, h);

		// Decoding happens here, on the painting thread, the first time a photo is painted after
		// its images were cleared.
		if (screenImage == null && photo != null) {
			File f = photo.getScreenFile();

			if (f != null) {
				screenImage = ImageDecoder.decodeFile(f);
			} else {
				photo.queueAddToTimeline();
				fullImage = ImageDecoder.decodeFile(photo.getHighResFile());
			}
		}

		Image img = null;

		// Views larger than 1024 in both directions, or any zoom above 1.0, prefer the full image
		// and fall back to the screen image; otherwise the screen image is preferred.
		if (((getWidth() > 1024) && (getHeight() > 1024)) || (zoom > 1.0)) {
			if (fullImage != null) {
				img = fullImage;
			} else {
				img = screenImage;
			}
		} else if (screenImage != null) {
			img = screenImage;
		} else {
			img = fullImage;
		}

		if (img != null) {
			// width and height of image itself
			int iw = img.getWidth(this);
			int ih = img.getHeight(this);
			int isx = (int) (iw * (0.5 - centerX));
			int isy = (int) (ih * (0.5 - centerY));

			// Scales by the smaller ratio so the whole image fits the box with its aspect kept; a
			// 2000x1000 image in an 800x600 view at zoom 1 gives sf = min(0.4, 0.6) = 0.4, drawn
			// 800x400 centred, shifted by (0.5 - centerX) times the drawn width for panning.
			if ((iw != dw) && (ih != dh)) {
				double sf = Math.min((double) dw / iw, (double) dh / ih);
				int dwsc = (int) (iw * sf);
				int dhsc = (int) (ih * sf);
				int dxsc = (int) (dwsc * (0.5 - centerX));
				int dysc = (int) (dhsc * (0.5 - centerY));
				g.drawImage(img, w / 2 - dwsc / 2 + dxsc, h / 2 - dhsc / 2 + dysc, dwsc, dhsc, null);

				// Once the scaled image passes 1024 pixels on a side and a high-resolution file
				// exists, the full image is loaded in the background.
				if (fullImage == null && photo.hasHighRes() && (dwsc > 1024 || dhsc > 1024)) {
					loadFullImage(dw, dh);
				}
			} else {
				// When either image side already equals the box side, the image is drawn at its
				// own size, centred and panned.
				g.drawImage(img, w / 2 - iw / 2 + isx, h / 2 - ih / 2 + isy, null);
			}
		} else {
			// loading message
			g.setColor(Color.lightGray);
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g.setFont(Fonts.dialogBold16);
			int sw = getFontMetrics(g.getFont()).stringWidth(Localizer.getInstance().getString("photo.loading"));
			g.drawString(Localizer.getInstance().getString("photo.loading"), getWidth() / 2 - sw / 2, getHeight() / 2);
		}

		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
	}

	/**
	 * load full size image
	 */
	private void loadFullImage(int width, int height) {
		if (!loadingFull) {
			loadingFull = true;

			// The thread stores the decoded image only if the same photo is still shown, asks the
			// webspace to fetch the file when none exists, ignores any failure, and always clears
			// the flag at the end.
			new Thread() {
				public void run() {
					try {
						PhotoItem p = photo;
						File highRes = p.getHighResFile();

						if (highRes != null) {
							BufferedImage tmp = ImageDecoder.decodeImage(highRes);

							if (tmp != null) {
								// we might have changed in the meantime
								if (p == photo) {
									fullImage = tmp;
									repaint();
								}
							}
						} else {
							photo.getWebspace().fetchFile(photo);
						}
					} catch (Throwable x) {
						// ignore failed loads
					}

					loadingFull = false;
				}
			}.start();
		}
	}

	/**
	 * show popup menu
	 *
	 * @param e
	 */
	private void showPopup(MouseEvent e) {
		new ContactPopupMenu(host, photo).show(this, e.getX(), e.getY());
	}

	/**
	 * mouse click
	 */
	public void mouseClicked(MouseEvent e) {

	}

	/**
	 * mouse dragged
	 */
	public void mouseDragged(MouseEvent e) {
		if (dragging) {
			int w = getWidth();
			int h = getHeight();

			// Pointer movement is turned into image fractions; a 200-pixel drag in an
			// 800-pixel-wide view at zoom 2 moves the centre by 0.125, opposite to the pointer so
			// the image follows it.
			double dx = (e.getX() - dragStartX) / (double) w / zoom;
			double dy = (e.getY() - dragStartY) / (double) h / zoom;
			centerX = Math.max(0.5 / zoom, Math.min(1.0 - 0.5 / zoom, dragStartCenterX - dx));
			centerY = Math.max(0.5 / zoom, Math.min(1.0 - 0.5 / zoom, dragStartCenterY - dy));

			repaint();
		}
	}

	/**
	 * mouse enter
	 */
	public void mouseEntered(MouseEvent e) {
		// A hand cursor shows whenever zoom is not 1.0, the same condition under which
		// mousePressed starts a drag.
		if (zoom != 1.0) {
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		} else {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * mouse exit
	 */
	public void mouseExited(MouseEvent e) {

	}

	/**
	 * mouse move
	 */
	public void mouseMoved(MouseEvent e) {
		if (zoom != 1.0) {
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		} else {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * mouse press
	 * @param e
	 */
	public void mousePressed(MouseEvent e) {
		// The popup trigger is checked on both press and release because platforms differ in which
		// of the two events reports it.
		if (e.isPopupTrigger() && photo != null) {
			showPopup(e);
		} else {
			// start dragging
			if (zoom != 1.0) {
				dragStartX = e.getX();
				dragStartY = e.getY();
				dragStartCenterX = centerX;
				dragStartCenterY = centerY;
				dragging = true;
			}
		}
	}

	/**
	 * mouse release
	 */
	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger() && photo != null) {
			showPopup(e);
		}

		// Any release ends a drag.
		dragging = false;
	}

	/**
	 * handle event
	 */
	public void handle(AppEvent e) {
		if (e.getType() == 100) {
			String cmd = e.getData().toString();

			if ("photo_zoom_in".equals(cmd)) {
				zoomIn();
			} else if ("photo_zoom_out".equals(cmd)) {
				zoomOut();
			}
		}
	}

	/**
	 * mouse wheel
	 */
	public void mouseWheelMoved(MouseWheelEvent e) {
		// Each wheel notch is one 1.05 step: positive rotation zooms out and negative zooms in, so
		// a rotation of 3 applies three steps, about 1.158 in total.
		int i = e.getWheelRotation();

		if (i > 0) {
			for (int t = 0; t < i; t++) {
				zoomOutBy(1.05);
			}
		} else if (i < 0) {
			for (int t = 0; t < -i; t++) {
				zoomInBy(1.05);
			}
		}
	}

	/**
	 * ignore
	 */
	public void ancestorAdded(AncestorEvent event) {
	}

	/**
	 * cleanup when view is removed
	 */
	public void ancestorRemoved(AncestorEvent event) {
		// Removal from the component tree sets the photo to null, which detaches the listener and
		// drops the cached images.
		setPhoto(null);
	}

	/**
	 * ignore
	 */
	public void ancestorMoved(AncestorEvent event) {
	}

	/**
	 * photo changed
	 */
	public void photoChanged(PhotoItem p, int property) {
		// Properties 3 and 1 clear the cached images so the next paint decodes them again;
		// property 10 re-shows the photo at the stored position, wrapping to 0 past the end, or
		// the webspace itself when no photo is found there.
		if (property == 3 || property == 1) {
			// clear cached images
			fullImage = null;
			screenImage = null;

			repaint();
		} else if (property == 10) {
			if (p != null) {
				// get index
				if (index >= p.getWebspace().getPhotoCount()) {
					index = 0;
				}

				PhotoItem q = p.getWebspace().getPhoto(index);

				if (q != null) {
					host.show(q);
				} else {
					host.show(p.getWebspace());
				}
			}
		}
	}
}
