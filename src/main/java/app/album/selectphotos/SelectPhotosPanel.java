/*
 * Lists the children of a Node in a vertically scrolling wrapping grid, with ItemPanel tiles for
 * photos and PhotoPanel tiles for nodes, above a bar holding select-all and deselect-all buttons
 * and labels for the photo count and total size. Photo selection lives in the shared CacheModel:
 * tiles write to it, onChanged brings tiles back in step with it, and updateStatus refreshes the
 * labels and buttons and notifies the PhotoSelectionListener. Album content changes trigger a full
 * reload, which rebuilds the grid on the event dispatch thread. The thumbnail cache is created on
 * first request and shut down when the panel leaves its window hierarchy.
 */
package app.album.selectphotos;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.browse.CacheModel;
import app.browse.ChangeListener2;
import app.gallery.photo.ContentListener;
import app.gallery.photo.Node;
import app.gallery.photo.Photo;
import app.gallery.photo.SubFolder;
import app.preview.ImagePreviewController;
import app.support.EnumerationUtil;
import app.support.Formats;
import app.i18n.Localizer;
import app.ui.WrapPanel;

/**
 * A component which allows selecting photos from Nodes,
 * particularly, albums.
 */
public class SelectPhotosPanel extends JPanel implements ActionListener, AncestorListener, ChangeListener2, ContentListener
{
	private PhotoSelectionListener listener;
	private CacheModel model;
	private Node album;
	private WrapPanel grid;
	private JButton selectAllButton, deselectAllButton;
	private JLabel countLabel, sizeLabel;
	private boolean loaded = true;
	private JPanel buttonBar;
	/**
	 * Created lazily by getThumbnailCache and discarded in ancestorRemoved; ItemPanel tiles
	 * register with it.
	 */
	private ImagePreviewController thumbnailCache;

	public SelectPhotosPanel(PhotoSelectionListener listener, CacheModel model)
	{
		super();

		this.listener = listener;
		this.model = model;

		buildUi();
		addAncestorListener(this);

		// Model changes reach onChanged from here on, so tiles follow selections made elsewhere.
		model.addListener(this);
	}
	
	/**
	 * Gets the model associated with this component.
	 * @return Model associated with this component.
	 */
	public CacheModel getModel() {
		return this.model;
	}

	/**
	 * Called by a PhotoPanel on double click; the node goes straight to the listener.
	 */
	void onPhotoActivated(Node photo) {
		this.listener.onPhotoToggled(photo);
	}
	
	private void buildUi() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		JScrollPane scrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		grid = new WrapPanel(scrollPane);
		grid.setBackground(Color.white);

		scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		scrollPane.setViewportView(grid);
		// Scrolling moves 16 px per unit step and 64 px per block step.
		scrollPane.getVerticalScrollBar().setBlockIncrement(64);
		scrollPane.getVerticalScrollBar().setUnitIncrement(16);
		scrollPane.setPreferredSize(new Dimension(200,200));
		add(scrollPane);

		// Keeping the bar's maximum height at its preferred height stops the vertical BoxLayout
		// from giving it spare space, which goes to the scroll pane instead.
		buttonBar = new JPanel() {
			public Dimension getMaximumSize() {
				
				return new Dimension(super.getMaximumSize().width, super.getPreferredSize().height);
			}
		};
		buttonBar.setOpaque(false);
		buttonBar.setAlignmentX(Component.LEFT_ALIGNMENT);
		buttonBar.setBorder( BorderFactory.createEmptyBorder(5,5,5,5) );
		buttonBar.setLayout(new BoxLayout(buttonBar, BoxLayout.X_AXIS));

		selectAllButton = new JButton(Localizer.getInstance().getString("wizard_newalbum.step_selectphotos_select_all"));
		selectAllButton.setActionCommand("select_all");
		selectAllButton.addActionListener(this);

		deselectAllButton = new JButton(Localizer.getInstance().getString("wizard_newalbum.step_selectphotos_unselect_all"));
		deselectAllButton.setActionCommand("deselect_all");
		deselectAllButton.addActionListener(this);

