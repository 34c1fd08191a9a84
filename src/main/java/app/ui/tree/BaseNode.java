/*
 * Abstract base for the tree's nodes: each subclass supplies an icon and a label, and the label
 * doubles as the default sort key. insertSorted places a new child among this node's children by a
 * rule chosen from the child's type. It then hands the actual insertion to the host menu's
 * insertNodeAt or insertNode instead of adding the child directly, so structural changes made here
 * go through that one channel.
 */
package app.ui.tree;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

import app.browser2.ViewHost;
import app.config.Kernel2;

public abstract class BaseNode extends DefaultMutableTreeNode {

   /**
    * Host view, used here only to reach its menu when inserting.
    */
   private ViewHost context;

   // setup -------------------------------------------------------------------

   public BaseNode(ViewHost context) {
     this.context = context;
   }

   // node contents -----------------------------------------------------------

   public abstract Icon getIcon();
   public abstract String getLabel();

   /**
    * Subclasses override this to sort by something other than the visible label, as MonthNode
    * does.
    */
   public String getSortKey() {
      return getLabel();
   }

   public String toString() {
      return getLabel();
   }

   // sorting algorithm -------------------------------------------------------

   public synchronized void insertSorted(BaseNode node) {

      // Lower-cased once so that every comparison below ignores case.
      String key = node.getSortKey().toLowerCase();

      // Year children are kept in descending order: the new node goes before the first child whose
      // key is smaller. For example, inserting "2019" among "2021" and "2018" lands it at index 1.
      if (node instanceof YearNode) {

        for (int i = 0; i < getChildCount(); i++) {
           BaseNode n = (BaseNode)getChildAt(i);
           if (n.getSortKey().toLowerCase().compareTo(key) < 0) {
              context.getMenu().insertNodeAt(node, this, i);
              return;
           }
        }

        // No smaller key was found, so the node is appended at the end.
        context.getMenu().insertNode(node, this);

      } else if (node instanceof UserNode) {

        String current = ((UserNode)node).getUsername();

        // The user whose name equals the current profile's webspace id is pinned at index 0.
        if (current.equals(Kernel2.getInstance().getCurrentProfile().getUserInfo().getWebspaceId())) {
          context.getMenu().insertNodeAt(node, this, 0);
        } else {

          for (int i = 0; i < getChildCount(); i++) {

             BaseNode n = (BaseNode)getChildAt(i);

             if (n instanceof UserNode) {
                if (((UserNode)n).getUsername().equals(
                     Kernel2.getInstance().getCurrentProfile().getUserInfo().getWebspaceId())) {
                  // The pinned user is skipped, so no other user is ever placed ahead of it.
                  continue;
                }
             }

             // Other users go in ascending key order, before the first larger key.
             if (n.getSortKey().toLowerCase().compareTo(key) > 0) {
                context.getMenu().insertNodeAt(node, this, i);
                return;
             }
           }

           context.getMenu().insertNode(node, this);
      }

     } else if (node instanceof AlbumNode) {

          // At depth 2, albums sort ascending by key; otherwise they sort by date, newest first.
          if (context.getMenu().getOptions().getDepth() == 2) {

              for (int i = 0; i < getChildCount(); i++) {
                 BaseNode n = (BaseNode)getChildAt(i);
                 if (n.getSortKey().toLowerCase().compareTo(key) > 0) {
                    context.getMenu().insertNodeAt(node, this, i);
                    return;
                 }
               }

                context.getMenu().insertNode(node, this);

          } else {

             long newNodeYear = ((AlbumNode)node).getSource().
                                getInfo().getDate();

            for (int i = 0; i < getChildCount(); i++) {
                BaseNode n = (BaseNode)getChildAt(i);

                // Only album siblings are compared by date; other children are passed over.
                if (n instanceof AlbumNode) {

                  long currentNodeYear = ((AlbumNode)n).getSource().
                                          getInfo().getDate();

                  // The new album goes before the first strictly older album, so among albums with
                  // equal dates it lands after the existing ones.
                  if (currentNodeYear < newNodeYear) {
                     context.getMenu().insertNodeAt(node, this, i);
                     return;
                  }
                }
            }

            context.getMenu().insertNode(node, this);
            return;
          }

      } else {
         // Every other node type sorts ascending by lower-cased key.
         for (int i = 0; i < getChildCount(); i++) {
            BaseNode n = (BaseNode)getChildAt(i);
            if (n.getSortKey().toLowerCase().compareTo(key) > 0) {
               context.getMenu().insertNodeAt(node, this, i);
               return;
            }
         }

         context.getMenu().insertNode(node, this);
      }
  }
}
