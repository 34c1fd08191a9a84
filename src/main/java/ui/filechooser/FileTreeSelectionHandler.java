/*
 * Turns selection changes in a FileTree into FileListener calls. On each change it reads the last
 * selected node. An empty selection, or a node without a user object, reports null. A FileNode
 * reports its File and expands that node's path, and nodes holding other objects are ignored.
 */
package ui.filechooser;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class FileTreeSelectionHandler implements TreeSelectionListener {

	//File tree  
	private FileTree tree;
	
	//File listener  
	private FileListener listener;
	
    /**
     *  Creates a new FileTreeSelectionHandler object.
     *
     *  @param tree the file tree
     *  @param listener the listener
     */
	public FileTreeSelectionHandler(FileTree tree, FileListener listener) {
		if (tree == null)
		    throw new IllegalArgumentException("Null argument not allowed");
		
		this.tree = tree;
		// Only tree is checked for null; listener is stored as given and called directly by
		// valueChanged.
		this.listener = listener;
	}
	
    /* (non-Javadoc)
     * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
     */
    public void valueChanged(TreeSelectionEvent ev) {
        // The cast requires the tree's nodes to be DefaultMutableTreeNode instances.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
        
        if (node == null || node.getUserObject() == null) {
            listener.fileSelected(null);
            return;
        }
        
        if (node.getUserObject() instanceof FileNode) {
            //Notify listener
            listener.fileSelected(((FileNode)node.getUserObject()).getFile());
            // Expanding after notifying shows the children of the chosen node.
            tree.expandPath(new TreePath(node.getPath()));
        }
    }
	
}