		buttonBar.add(selectAllButton);
		buttonBar.add(Box.createHorizontalStrut(10));
		buttonBar.add(deselectAllButton);
		buttonBar.add(Box.createHorizontalGlue());
		add(buttonBar);
			
		JPanel labelPanel = new JPanel() {
			public Dimension getMaximumSize() {
				return super.getPreferredSize();
			}
		};
		labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.Y_AXIS));
		labelPanel.setOpaque(false);
		labelPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

		countLabel = new JLabel(Localizer.getInstance().getString("wizard_newalbum.step_selectphotos_photos_count"));
		countLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		labelPanel.add(countLabel);
		
		sizeLabel = new JLabel(Localizer.getInstance().getString("wizard_newalbum.step_selectphotos_album_size"));
		sizeLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		labelPanel.add(sizeLabel);
		
		// The labels follow the horizontal glue, so they sit at the right end of the button bar.
		buttonBar.add(labelPanel);
	}
	
	/**
	 * Sets the album to be represented by this component.
	 * @param album Album to be represented by this component.
	 */
	public void setAlbum(Node album) {
		// The listener moves from the old album to the new one so only the current album triggers
		// reloads; a null album leaves an empty grid after the reload.
		if( this.album != null )
			this.album.removeListener(this);
		this.album = album;
		if( this.album != null )
			this.album.addListener(this);

		reloadItems();
	}

	/**
	 * Children are collected on the calling thread and the grid is rebuilt later on the event
	 * dispatch thread, so v is final and not touched again here.
	 */
	private void reloadItems() {
		final SelectPhotosPanel photoSelectPanel = this;

		final Vector v = new Vector();

		if( album != null )
		{
			// Enumerate photos in album
			Enumeration _enum = album.getChildren();
			while( _enum.hasMoreElements() ) {
				Object obj = _enum.nextElement();
				// For a SubFolder each child is handed to EnumerationUtil.addTo instead of being
				// appended directly.
				if( album instanceof SubFolder )
					EnumerationUtil.addTo(obj, v);
				else
					v.addElement(obj);
			}
		}

		// Rebuild the grid on the event dispatch thread
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				grid.removeAll();

				// pos counts every added tile of either kind, so positions follow grid order;
				// children that are neither a Node nor a Photo are skipped and use no position.
				// Node is tested first, so a child matching both gets a PhotoPanel.
				int pos = 0;
				for( int i=0; i<v.size(); i++ )
				{
					Object obj = v.elementAt(i);

					if( obj instanceof Node )
						grid.add(new PhotoPanel(photoSelectPanel, (Node) obj, pos++));
					else if( obj instanceof Photo ) {
						ItemPanel ip = new ItemPanel(photoSelectPanel, (Photo) obj, pos++);
						grid.add(ip);
					}
				}
				
				
				grid.refresh();
				// Scrolls the grid back to its top-left after each rebuild.
				grid.scrollRectToVisible(new Rectangle(0,0,10,10));
				updateStatus();
			}
		});

	}

	/**
	 * Used by PhotoPanel to keep at most one node tile selected.
	 */
	protected void clearPhotoSelections()
	{
		int i;
		for( i=0; i<grid.getComponentCount(); i++ ) {
			Component c = grid.getComponent(i);
			if( c != null && (c instanceof PhotoPanel) ) {
				((PhotoPanel) c).deselect();
			}
		}
	}

	/**
	 * Scans only ItemPanel tiles: select-all stays enabled while any photo tile is unselected and
	 * deselect-all while any is selected, so an empty grid disables both. The labels show the
	 * model's size and total bytes, not the tile count.
	 */
	protected void updateStatus() {
		int i;
		boolean someSelected = false, someUnselected = false;
		
		for( i=0; i<grid.getComponentCount(); i++ ) {
			Component c = grid.getComponent(i);
			if( c != null && (c instanceof ItemPanel) ) {
				if( ((ItemPanel) c).isSelected() )
					someSelected = true;
				else
					someUnselected = true;
			}
		}

		countLabel.setText(Localizer.getInstance().getString("wizard_newalbum.step_selectphotos_photos_count") + " " + model.getSize());
		sizeLabel.setText(Localizer.getInstance().getString("wizard_newalbum.step_selectphotos_album_size") + " " +
				  Formats.formatSize(model.getTotalBytes()));
		
		if( someUnselected )
			selectAllButton.setEnabled(true);
		else
			selectAllButton.setEnabled(false);
		if( someSelected )
			deselectAllButton.setEnabled(true);
		else
			deselectAllButton.setEnabled(false);

		// Report the item change
		this.listener.onItemChanged(this);
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setColor(Color.gray);
		g.drawRect(0,0,getWidth()-1,getHeight()-1);
	}

	public void actionPerformed(ActionEvent event) {
		String actionName = event.getActionCommand();
		if( "select_all".equals(actionName)) {
			for( int i=0; i<grid.getComponentCount(); i++ ) {
				Component c = grid.getComponent(i);
				if( c != null && (c instanceof ItemPanel)) {
					ItemPanel ip = (ItemPanel) c;

					// Check if we're going to exceed the set count and set accordingly
					if( model.getCount() == 0 || model.getSize() < model.getCount() )
						ip.setSelected(true);
					
					if( ip.isSelected() )
						model.add( ip.getPhotoSource(), i );
				}
			}

			updateStatus();
		} else if( "deselect_all".equals(actionName) ) {
			deselectAll();
		}
	}

	protected void deselectAll()
	{
		int i;
		for( i=0; i<grid.getComponentCount(); i++ ) {
			Component c = grid.getComponent(i);
			if( c != null && (c instanceof ItemPanel)) {
				((ItemPanel) c).setSelected(false);
			}
		}

		// After every tile is forced off, updateStatus finds none selected and disables
		// deselect-all.
		model.clear();
		updateStatus();
	}
	
	public void ancestorAdded(AncestorEvent event) {
		// Items load on first display, or again whenever the grid is still empty.
		if( grid.getComponentCount() == 0 )
			reloadItems();

		// The buttons show when the model's count is 0 or above 1 and are hidden for a count of 1
		// or below 0.
		setButtonsVisible( model.getCount() == 0 || model.getCount() > 1 );
	}

	public void ancestorRemoved(AncestorEvent event) {
		// Shutting the cache down and nulling it makes the next getThumbnailCache create a fresh
		// one; any throwable from shutdown is swallowed so removal carries on.
		try {
			if( thumbnailCache != null )
			{
				thumbnailCache.shutdown();
				thumbnailCache = null;
			}
		} catch(Throwable t) {}
	}

	public void ancestorMoved(AncestorEvent event) {
		// Do nothing
	}

	public void onChanged(CacheModel _model) {
		syncSelection();
	}

	/**
	 * Only tiles whose flag differs from model.contains are updated, which avoids needless
	 * repaints; a disabled tile stays deselected even when the model holds its photo.
	 */
	private void syncSelection()
	{
		int i;
		for( i=0; i<grid.getComponentCount(); i++ ) {
			Component c = grid.getComponent(i);

			if( c != null && (c instanceof ItemPanel)) {
				ItemPanel ip = (ItemPanel) c;

				if( ip.isSelected() != model.contains(ip.getPhotoSource()) )
					ip.setSelected(model.contains(ip.getPhotoSource()));
			}
		}
	}

	/**
	 * Any change to the album's contents rebuilds the whole grid.
	 */
	public void onNodeChanged(Node node) {
		reloadItems();
	}

	/**
	 * Shows or hides the button bar.
	 *
	 * @param enabled true if the buttons are to be shown, false otherwise.
	 */
	public void setButtonsVisible(boolean enabled)
	{
		this.buttonBar.setVisible(enabled);
	}

	/**
	 * Gets the thumbnail cache for this Select Photos panel.
	 * @return ImagePreviewController containing thumbnails for the thumbnail view.
	 */
	public ImagePreviewController getThumbnailCache() {
		// Created on first call with argument 384; all tiles share this one instance until
		// ancestorRemoved drops it.
		if( this.thumbnailCache == null )
			thumbnailCache = new ImagePreviewController(384);
		return this.thumbnailCache;
	}
}
