package app.browser2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.core.Observer;
import app.core.Product;
import app.core.Session;
import app.ui.tree.AlbumNode;
import app.ui.tree.BaseNode;

/**
 * Browser panel showing images of the selected Node
 */
public class TreeViewPanel extends JPanel implements Observer, AncestorListener {

	// Hosting browser
	private ViewHost host;

	// Content displaying panel
	private ItemSelectionPanel contentPanel;

	// Scroll pane to wrap the panel
	private JScrollPane scrollPane;

	// Current selected node
	private ItemSource selectedNode;

	// Cache of photo generation panels
	private Hashtable componentsByNode;

	/**
	 * Constructor
	 * 
	 * @param host Hosting browser
	 */
	public TreeViewPanel(ViewHost host) {
		this.host = host;
		componentsByNode = new Hashtable();
		initLayout();
		addAncestorListener(this);
	}

	/**
	 * Build layout
	 */
	private void initLayout() {

		// Set layout
		setLayout(new BorderLayout());

		// Create scroll pane
		scrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		scrollPane.getVerticalScrollBar().setUnitIncrement(16);
		scrollPane.getVerticalScrollBar().setBlockIncrement(128);

		// Create content panel and scrollpane this panel
		contentPanel = new ItemSelectionPanel(host, scrollPane);
		scrollPane.setViewportView(contentPanel);

		// Add scroll pane to center
		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Set the selected node and build layout
	 * 
	 * @param node Selected node
	 */
	public void setSelectedNode(ItemSource node) {

		if (node != selectedNode) {
			// Set selected node
			this.selectedNode = node;

			// Clear items
			contentPanel.clearSelection();

			// Clear panels cache
			componentsByNode.clear();

			// Close any generation viewer
			host.openItem(null);

			// Close any photo viewer
			host.openAlbum(null);

			// Scroll to top
			scrollPane.getVerticalScrollBar().setValue(0);
		}

		// Refresh items
		refreshItems(node);
	}

	/**
	 * Refresh items
	 */
	private void refreshItems(ItemSource node) {

		// Collect nodes that are contained within this folder
		// and sub folders
		Vector leaves = new Vector();
		collectAlbums(node, leaves);

		// Remove panels that are not contained in the collection
		Vector torem = new Vector();
		for (int i = 0; i < contentPanel.getComponentCount(); i++) {
			Component comp = contentPanel.getComponent(i);
			if (comp instanceof PhotoInfoPanel2) {
				if (!leaves.contains(((PhotoInfoPanel2) comp).getPhoto())) torem.addElement(comp);
			}
		}
		for (int i = 0; i < torem.size(); i++) {
			Component comp = (Component) torem.elementAt(i);
			contentPanel.remove(comp);
			componentsByNode.remove(((PhotoInfoPanel2) comp).getPhoto());
		}

		// Once cruft is removed, add missing panels
		for (int i = 0; i < leaves.size(); i++) {
			Product a = (Product) leaves.elementAt(i);

			// If no panel is associated to this node, add it
			if (!componentsByNode.containsKey(a)) {
				if (i < contentPanel.getComponentCount()) contentPanel.add(new PhotoInfoPanel2(host, a), i);
				else contentPanel.add(new PhotoInfoPanel2(host, a));
				componentsByNode.put(a, a);
			}
		}

		// Last panel positioning
		Hashtable tomove = new Hashtable();
		for (int i = 0; i < contentPanel.getComponentCount(); i++) {
			Component comp = contentPanel.getComponent(i);
			if (comp instanceof PhotoInfoPanel2) {
				Product a = ((PhotoInfoPanel2) comp).getPhoto();
				int index = leaves.indexOf(a);
				if (index >= 0 && index != i) {
					tomove.put(a, comp);
				}
			}
		}
		// remove below
		Enumeration enumeration = tomove.elements();
		while (enumeration.hasMoreElements()) {
			PhotoInfoPanel2 panel = (PhotoInfoPanel2) enumeration.nextElement();
			contentPanel.remove(panel);
		}

		// add now
		for (int i = 0; i < leaves.size(); i++) {
			Product a = (Product) leaves.elementAt(i);
			if (tomove.containsKey(a)) {
				PhotoInfoPanel2 panel = (PhotoInfoPanel2) tomove.get(a);
				if (i < contentPanel.getComponentCount()) contentPanel.add(panel, i);
				else contentPanel.add(panel);
			}
		}

		// Refresh layout order
		contentPanel.refresh();
	}

	/**
	 * Collect nodes that are contained within this folder and sub folders
	 */
	private void collectAlbums(ItemSource node, Vector collection) {
		for (int i = 0; i < node.getCount(); i++) {
			BaseNode child = node.getItem(i);
			if (child != null) {
				if (child instanceof AlbumNode) {
					Product a = ((AlbumNode) child).getSource();
					collection.addElement(a);
				} else if (child instanceof ItemSource) {
					collectAlbums((ItemSource) child, collection);
				}
			}
		}
	}

	/**
	 * Add view as a listener when the panel becomes visible
	 */
	public void ancestorAdded(AncestorEvent event) {
		if (host.getPreferences() != null) {
			host.getPreferences().addListener(this);
		}
	}

	/**
	 * 
	 * Empty implementation
	 */
	public void ancestorMoved(AncestorEvent event) {

	}

	/**
	 * Empty implementation
	 */
	public void ancestorRemoved(AncestorEvent event) {

	}

	public void update(Session profile, int event) {

		// Rebuild this panel on model change event 1
		if (event == 1) {
			if (selectedNode != null) setSelectedNode(selectedNode);
		}
	}
}
