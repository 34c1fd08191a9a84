/*
 * Shows a child node as a fixed 128 by 157 tile with a folder-style picture and its name. A press
 * makes it the only selected node tile by having the owner deselect every PhotoPanel first; a
 * double click passes the node to the owner, which forwards it to its PhotoSelectionListener. This
 * selection is visual only and is not written to the CacheModel.
 */
package app.album.selectphotos;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.browse.FolderLabel;
import app.gallery.photo.Node;
import app.ui.ColorPalette;
import app.ui.Fonts;

/**
 * A node "slot" in the select photos component; double-clicking it
 * reports the node to the owner.
 */
public class PhotoPanel extends JPanel implements MouseListener
{
	private SelectPhotosPanel owner;
	private Node photo;
	private int position;
	private FolderLabel thumbnail;
	private boolean selected = false;

	/**
	 * Initializes the panel.
	 *
	 * \param photo Node to show in the item.
	 */
	public PhotoPanel(SelectPhotosPanel ownerPanel, Node photo, int position)
	{
		owner = ownerPanel;
		this.photo = photo;
		this.position = position;
		buildUi();
		
		addMouseListener(this);
	}
	
	/**
	 * Minimum, preferred and maximum all return the same size, so the wrapping grid can neither
	 * stretch nor shrink the tile.
	 */
	public Dimension getMinimumSize() {
		return new Dimension(128,157);
	}
	
	public Dimension getPreferredSize() {
		return new Dimension(128,157);
	}
	
	public Dimension getMaximumSize() {
		return new Dimension(128,157);
	}
	
	/**
	 * Painted in order: white fill, then either the selection fill with its border or a light gray
	 * outline; the rectangle starts at 1 and spans width-2, so its right edge lands at width-1.
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		// Clear background
		g.setColor(Color.white);
		g.fillRect(0,0,getWidth(),getHeight());
		
		if( selected ) {
			g.setColor(ColorPalette.getInstance().getColor("selection.background"));
			g.fillRect(1,1,getWidth()-2,getHeight()-2);
			g.setColor(ColorPalette.getInstance().getColor("selection.border"));
			g.drawRect(1,1,getWidth()-2,getHeight()-2);
		} else {
			g.setColor(Color.lightGray);
			g.drawRect(1,1,getWidth()-2,getHeight()-2);
		}
	}
	
	private void buildUi() {
		this.setOpaque(false);
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.setBorder( BorderFactory.createEmptyBorder(3, 3, 3,3 ));

		thumbnail = new FolderLabel() {
			public Dimension getMinimumSize() {
				return new Dimension(128,128);
			}
			
			public Dimension getPreferredSize() {
				return new Dimension(128,128);
			}
			
			public Dimension getMaximumSize() {
				return new Dimension(128,128);
			}
		};
		thumbnail.setOpaque(false);
		thumbnail.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		add(thumbnail);

		// The name label's width is capped at 128 px to fit the tile, so longer names are clipped.
		JLabel nameLabel = new JLabel(photo.getName()) {
			public Dimension getPreferredSize() {
				return new Dimension(Math.min(128, super.getPreferredSize().width),
							super.getPreferredSize().height);
			}
			public Dimension getMaximumSize() {
				return getPreferredSize();
			}
		};
		nameLabel.setOpaque(false);
		nameLabel.setFont(Fonts.dialogPlain10);
		nameLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		add(nameLabel);
	}

	/**
	 * A double click also fires mousePressed first, so the tile is already selected when the node
	 * is reported.
	 */
	public void mouseClicked(MouseEvent event) {
		if( event.getClickCount()==2)
			owner.onPhotoActivated(photo);
	}

	public void mouseEntered(MouseEvent event) {
	}

	public void mouseExited(MouseEvent event) {
	}

	/**
	 * Clearing through the owner deselects this tile too, so the flag must be set afterwards.
	 */
	public void mousePressed(MouseEvent event) {
		owner.clearPhotoSelections();
		selected = true;
		repaint();
	}

	public void mouseReleased(MouseEvent event) {
	}

	public void deselect() {
		selected = false;
		repaint();
	}
}
