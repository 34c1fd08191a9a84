/*
 * Keeps a tree node's photo children in step with a Product's photo list. The constructor
 * subscribes to the product and creates a PhotoNode for each non-null photo. On a change
 * notification, refreshPhotos adds nodes for new photos, removes nodes whose photo has left the
 * source, and moves nodes back into index order. photoList records which photos already have
 * nodes. Every tree edit goes through context.getMenu(), which also registers and unregisters each
 * photo against its node.
 */
package app.ui.tree;

import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

import app.core.PhotoItem;
import app.core.Product;
import app.core.ProductListener;
import app.browser2.ViewHost;

public class AlbumNode extends SourceNode implements ProductListener {

  private Product source;
  private ViewHost context;
  private String sourceName;

  public AlbumNode(ViewHost context, Product source) {

    super(context, source);

    this.context = context;
    this.source = source;
    this.sourceName = source.getInfo().getUserId();

    // Starts empty so that every photo added below is recorded exactly once.
    photoList = new Vector();
    // Stays registered until unregister removes this listener.
    source.addListener(this);

    addPhotosFromSource();
  }

  private void addPhotosFromSource() {

     // Null slots get no node; the others are appended in source order.
     for (int i = 0; i < source.getPhotoCount(); i++) {

       PhotoItem photo = source.getPhoto(i);

       if (photo != null) {
         PhotoNode node = new PhotoNode(context, photo);
         photoList.addElement(photo);

         context.getMenu().insertNode(node, this);
         context.getMenu().registerPhoto(photo, node);
       }
     }
  }

  /**
   * Works in three passes: add missing photos, drop removed ones, then restore ordering by
   * PhotoItem index. Synchronized so overlapping notifications cannot interleave these passes.
   */
  protected synchronized void refreshPhotos() {

     // The list of photos is stored in the source product,
     // changes in the order of photos trigger a reordering
     // of the tree nodes.

      Vector photos = new Vector();

      for (int i = 0; i < source.getPhotoCount(); i++) {

        PhotoItem photo = source.getPhoto(i);

        // Nulls are kept here too, so this vector has the same length as getPhotoCount().
        photos.addElement(photo);

        if (photo != null) {
          if (!photoList.contains(photo)) {

            PhotoNode node = new PhotoNode(context, photo);
            insertPhotoNode(photo, node);

            photoList.addElement(photo);

            context.getMenu().registerPhoto(photo, node);

          }
        }
      }

      // The scan for deleted nodes runs only when the two counts differ.
      if (photoList.size() != photos.size()) {

        Vector deleted = new Vector();

        // Nodes are collected first and removed afterwards, so removals cannot shift child
        // positions while this loop is walking them.
        for (int i = 0; i < getChildCount(); i++) {

          TreeNode child = getChildAt(i);

          if (child instanceof PhotoNode) {

             PhotoNode node = (PhotoNode)child;

             if (!photos.contains(node.getPhoto())) {
               deleted.addElement(node);
             }
          }
        }

        for (int i = 0; i < deleted.size(); i++) {
          PhotoNode node = (PhotoNode)deleted.elementAt(i);
          photoList.removeElement(node.getPhoto());

          context.getMenu().removeNode(node);
          context.getMenu().unregisterPhoto(node.getPhoto());
        }
      }

      // last holds the highest index seen so far. For child indexes 0, 3, 1, last goes 0 then 3,
      // and the node with index 1 is marked as moved.
      int last = 0;
      Vector moved = new Vector();

      for (int i = 0; i < getChildCount(); i++) {

         TreeNode child = getChildAt(i);

         if (child instanceof PhotoNode) {

           PhotoNode node = (PhotoNode)child;
           PhotoItem photo = node.getPhoto();
           int order = photo.getIndex();

           if (order < last) {
             moved.addElement(node);
           } else {
             last = order;
           }
         }
      }

      // All moved nodes are taken out before any is reinserted, so insertPhotoNode only compares
      // against nodes that are already in order.
      for (int i = 0; i < moved.size(); i++) {
        PhotoNode node = (PhotoNode)moved.elementAt(i);
        context.getMenu().removeNode(node);
      }

      for (int i = 0; i < moved.size(); i++) {
         PhotoNode node = (PhotoNode)moved.elementAt(i);
         PhotoItem photo = node.getPhoto();
         insertPhotoNode(photo, node);
      }
  }

  /**
   * Places the node before the first photo child with a greater index, or before the first
   * non-photo child. Otherwise it is appended. A node whose index equals a child's index goes
   * after that child.
   */
  private void insertPhotoNode(PhotoItem photo, PhotoNode node) {

    for (int i = 0; i < getChildCount(); i++) {

       BaseNode child = (BaseNode)getChildAt(i);

       if (child == null) {
          context.getMenu().insertNodeAt(node, this, i);
          return;
       }

       if (child instanceof PhotoNode) {

          PhotoItem item = ((PhotoNode)child).getPhoto();

          if (item.getIndex() > photo.getIndex()) {
             context.getMenu().insertNodeAt(node, this, i);
             return;
          }

       } else {

          context.getMenu().insertNodeAt(node, this, i);
          return;
       }
    }

    context.getMenu().insertNode(node, this);
  }

  public Icon getIcon() {
    return source.getIcon();
  }

  public String getLabel() {
    return source.getInfo().getName();
  }

  /**
   * Only types 1 and 10 are handled; any other type is ignored.
   */
  public void productChanged(Product source, int type) {

    if (type == 1) {

       context.getMenu().updateAlbumNode(this);

    } else if (type == 10) {

       refreshPhotos();
    }
  }

  public void unregister() {
     source.removeListener(this);
  }
}
