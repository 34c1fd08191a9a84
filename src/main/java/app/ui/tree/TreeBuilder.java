/*
 * Builds and maintains the grouped album tree: albums from the session hang under a chain of group
 * nodes (user, year, month, theme or place, in the order the SortModel lists its keys) below a
 * HomeNode root. initialize must run before the other operations, because it sets the listener,
 * the session and the lookup tables they use. findOrCreateGroup walks or extends the chain level
 * by level, keyed by the concatenated group keys. Insertions and removals are forwarded to the
 * TreeListener, and the tables map each product to its album node and each photo to its photo node
 * for path lookups.
 */
package app.ui.tree;

import java.text.DateFormatSymbols;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import app.core.PhotoItem;
import app.core.Product;
import app.core.Session;
import app.browser2.AppEvent;
import app.browser2.ViewHost;
import app.gallery.ui.SortModel;

public class TreeBuilder {

 private ViewHost context;
 private HomeNode root;

 /**
  * One table per grouping level, mapping a path key such as ":u1:2020" to the group node at that
  * level.
  */
 private Hashtable[] levelNodes;
 /**
  * Maps each product to its AlbumNode; refreshSources also uses it to find albums that have
  * disappeared.
  */
 private Hashtable sourceNodes;
 /**
  * Maps each photo to its PhotoNode. It is null until initialize, which is how setOptions tells
  * whether the tree exists yet.
  */
 private Hashtable photoNodes;

 private Session library;
 private TreeListener treeListener;
 private SortModel options;

 // TreeBuilder ----------------------------------------------------------------

 public TreeBuilder(ViewHost context) {
    this.options = new SortModel();
    this.context = context;
    this.sourceNodes = new Hashtable();
 }

 /**
  * Creates a root with no session; initialize replaces it.
  */
 public HomeNode createRootNode() {

 root = new HomeNode(context, null);
   return root;
 }

 // options and settings -------------------------------------------------------

 public SortModel getOptions() {
    return options;
 }

 /**
  * Before initialize, only the options are stored. Afterwards the tree is rebuilt under the new
  * grouping, every group at the deepest level is expanded, and an AppEvent with code 90 is posted
  * to the host.
  */
 public synchronized void setOptions(SortModel options) {

    this.options = options;

    if (photoNodes == null) {
       return;
    }

    rebuildTree();

    // With no grouping keys there is no level to expand.
    if (levelNodes.length > 0) {

       Enumeration e = levelNodes[ levelNodes.length-1 ].elements();

       while (e.hasMoreElements()) {

         BaseNode child = (BaseNode)e.nextElement();
         TreePath path = new TreePath(child.getPath());

         treeListener.expandPath(path);
       }
    }

    context.postMessage(new AppEvent(90));
 }

 // lifecycle management -------------------------------------------------------

 public HomeNode initialize(Session library, TreeListener treeListener) {

   root = new HomeNode(context, library);

   // One table per sort key.
   levelNodes = new Hashtable[options.size()];

   for (int i = 0; i < levelNodes.length; i++) {
     levelNodes[i] = new Hashtable();
   }

   // Album nodes from a previous session are unregistered before the tables are reused.
   clearSources();

   photoNodes = new Hashtable();
   this.treeListener = treeListener;
   this.library = library;

   rebuildTree();

   return root;
 }

 /**
  * Completely destroys and rebuilds the whole
  * tree from the current library content.
  */
 protected synchronized void rebuildTree() {

   // Old nodes and lookups are all dropped; nothing from the previous tree is reused.
   root.removeAllChildren();

   levelNodes = new Hashtable[options.size()];

   for (int i = 0; i < levelNodes.length; i++) {
     levelNodes[i] = new Hashtable();
   }

   clearSources();
   photoNodes.clear();

   Enumeration e = library.getAlbums();

   while (e.hasMoreElements()) {

      Product product = (Product)e.nextElement();

      // Read-only albums are shown only when grouping is on, and writable ones only when reverse
      // is on.
      if (product.isReadOnly()) {
        if (!options.isGrouped()) {
          continue;
        }
      } else {
        if (!options.isReverse()) {
          continue;
        }
      }

      AlbumNode albumNode = new AlbumNode(context, product);

      BaseNode groupNode = findOrCreateGroup(product);
      groupNode.insertSorted(albumNode);

      sourceNodes.put(product, albumNode);
    }

   // Tells the listener that the whole structure under the root changed.
   treeListener.nodeStructureChanged((TreeNode)root);
 }

