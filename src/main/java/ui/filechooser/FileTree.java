/*
 * Shows the file system as a lazily loaded tree and passes selections to a FileListener through
 * FileTreeSelectionHandler. loadRoots builds the top level from File.listRoots or, when
 * Platform.isOtherOs, from FileSystemView roots. Folders carry a "Fake" child so they can be
 * expanded, and the expansion listener swaps it for the real listing through loadChildren.
 * setSelectedFile finds a file with a breadth-first findNode that expands matching ancestors on
 * the way, then selects and scrolls to it.
 */
package ui.filechooser;

import java.awt.Component;
import java.awt.Rectangle;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class FileTree extends JTree {

    private FileListener fileListener;

    /* Root of the filesystem tree we are building */
    protected DefaultMutableTreeNode rootNode;

    protected DefaultTreeModel model;

    protected FileSystemView fileSystem;

    protected boolean showHidden;
    protected boolean showFiles;
    protected boolean expandOnSelect;
    protected boolean showAppBundles;
    
    /**
     * init must run before addListeners: fileSystem has to be set before loadRoots reads it, and
     * the single-root case is filled directly before the expansion listener exists.
     */
    public FileTree(FileListener fileListener) {
        
        super(new DefaultTreeModel(new DefaultMutableTreeNode("root")));
        this.fileListener = fileListener;
        this.model = (DefaultTreeModel)getModel();
        
        showHidden = false;
        showFiles = true;
        showAppBundles = false;
        
        init();

        addListeners();
    }

    /**
     * Returns null both when nothing is selected and when the selected node holds a label such as
     * "Computer", "Error" or "Fake" rather than a FileNode.
     */
    public File getSelectedFile() {
        TreePath selectedPath = getSelectionPath();
        if(selectedPath == null)
            return null;
        
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)selectedPath.getLastPathComponent();
        
        Object userObject = selectedNode.getUserObject();
        if (!(userObject instanceof FileNode))
            return null;
        
        return ((FileNode)userObject).file;
    }
    
    private void init() {
        
        // fileSystem is assigned only here; every other use of it sits behind the same
        // Platform.isOtherOs test.
        if (Platform.isOtherOs) {
            fileSystem = FileSystemView.getFileSystemView();
        }
        
        loadRoots();
        
        setCellRenderer(new FileCellRenderer());
        setEditable(false);
    }

    private void addListeners() {
        
        //A tree expansion listener is used to update nodes as they are traversed
        addTreeExpansionListener(new TreeExpansionListener() {
            // Collapsing keeps the loaded children; they are replaced only on the next expansion.
            public void treeCollapsed(TreeExpansionEvent ev) {}

            public void treeExpanded(TreeExpansionEvent ev) {
                //As folders are traversed, change the state of the tree accordingly
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)ev.getPath().getLastPathComponent();

                // Removing all children drops the "Fake" placeholder and any earlier listing, so
                // each expansion rereads the folder; nodeStructureChanged then tells the view the
                // subtree was replaced.
                node.removeAllChildren();
                loadChildren(node); //Load single layer of folder structure
                model.nodeStructureChanged(node); //Notify model of change to the node
            }
        });

        /* JTree by default allows multiple selections, we can turn this off
         * by setting the selection model to single */
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        //A tree selection listener passes the selected file on to the file listener
        addTreeSelectionListener(new FileTreeSelectionHandler(this, fileListener));
    }

    private void loadRoots() {
        //Get list of roots
        File[] roots = null;
        
        if (Platform.isOtherOs) {
            roots = fileSystem.getRoots();
        }
        else {
            roots = File.listRoots();
        }
        
        // With one root, that root becomes the tree's root and its contents are listed at once;
        // with several, each root gets a placeholder child so it shows an expand handle and is
        // read only when opened.
        if (roots.length == 1) {
            //Single root, add its children
            rootNode = new DefaultMutableTreeNode(new FileNode(roots[0]));
            loadChildren(rootNode);
        }
        else if (roots.length > 1) 
        {
            //Several roots, add them under a "Computer" node
            rootNode = new DefaultMutableTreeNode("Computer");
            for (int i = 0; i < roots.length; i++) {
                DefaultMutableTreeNode rootChild = new DefaultMutableTreeNode(new FileNode(roots[i]));
                //Add fake child folder to force non-leaf
                rootChild.add(new DefaultMutableTreeNode("Fake"));
                rootNode.add(rootChild);
            }
        }
        else {
            //No roots found
            rootNode = new DefaultMutableTreeNode("Error");
        }
        
        // Replacing the root discards every loaded node, so changing a filter loses the current
        // expansion and selection.
        model.setRoot(rootNode);
    }

    /**
     *  Loads the contents of a folder.
     *  Essentially, creates the child node which represent
     *  the contents of the folder specified by <b>node</b>,
     *
     * @param node The node that needs to be expanded
     */
    private void loadChildren(DefaultMutableTreeNode node) {
        
        Object object = node.getUserObject();
        
        if(object instanceof FileNode) {
            File[] folderChildren = ((FileNode)object).file.listFiles();
            
            // listFiles gives null for a folder that cannot be listed; since the expansion
            // listener has already emptied the node, it then shows no children.
            if (folderChildren == null)
                return; //Folder could not be read
            
            // File's natural order compares pathnames lexicographically, with case sensitivity
            // depending on the platform.
            Arrays.sort(folderChildren);
            
            for (int i = 0; i < folderChildren.length; i++) {
                if (folderChildren[i].isFile() && !showFiles) continue;
                
                if (!showHidden && folderChildren[i].isHidden()){
                    continue; //Skip hidden files
                }
                
                FileNode fileNode = new FileNode(folderChildren[i]);
                DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(fileNode);

                // Only folders get a placeholder, so plain files are leaves; on a Mac, folders
                // ending in .app also stay leaves unless showAppBundles is set.
                if (folderChildren[i].isDirectory() && !(Platform.isMac && !showAppBundles && folderChildren[i].getName().endsWith(".app"))) {
                    //Add fake child folder to force non-leaf
                    childNode.add(new DefaultMutableTreeNode("Fake"));
                }
                node.add(childNode);
            }
        }
    }

    /**
     * Breadth-first search below fromNode for the node matching fileToFind. Only children whose
     * file is an ancestor of the target are expanded and queued; expanding fires the expansion
     * listener, which loads the real children before that node is dequeued. Returns null when no
     * match is reached.
     */
    private TreePath findNode(File fileToFind, DefaultMutableTreeNode fromNode) {
        Vector queue = new Vector();
        queue.addElement(fromNode);
        
        while (queue.size() > 0) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)queue.elementAt(0);
            queue.removeElementAt(0);
            
            int count = node.getChildCount();
            
            for (int i = 0; i < count; i++) {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(i);
                if (!(child.getUserObject() instanceof FileNode))
                    continue;
                
                File file = ((FileNode)child.getUserObject()).file;
                
                // Canonicalizing resolves links and relative segments; if it fails the original
                // file is kept, while the target is compared by its absolute path only.
                try {
                    file = file.getCanonicalFile();
                } catch (Throwable t) {  }
                
                if (file.getAbsolutePath().equals(fileToFind.getAbsolutePath())) {
                    // On a match, every branch still waiting in the queue is collapsed together
                    // with its ancestors, stopping below the root.
                    for (int j = 0; j < queue.size(); j++) {
                        DefaultMutableTreeNode nodeToCollapse = (DefaultMutableTreeNode)queue.elementAt(j);
                        
                        TreePath pathToCollapse = new TreePath(nodeToCollapse.getPath());
                        
                        while (pathToCollapse != null && pathToCollapse.getPathCount() > 1) {
                            collapsePath(pathToCollapse);
                            pathToCollapse = pathToCollapse.getParentPath();
                        }
                    }
                    
                    return new TreePath(child.getPath());
                }
                else if (isAncestor(file, fileToFind)
                    || file.getName().equals("::{20D04FE0-3AEA-1069-A2D8-08002B30309D}")) //Also descend into the virtual computer folder
                {
                    // The name test lets the search enter that folder even though isAncestor
                    // cannot relate it to the target's path.
                    expandPath(new TreePath(child.getPath()));
                    queue.addElement(child);
                }
            }
        }
        
        return null;
    }

    /**
     * Walks up the target's parents comparing absolute paths: for ancestor /a and file /a/b/c,
     * parent /a/b does not match, so the recursion moves to /a/b, whose parent /a matches and
     * gives true. A parent whose path is as long as the child's counts as the top.
     */
    private boolean isAncestor(File ancestor, File file) {
        
        File parent = file.getParentFile();
        
        if (parent == null || parent.getAbsolutePath().length() == file.getAbsolutePath().length())
            return false; //Reached the root, file is not child
        
        if (parent.getAbsolutePath().equals(ancestor.getAbsolutePath()))
            return true; //Found ancestor
        
        return isAncestor(ancestor, parent);
    }
    
    public void setSelectedFile(File file) {
        
        // A null or missing file clears the selection; a file that findNode cannot reach leaves
        // the selection as it was.
        if (file == null || !file.exists()) {
            clearSelection();
            return;
        }
        
        TreePath nodeToSelect = findNode(file, rootNode);
        
        if (nodeToSelect != null) {
            expandPath(nodeToSelect);

           getSelectionModel().setSelectionPath(nodeToSelect);
            Rectangle r = getPathBounds(nodeToSelect);
            if (r != null) {
                // Setting x to 0 keeps the view at the left edge while bringing the row into view
                // vertically.
                r.x = 0;
                scrollRectToVisible(r);
            }
        }
    }

    public void setExpandOnSelect(boolean expandOnSelect) {
        this.expandOnSelect = expandOnSelect;
    }
    
    /**
     * Changing this filter or showHidden rebuilds the whole tree through loadRoots; passing the
     * current value does nothing.
     */
    public void setShowFiles(boolean showFiles) {
        
        if (this.showFiles != showFiles) {
            this.showFiles = showFiles;
            loadRoots();
        }
    }
    
    public void setShowHidden(boolean showHidden) {
        if (showHidden != this.showHidden) {
            this.showHidden = showHidden;
            loadRoots();
        }
    }
    
    /** A TreeCellRenderer for a File. */
    private class FileCellRenderer extends DefaultTreeCellRenderer {
        //Used only to look up file icons
        private JFileChooser chooser;
        
        public FileCellRenderer() {
            chooser = new JFileChooser();
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
                boolean expanded, boolean leaf, int row, boolean hasFocus)
        {
            
            // super sets the text from the node's toString, which for a FileNode is the system
            // display name, and the selection colors; only the icon is replaced afterwards, and a
            // failed lookup keeps super's default icon.
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            Object userObject = ((DefaultMutableTreeNode)value).getUserObject();
            
            if (userObject instanceof FileNode) {
                FileNode node = (FileNode)userObject;
                if (!Platform.isOtherOs) {
                    try {
                        setIcon(chooser.getIcon(node.file));
                    } catch (Exception e) { e.printStackTrace(); }
                }
                else {
                    try {
                        setIcon(fileSystem.getSystemIcon(node.file));
                    } catch (Exception e) { e.printStackTrace(); }
                }
            }
            
            return this;
        }
    }
}
