/*
 * Shows one photo as a selectable tile: a ThumbnailView above a name caption, with a rounded
 * outline, a check mark when selected and a marker when the owner's model excludes the photo. A
 * mouse press toggles the selected flag, and applySelection then pushes the change into the
 * owner's CacheModel, enforcing its photo count limit, before asking the owner to refresh its
 * status. The owner reads isSelected and calls setSelected to keep tiles in step with the model.
 * Being added to a window hierarchy registers the tile with the owner's thumbnail cache.
 */
package app.album.selectphotos;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.gallery.photo.Photo;
import app.preview.PhotoHolder;
import app.thumbnail.cache.ThumbnailTag;
import app.i18n.Localizer;
import app.ui.ColorPalette;
import app.ui.Fonts;
import app.ui.IconCache;
import app.ui.RoundRects;

/**
 * A photo "slot" in the select photos component.
 */
public class ItemPanel extends JPanel implements 
	AncestorListener, ActionListener, MouseListener, MouseMotionListener, PhotoHolder, ThumbnailTag
{
	/**
	 * Supplies the CacheModel, the thumbnail cache and the status refresh that this tile relies
	 * on.
	 */
	private SelectPhotosPanel owner;
	private Photo photo;
	/**
	 * Index assigned by the owner in grid order and passed to the model when the photo is added.
	 */
	private int position;
	private ThumbnailView thumbnail;
	private JLabel nameLabel;
	private boolean prepared = false, selected = false;

	/**
	 * Initializes the panel.
	 *
	 * \param photo Photo to show in the item.
	 */
	public ItemPanel(SelectPhotosPanel ownerPanel, Photo photo, int position)  {
		owner = ownerPanel;
		this.photo = photo;
		this.position = position;

		buildUi();
		addAncestorListener(this);
		addMouseListener(this);
		addMouseMotionListener(this);
	}
	
	/**
	 * Gets the photo source for this item.
	 * @return Photo source for this item.
	 */
	public Photo getPhotoSource() {
		return this.photo;
	}


	/**
	 * Gets whether this item is selected.
	 * @return true if the the item is selected, false otherwise.
	 */
	protected boolean isSelected() {
		return this.selected;
	}

	/**
	 * Selects or deselects this item; a disabled item is always deselected.
	 * @param selected true if the item is to be selected, false otherwise.
	 */
	protected void setSelected(boolean selected) {
		// A disabled tile ignores the request and is forced to deselected, so it can never show a
		// check mark.
		if( isEnabled() ) {
			this.selected = selected;
			repaint();
		} else {
			this.selected = false;
			repaint();
		}
		
	}

	/**
	 * Paints the component.
	 */
	public void paint(Graphics g) {
		if( !prepared )
			prepare();
		
		// The panel is not opaque, so the white background is filled here before the children
		// paint over it.
		g.setColor(Color.white);
		g.fillRect(0,0,getWidth(),getHeight());

		
		super.paint(g);
		

		// Decoration is drawn after super.paint so it lies on top of the thumbnail and caption;
		// the check icon sits 4 px in from the top-right corner, e.g. at x = 100 on a 128 px wide
		// tile.
		if( isSelected() ) {
			RoundRects.drawButton(g, 1,1,getWidth()-2,getHeight()-2,10,new Color(128,192,224,32),
					ColorPalette.getInstance().getColor("selection.border"));
			Icon checkIcon = IconCache.getInstance().getIcon("check",24);
			if( checkIcon != null )
				g.drawImage(((ImageIcon) checkIcon).getImage(), getWidth()-4-24, 4, this);
		} else {
			RoundRects.drawOutline(g, 1,1,getWidth()-2,getHeight()-2,10,new Color(0,0,0,32));
		}
		
		// Draw photo used marker
		if( owner.getModel().isExcluded(photo) ) {
			Icon usedIcon = IconCache.getInstance().getIcon("used", 16);
			if( usedIcon != null )
				g.drawImage(((ImageIcon)usedIcon).getImage(),
						4, 4, this);
		}
	}


	private void buildUi() {
		this.setOpaque(false);
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.setBorder( BorderFactory.createEmptyBorder(3, 3, 3,3 ));

		thumbnail = new ThumbnailView(photo, this);
		thumbnail.setOpaque(false);
		thumbnail.setAlignmentX(Component.CENTER_ALIGNMENT);
		add(thumbnail);

		// Capping the maximum size at the preferred size keeps the vertical BoxLayout from
		// stretching the caption row.
		JPanel captionPanel = new JPanel() {
			public Dimension getMaximumSize() {
				return super.getPreferredSize();
			}
		};
		captionPanel.setLayout(new BoxLayout(captionPanel, BoxLayout.X_AXIS));
		captionPanel.setOpaque(false);

		// Ensure that the selection status is correct before
		// rendering thumbnails.
		selected = owner.getModel().contains(photo);
		
		// The caption's preferred width is capped at 128 px, so a name that would need 200 px
		// reports 128 and is clipped by the label; its minimum width is 32 px.
		nameLabel = new JLabel(photo.getName2()) {
			public Dimension getPreferredSize() {
				return new Dimension(Math.min(128, super.getPreferredSize().width),
							super.getPreferredSize().height);
			}
			public Dimension getMaximumSize() {
				return getPreferredSize();
			}
			public Dimension getMinimumSize() {
				return new Dimension(32, super.getPreferredSize().height);
			}
		};
		nameLabel.setOpaque(false);
		nameLabel.setFont(Fonts.dialogPlain10);
		nameLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		captionPanel.add(nameLabel);
		
		add(captionPanel);
	}
	
	/**
	 * Registers this item with the owner's thumbnail cache.
	 */
	public void ancestorAdded(AncestorEvent event) {
		// getThumbnailCache creates the owner's cache on first use, so registration also works
		// after the owner has shut an earlier cache down.
		owner.getThumbnailCache().trackComponent(this);
	}
	
	public void ancestorMoved(AncestorEvent event) {
	}

	public void ancestorRemoved(AncestorEvent event) {
	}

	/**
	 * Routes action events to the same model update as a mouse press, but without toggling first.
	 */
	public void actionPerformed(ActionEvent event) {
		applySelection();
	}

	public void mouseClicked(MouseEvent event) {
	}

	public void mouseEntered(MouseEvent event) {
	}

	public void mouseExited(MouseEvent event) {
	}

	/**
	 * Toggles first and applies second, because applySelection reads the new flag to decide
	 * between adding and removing.
	 */
	public void mousePressed(MouseEvent event) {
		if( isEnabled() )
			setSelected(!selected);
		else
			setSelected(false);
		applySelection();
	}

	public void mouseReleased(MouseEvent event) {
	}

	public void mouseDragged(MouseEvent event) {
	}

	public void mouseMoved(MouseEvent e)
	{
	}
	
	/**
	 * If the toggle would push the model past its positive count limit, the tile is reverted and a
	 * warning names the limit; e.g. with count 10 and 10 photos held, selecting an eleventh photo
	 * is undone. A count of 0 means no limit here, and a photo already in the model is passed to
	 * add again rather than rejected.
	 */
	private void applySelection() {
		if( selected ) {
			if( owner.getModel().getCount() > 0 && owner.getModel().getSize() >= owner.getModel().getCount() && 
			    !owner.getModel().contains(photo) )
			{
				setSelected(false);

				JOptionPane.showMessageDialog(this, 
							      Localizer.getInstance().getString("wizard_newalbum.step_selectphotos_maxphotos_text").replaceAll("%MAX_PHOTOS%", 
																				Integer.toString(owner.getModel().getCount())),
							      Localizer.getInstance().getString("wizard_newalbum.step_selectphotos_maxphotos_title"),
							      JOptionPane.WARNING_MESSAGE);
			} else
				owner.getModel().add(photo, position);
		} else {
			owner.getModel().remove(photo);
		}

		owner.updateStatus();

		repaint();
	}

	private void prepare()
	{
	}
}
