/*
 * Receives the node insertions, removals, structure changes and path expansions that TreeBuilder
 * forwards, so the implementation decides how they reach the displayed tree.
 */
package app.ui.tree;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public interface TreeListener {

    public void removeNode(MutableTreeNode node);

    public void insertNode(MutableTreeNode node, DefaultMutableTreeNode parent);

    public void insertNodeAt(MutableTreeNode node, DefaultMutableTreeNode parent, int index);

    public void nodeStructureChanged(TreeNode node);

    public void expandPath(TreePath path);
}