 /**
  * Incremental update: adds nodes for new albums that pass the same filter as rebuildTree, removes
  * album nodes whose product is no longer in the session, and prunes any groups left empty.
  */
 public synchronized void refreshSources() {

   Vector sources = new Vector();

   Enumeration e = library.getAlbums();

   while (e.hasMoreElements()) {

     Product product = (Product)e.nextElement();

     sources.addElement(product);

     AlbumNode albumNode = (AlbumNode)sourceNodes.get(product);

     if (albumNode == null) {

        if (product.isReadOnly()) {
          if (!options.isGrouped()) {
            continue;
          }
        } else {
          if (!options.isReverse()) {
            continue;
          }
        }

        albumNode = new AlbumNode(context, product);
        BaseNode groupNode = findOrCreateGroup(product);
        groupNode.insertSorted(albumNode);

        sourceNodes.put(product, albumNode);
     }
   }

   // Gone albums are collected first and removed afterwards, so sourceNodes is not modified while
   // its enumeration is running.
   Vector purgedSources = new Vector();

   e = sourceNodes.elements();

   while (e.hasMoreElements()) {

     AlbumNode albumNode = (AlbumNode)e.nextElement();
     Product source = albumNode.getSource();

     if (!sources.contains(source)) {
       purgedSources.addElement(albumNode);
     }
   }

   for (int i = 0; i < purgedSources.size(); i++) {

     AlbumNode albumNode = (AlbumNode)purgedSources.elementAt(i);
     TreeNode current =  albumNode.getParent();

     // removeNode does nothing for an album that is already detached.
     removeNode(albumNode);
     sourceNodes.remove(albumNode.getSource());

     // Walks up from the former parent, removing each group that now has no children, and stops at
     // the root or a detached node; a non-empty group does not stop the climb, it just steps up.
     while ((current != null) && !(current instanceof HomeNode)) {

       if (current.getParent() != null) {
         if (current.getChildCount() == 0) {

            BaseNode node = (BaseNode)current.getParent();
            removeNode((BaseNode)current);
            current = node;

         } else {

           current = current.getParent();
        }

        } else {
           current = current.getParent();
        }
    }
  }
 }

 /**
  * Returns the deepest group node for the product, creating missing ones level by level, or the
  * root when there are no levels. With keys user then year, a product of user "a" from 2020 looks
  * up ":a" at level 0 and ":a:2020" at level 1, so the same year under two users gives two nodes.
  */
 private BaseNode findOrCreateGroup(Product product) {

     String mapKey = "";
     BaseNode parentNode = root;

     for (int i = 0; i < options.size(); i++) {

         int key = options.getKey(i);
         mapKey += ":" + groupKeyFor(product, key);

         BaseNode node = (BaseNode)levelNodes[i].get(mapKey);

         // An existing user node takes the latest owner name, so renames show up.
         if (node != null) {
           if (node instanceof UserNode) {
             ((UserNode)node).setDisplayName(product.getInfo().getOwnerName());
           }
         }

         // A node still in the table but detached is replaced, because pruning removes nodes from
         // the tree but not from levelNodes.
         if ((node == null) || (node.getParent() == null)) {

           // keys: 1 user, 2 year, 3 month, 4 theme, 5 place
           switch (options.getKey(i)) {

             case 1:
               node = new UserNode(context, product.getInfo().getUserId(),
                                            product.getInfo().getOwnerName());
               break;
             case 2:
               node = new YearNode(context, product.getInfo().getYear());
               break;
             case 3:
               node = new MonthNode(context, product.getInfo().getYear(),
                                             product.getInfo().getMonth());
               break;
             case 4:
               node = new ThemeNode(context, product.getInfo().getTheme());
               break;
             case 5:
               node = new PlaceNode(context, product.getInfo().getPlace());
               break;
           }

           levelNodes[i].put(mapKey, node);
           parentNode.insertSorted(node);
         }

         // The node just found or made becomes the parent for the next level.
         parentNode = node;
     }

     return parentNode;
   }

