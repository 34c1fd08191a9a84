/*
 * Paints a 40-pixel-high strip for one PhotoItem: a background gradient chosen by the selected
 * flag, a border coloured by the highlighted flag, a thumbnail loaded at 56x36 through the host's
 * image loader or a grey placeholder, and the item's name wrapped into at most three lines to the
 * right of the image. setPhoto supplies the item and flags and attaches the given listener to the
 * item; until it has been called, paint draws only the background and border.
 */
package app.browser2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.io.File;
import java.util.Vector;

import javax.swing.JComponent;

import app.core.PhotoItem;
import app.core.PhotoListener;
import app.ui.TextWrapper;
import app.ui.Fonts;

/**
 * JComponent which displays a thumbnail image and a caption
 */
public class PhotoThumbnail extends JComponent {
	private PhotoItem photo;
	private boolean selected;
	private boolean highlighted;

	/**
	 * Both gradients are vertical over 48 pixels, so on this 40-pixel-high component the bottom
	 * edge never fully reaches light gray.
	 */
	private static final GradientPaint idleGradient = new GradientPaint(
			0, 0, Color.white, 0, 48, Color.lightGray);
	private static final GradientPaint selectedGradient = new GradientPaint(
			0, 0, new Color(128, 128, 240), 0, 48, Color.lightGray);
	private static final Color borderColor = new Color(96, 96, 160);
	private static final Color shadowColor = new Color(0, 0, 0, 128);

	private static final Font labelFont = Fonts.dialogPlain10;

	private ViewHost host;

	public PhotoThumbnail(ViewHost host) {
		this.host = host;
		setMinimumSize(new Dimension(48, 40));
		setPreferredSize(new Dimension(200, 40));
		setMaximumSize(new Dimension(200, 40));
	}

	/**
	 * Paints the background, the thumbnail and the caption
	 */
	public void paint(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		// Shifting by one pixel and shrinking by two leaves a 1-pixel margin on every side; the
		// matching translate at the end undoes the shift.
		int w = getWidth() - 2;
		int h = getHeight() - 2;
		g.translate(1, 1);
		if (selected) {
			g2d.setPaint(selectedGradient);
		} else {
			g2d.setPaint(idleGradient);
		}
		g.fillRect(0, 0, w, h);

		if (highlighted) {
			g.setColor(borderColor);
			g.drawRect(0, 0, w - 1, h - 1);
		} else {
			g.setColor(Color.lightGray);
			g.drawRect(0, 0, w - 1, h - 1);
		}

		if (photo != null) {
			int imgWidth = 48;
			Image img = null;
			g.setColor(shadowColor);

			File f = photo.getThumbnailFile();
			if (f != null) {
				// A photo without a thumbnail file, or a null result from the loader, leads to the
				// placeholder rectangle.
				img = host.getImageLoader().loadImage(f, 56, 36);
			}
			if (img != null) {
				g.drawImage(img, 1, 1, this);
				// The caption starts 6 pixels after the wider of 48 and the image width; a
				// 56-pixel image puts it at x=62, and an image whose width is not yet known (-1)
				// falls back to x=54.
				imgWidth = Math.max(imgWidth, img.getWidth(this));
			} else {
				g.fillRect(1, 1, 48, 36);
			}

			String label = photo.getName();
			if (label != null) {
				g.setColor(Color.black);

				g.setFont(labelFont);
				// Text antialiasing is on only while the caption is drawn.
				g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				drawWrappedText(label, g, imgWidth + 6);
				g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			}
		}
		g.translate(-1, -1);
	}

	/**
	 * Draws words left to right with a 5-pixel gap, starting at baseline y=10 and moving down 10
	 * pixels at each wrap.
	 */
	public void drawWrappedText(String text, Graphics g, int left) {
		FontMetrics fm = getFontMetrics(labelFont);
		Vector lines = TextWrapper.wrap(text);
		int x = left;
		int y = 10;
		for (int n = 0; n < lines.size(); n++) {
			String word = lines.elementAt(n).toString();
			// A wrap occurs once x is past 54 and the word would end beyond the width minus 8.
			int len = fm.stringWidth(word);
			// line break
			if (x > 54 && x + len > getWidth() - 8) {
				// Baselines run 10, 20, 30; a wrap needed on the third line draws "..." just after
				// the last word and stops, so at most three lines appear.
				if (y > 20) {
					g.drawString("...", x - 5, y);
					return;
				}
				y += 10;
				x = left;
			}
			g.drawString(word, x, y);
			x += len + 5;
		}
	}

	public void setPhoto(PhotoItem photo, boolean selected, boolean hovered,
			boolean focused, int status, boolean highlited, PhotoListener l) {
		this.photo = photo;
		// The caller's listener is attached to each item passed in.
		photo.addListener(l);
		this.selected = selected;
		this.highlighted = highlited;
	}
}