   /**
    * Builds the string key for one grouping level; for months it uses the clamped month name, the
    * same text MonthNode shows, and unknown keys give "".
    */
   private String groupKeyFor(Product product, int key) {
     switch (key) {
       case 1:
         return product.getInfo().getUserId();
       case 2:
         return Integer.toString(product.getInfo().getYear());
       case 3:
          {
            DateFormatSymbols dateFormat = new DateFormatSymbols();
            String monthNames[] = dateFormat.getMonths();
            int month = product.getInfo().getMonth();
            if (month < 0) month = 0;
            if (month > 11) month = 11;
            return monthNames[month];
          }
       case 4:
         return product.getInfo().getTheme();
       case 5:
         return product.getInfo().getPlace();
       default:
         return "";
     }
   }

 /**
  * Only attached nodes are passed on, so removing a detached node is a no-op.
  */
 public void removeNode(MutableTreeNode node) {
    if (node.getParent() != null) {
      treeListener.removeNode(node);
    }
 }

 public void insertNode(MutableTreeNode node,
                        DefaultMutableTreeNode parent) {

    treeListener.insertNode(node, parent);
 }

 public void insertNodeAt(MutableTreeNode node,
                          DefaultMutableTreeNode parent, int index) {

    treeListener.insertNodeAt(node, parent, index);
 }

 /**
  * Moves an album whose info changed into its proper group. The old parent is searched only among
  * the deepest-level groups. If the computed group differs, the album is moved and the empty
  * ancestors of the old group are pruned.
  */
 protected synchronized void updateAlbumNode(AlbumNode sourceNode) {

    Product source = sourceNode.getSource();
    int level = levelNodes.length-1;

    if (level >= 0) {

        BaseNode oldParent = null;

        // only the deepest grouping level holds album nodes
        Enumeration e = levelNodes[level].elements();

        while (e.hasMoreElements()) {

            BaseNode levels = (BaseNode)e.nextElement();

            if (levels.isNodeChild(sourceNode)) {
               oldParent = levels;
               break;
            }
        }

        BaseNode current = findOrCreateGroup(source);

        if (current != oldParent) {

            removeNode(sourceNode);
            current.insertSorted(sourceNode);

            // The same pruning climb as in refreshSources, starting from the old group.
            while ((oldParent instanceof HomeNode == false) &&
                   (oldParent.getParent() != null)) {

                  if (oldParent.getChildCount() == 0) {

                     BaseNode node = (BaseNode)oldParent.getParent();
                     removeNode(oldParent);
                     oldParent = node;

                  } else {
                     oldParent = (BaseNode)oldParent.getParent();
                  }
            }
        }
    }
 }

 // maintenance ----------------------------------------------------------------

   public TreePath getSourcePath(Product aProduct) {

     // Null for any product without an album node, such as one filtered out.
     AlbumNode albumNode = (AlbumNode)sourceNodes.get(aProduct);

     if (albumNode != null) {
       return new TreePath(albumNode.getPath());
     } else {
       return null;
     }
   }

   public TreePath getPhotoPath(PhotoItem photo) {

      PhotoNode node = (PhotoNode)photoNodes.get(photo);

      if (node != null) {
        return new TreePath(node.getPath());
      } else {
        return null;
      }
   }

   /**
    * Only this method adds to the photo table, so getPhotoPath finds only photos registered here.
    */
   public void registerPhoto(PhotoItem photo, PhotoNode node) {
     photoNodes.put(photo, node);
   }

   public void unregisterPhoto(PhotoItem photo) {
    photoNodes.remove(photo);
   }

   // private --------------------------------------------------------------------

   private void clearSources() {

     // Each album node is unregistered before the table is cleared.
     Enumeration e = sourceNodes.elements();

     AlbumNode n = null;

     while (e.hasMoreElements()) {
        n = (AlbumNode)e.nextElement();
        n.unregister();
     }

     sourceNodes.clear();
   }
}
