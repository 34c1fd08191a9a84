/*
 * Handles drag and drop on the thumbnail panel, acting as its drop target and as a drag source for
 * selected photos. When the internal flag is set, dragEnter, dragOver and dropActionChanged build
 * and move preview components to show where the drop will land. drop then restores the layout and
 * posts an AppEvent carrying the data and insertion index to the frame. External drags instead
 * select the product under the pointer, and drop appends photos or imports files into that product
 * directly. dragGestureRecognized fills the shared transfer model that the preview reads, and
 * dragDropEnd clears it.
 */
package app.browser2;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.Vector;

import javax.swing.JScrollBar;

import app.core.PhotoItem;
import app.core.Product;
import ui.selection.SelectionManager;
import app.ui.transfer.DropEvents;
import app.ui.transfer.PhotoImporter;
import app.ui.transfer.PhotoTransferable;
import app.ui.transfer.PhotosTransferable;

/**
 * Drag and drop handler for the photo thumbnail panel. Drops of an internal
 * drag are converted into AppEvent instances and passed to the frame for
 * handling.
 */
public class PhotoDragHandler implements DropTargetListener,
                                         DragSourceListener,
                                         DragGestureListener {

  /**
   * Source of the view model and settings, and receiver of the AppEvents posted by internal drops.
   */
  private ViewHost frame;
  /**
   * Holds the dragged items: dragGestureRecognized sets them, prepareDragComponents reads them,
   * and dragDropEnd clears them.
   */
  private DragState transferModel;
  private ItemSelectionPanel thumbPanel;
  private DragSource dragSource;
  private DragGestureRecognizer gestureRecognizer;
  /**
   * Components placed in the panel as a drop preview, kept parallel with dragIndices; null
   * whenever no preview is active.
   */
  private Vector dragComponents;
  /**
   * Original panel index of each preview component, or -1 for components made only for the
   * preview, which restoreComponents discards instead of re-adding.
   */
  private Vector dragIndices;
  /**
   * Slot the preview currently occupies; moveDragComponents skips work when it is unchanged, so
   * callers set -1 to force a relayout.
   */
  private int insertIndex;
  /**
   * Selects the internal or external branch in every drop target callback.
   */
  private boolean internalDrag = false;

  public PhotoDragHandler(ViewHost frame, ItemSelectionPanel thumbPanel) {
    this.frame = frame;
    this.transferModel = frame.getViewModel();
    this.thumbPanel = thumbPanel;
    // The DropTarget registers itself on the panel, so no reference to it needs to be kept.
    new DropTarget(thumbPanel, this);
    this.dragSource = DragSource.getDefaultDragSource();
    // The default DragSource is shared by the whole process, so this listener stays attached until
    // removeListeners is called.
    this.dragSource.addDragSourceListener(this);
    this.gestureRecognizer = dragSource.createDefaultDragGestureRecognizer(
        thumbPanel,
        DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY,
        this);
  }

  public void setInternalDrag(boolean flag) {
    this.internalDrag = flag;
  }

  public void dragEnter(DropTargetDragEvent dtde) {
    if (!internalDrag) {
      Component c = thumbPanel.getComponentAt(
          dtde.getLocation().x,
          dtde.getLocation().y);
      if (c != null && c instanceof PhotoInfoPanel2) {
        Product product = ((PhotoInfoPanel2) c).getPhoto();
        // drop later reads the target product from the selection, so the product under the pointer
        // is made the single selected item unless it already is.
        if (SelectionManager.getInstance().getSelectionState() != 2 ||
            SelectionManager.getInstance().getSingleLibrary() != product) {
          SelectionManager.getInstance().clear();
          SelectionManager.getInstance().addItem(product);
        }
        if (product.isReadOnly()) {
          dtde.rejectDrag();
        } else {
          // In mode 1 the user's action is masked to move or copy; an action with neither bit,
          // such as link, yields 0 and is effectively refused.
          if (transferModel.getMode() == 1) {
            dtde.acceptDrag(dtde.getDropAction() & (DnDConstants.ACTION_MOVE|DnDConstants.ACTION_COPY));
          } else {
            dtde.acceptDrag(DnDConstants.ACTION_COPY);
          }
        }
      } else {
        // Pointer is not over a product panel, so the selection is cleared and the drag rejected.
        SelectionManager.getInstance().clear();
        dtde.rejectDrag();
      }
    } else {
      // Internal drag
      if (transferModel.getMode() == 1) {
        int dragAction = (dtde.getDropAction() & (DnDConstants.ACTION_MOVE|DnDConstants.ACTION_COPY));
        dtde.acceptDrag(dragAction);
        // A copy builds fresh panels for every dragged photo, while a move reuses the photo panels
        // already in the grid.
        prepareDragComponents(dragAction == DnDConstants.ACTION_COPY);
      } else {
        dtde.acceptDrag(DnDConstants.ACTION_COPY);
        dragComponents = new Vector();
        dragIndices = new Vector();
        // Outside mode 1 a single ThumbnailFrame stands in for the drop; its index of -1 means
        // restoreComponents removes it without putting it back.
        dragComponents.addElement(new ThumbnailFrame(frame));
        dragIndices.addElement(new Integer(-1));
      }
    }
  }

  public void dragExit(DropTargetEvent dte) {
    // Stops any autoscroll started by dragOver.
    thumbPanel.setScrollDirection(0);
    if (dragComponents != null) {
      restoreComponents(true);
      dragComponents = null;
      dragIndices = null;
      // Resetting to -1 makes the next moveDragComponents call always lay out again.
      insertIndex = -1;
    }
  }

  public void dragOver(DropTargetDragEvent dtde) {
    JScrollBar scrollbar = thumbPanel.getScrollPane().getVerticalScrollBar();
    if (scrollbar != null) {
      // Converts the pointer's panel y to a viewport position by subtracting the scroll value;
      // with a 400 pixel viewport, value 100 and y 480, 380 exceeds 368 and direction 2 is set,
      // while y 120 gives 20, under 32, so direction 1.
      if (dtde.getLocation().y - scrollbar.getValue() > thumbPanel.getScrollPane().getHeight() - 32) {
        thumbPanel.setScrollDirection(2);
      } else if (dtde.getLocation().y - scrollbar.getValue() < 32) {
        thumbPanel.setScrollDirection(1);
      } else {
        thumbPanel.setScrollDirection(0);
      }
    }
    if (!internalDrag) {
      Component c = thumbPanel.getComponentAt(
          dtde.getLocation().x,
          dtde.getLocation().y);
      if (c != null && c instanceof PhotoInfoPanel2) {
        Product product = ((PhotoInfoPanel2) c).getPhoto();
        if (SelectionManager.getInstance().getSelectionState() != 2 ||
            SelectionManager.getInstance().getSingleLibrary() != product) {
          SelectionManager.getInstance().clear();
          SelectionManager.getInstance().addItem(product);
        }
        if (product.isReadOnly()) {
          dtde.rejectDrag();
        } else {
          if (transferModel.getMode() == 1) {
            dtde.acceptDrag(dtde.getDropAction() & (DnDConstants.ACTION_MOVE|DnDConstants.ACTION_COPY));
          } else {
            dtde.acceptDrag(DnDConstants.ACTION_COPY);
          }
        }
      } else {
        SelectionManager.getInstance().clear();
        dtde.rejectDrag();
      }
    } else {
      if (dragComponents != null) {
        if (transferModel.getMode() == 1) {
          dtde.acceptDrag(dtde.getDropAction() & (DnDConstants.ACTION_MOVE|DnDConstants.ACTION_COPY));
        } else {
          dtde.acceptDrag(DnDConstants.ACTION_COPY);
        }
        int mx = dtde.getLocation().x;
        int my = dtde.getLocation().y;
        for (int i = 0; i < thumbPanel.getComponentCount(); i++) {
          Component com = thumbPanel.getComponent(i);
          // && binds tighter than ||, so the first component that starts below the pointer, or
          // sits in its row with a right edge past x, wins; pointer (150, 50) against a 128 by 128
          // panel at (128, 0) matches. Preview components are counted too.
          if (com.getLocation().y > my ||
              my < com.getLocation().y + com.getHeight() &&
              com.getLocation().x + com.getWidth() > mx) {
            moveDragComponents(i);
            return;
          }
        }
        // Pointer is past every component, so the preview goes to the end; moveDragComponents
        // clamps the index.
        moveDragComponents(thumbPanel.getComponentCount() - 1);
      } else {
        // An internal drag with no preview, for example after dragExit, cannot be dropped here.
        dtde.rejectDrag();
      }
    }
  }

  private void prepareDragComponents(boolean copy) {
    if (dragComponents != null) {
      // The old preview is undone first without repainting, since a new one replaces it at once.
      restoreComponents(false);
    }
    Vector commonPhotos = new Vector();
    Vector allPhotos = transferModel.getItems();
    dragComponents = new Vector();
    dragIndices = new Vector();
    // For a move, panels already showing a dragged photo are reused and keep their indices, which
    // are collected in ascending order.
    if (!copy) {
      for (int i = 0; i < thumbPanel.getComponentCount(); i++) {
        Component comp = thumbPanel.getComponent(i);
        if (comp != null &&
            comp instanceof PhotoPanel &&
            allPhotos.contains(((PhotoPanel) comp).getPhoto())) {
          dragComponents.addElement(comp);
          dragIndices.addElement(new Integer(i));
          commonPhotos.addElement(((PhotoPanel) comp).getPhoto());
        }
      }
    }
    // Each dragged photo without a reused panel gets a new square panel sized by
    // ui.photothumb.width (default 128); commonPhotos also stops a duplicate item from getting a
    // second panel.
    for (int i = 0; i < allPhotos.size(); i++) {
      if (!commonPhotos.contains(allPhotos.elementAt(i))) {
        int thumbSize = frame.getSettings().getInt("ui.photothumb.width", 128);
        PhotoPanel newComp = new PhotoPanel(
            frame,
            (PhotoItem) allPhotos.elementAt(i),
            thumbSize,
            thumbSize);
        dragComponents.addElement(newComp);
        dragIndices.addElement(new Integer(-1));
        commonPhotos.addElement(allPhotos.elementAt(i));
      }
    }
  }

  /**
   * Moves the dragged components to a new position in the thumbnail grid by
   * removing them and inserting them again at the new index.
   *
   * @param newIndex index in thumbnail grid where the dragged components will
   * be inserted.
   */
  private void moveDragComponents(int newIndex) {
    if (insertIndex != newIndex) {
      insertIndex = newIndex;
      // All preview components are removed before any is re-added, so the panel's count drops
      // first; with insertIndex 5 and two components they land at min(count, 5) and min(count, 6).
      for (int i = 0; i < dragComponents.size(); i++) {
        thumbPanel.remove((Component) dragComponents.elementAt(i));
      }
      for (int i = 0; i < dragComponents.size(); i++) {
        thumbPanel.add(
            (Component) dragComponents.elementAt(i),
            Math.min(thumbPanel.getComponentCount(), insertIndex + i));
      }
      thumbPanel.refresh();
    }
  }

  private void restoreComponents(boolean repaint) {
    if (dragComponents == null) {
      return;
    }
    // Removing everything first, then re-adding in ascending original index order, puts each
    // reused panel back at its old position.
    for (int i = 0; i < dragComponents.size(); i++) {
      thumbPanel.remove((Component) dragComponents.elementAt(i));
    }
    for (int i = 0; i < dragComponents.size(); i++) {
      int index = ((Integer) dragIndices.elementAt(i)).intValue();
      // Components created only for the preview (index -1) are dropped here.
      if (index >= 0) {
        thumbPanel.add(
            (Component) dragComponents.elementAt(i),
            Math.min(thumbPanel.getComponentCount(), index));
      }
    }
    if (repaint) {
      thumbPanel.refresh();
    }
  }

  public void drop(DropTargetDropEvent dtde) {
    thumbPanel.setScrollDirection(0);
    if (!internalDrag) {
      // External drops need a single selected product, set by dragEnter or dragOver; read-only or
      // null products are refused.
      if (SelectionManager.getInstance().getSelectionState() == 2) {
        Product product = SelectionManager.getInstance().getSingleLibrary();
        if (product == null || product.isReadOnly()) {
          dtde.rejectDrop();
        } else {
          if (transferModel.getMode() == 1) {
            int dragAction = (dtde.getDropAction() & (DnDConstants.ACTION_MOVE|DnDConstants.ACTION_COPY));
            if (dragAction == DnDConstants.ACTION_NONE) {
              dtde.rejectDrop();
            } else {
              dtde.acceptDrop(dragAction);
              // Any accepted action other than move, so copy, makes appendPhotos copy the photos.
              boolean copy = dragAction != DnDConstants.ACTION_MOVE;
              Vector dropData = DropEvents.extractPhotos(dtde);
              if (dropData != null && dropData.size() > 0) {
                PhotoImporter.appendPhotos(dropData, product, copy);
                dtde.dropComplete(true);
              } else {
                dtde.dropComplete(false);
              }
            }
          } else {
            if (DropEvents.hasFileData(dtde)) {
              // File drop
              dtde.acceptDrop(DnDConstants.ACTION_COPY);
              // Clears preview state; restoreComponents returns at once when none exists.
              restoreComponents(true);
              dragComponents = null;
              dragIndices = null;
              Vector dropData = DropEvents.extractFiles(dtde);
              if (dropData != null) {
                PhotoImporter.importFileList(dropData, product);
              }
              dtde.dropComplete(true);
            } else {
              dtde.rejectDrop();
            }
          }
        }
      } else {
        dtde.rejectDrop();
      }
    } else {
      // Internal drag
      if (transferModel.getMode() == 1) {
        int dragAction = (dtde.getDropAction() & (DnDConstants.ACTION_MOVE|DnDConstants.ACTION_COPY));
        // The grid returns to its original layout before the event is posted, while insertIndex
        // keeps the last preview slot for the event.
        restoreComponents(true);
        dragComponents = null;
        dragIndices = null;
        if (dragAction == DnDConstants.ACTION_NONE) {
          dtde.rejectDrop();
        } else {
          dtde.acceptDrop(dragAction);
          boolean copy = dragAction != DnDConstants.ACTION_MOVE;
          Vector dropData = DropEvents.extractPhotos(dtde);
          if (dropData != null && dropData.size() > 0) {
            Object[] data = new Object[] {dropData, new Integer(insertIndex), new Boolean(copy)};
            // The frame performs the move or copy from the posted photos, slot and copy flag.
            frame.postMessage(new AppEvent(80, data, this));
            dtde.dropComplete(true);
          } else {
            dtde.dropComplete(false);
          }
        }
      } else {
        if (DropEvents.hasFileData(dtde)) {
          // File drop
          dtde.acceptDrop(DnDConstants.ACTION_COPY);
          restoreComponents(true);
          dragComponents = null;
          dragIndices = null;
          Vector dropData = DropEvents.extractFiles(dtde);
          if (dropData != null) {
            Object[] data = new Object[] {dropData, new Integer(insertIndex)};
            // File drops carry the file list and preview slot to the frame.
            frame.postMessage(new AppEvent(81, data, this));
          }
          dtde.dropComplete(true);
        } else {
          dtde.rejectDrop();
        }
      }
    }
  }

  public void dropActionChanged(DropTargetDragEvent dtde) {
    // The masked action is accepted in every mode and in both internal and external drags.
    int dragAction = (dtde.getDropAction() & (DnDConstants.ACTION_MOVE|DnDConstants.ACTION_COPY));
    dtde.acceptDrag(dragAction);
    if (transferModel.getMode() == 1) {
      if (internalDrag) {
        // The preview is rebuilt for the new action, then restored to the same slot by saving it
        // and forcing moveDragComponents past its unchanged check.
        prepareDragComponents(dragAction == DnDConstants.ACTION_COPY);
        int idx = insertIndex;
        insertIndex = -1;
        moveDragComponents(idx);
      }
    }
  }

  public void dragGestureRecognized(DragGestureEvent dge) {
    // Selection state 1 drags one photo and state 3 several; other states start no drag.
    if (SelectionManager.getInstance().getSelectionState() == 1) {
      PhotoItem photo = SelectionManager.getInstance().getSinglePhoto();
      if (photo != null) {
        PhotoTransferable pt= new PhotoTransferable(frame, photo);
        Vector transferVector = new Vector();
        transferVector.addElement(photo);
        // Transfer items are set before startDrag so prepareDragComponents can find them while the
        // drag runs.
        transferModel.setItems(transferVector);
        dragSource.startDrag(dge, DragSource.DefaultMoveDrop, pt, this);
      }
    } else if (SelectionManager.getInstance().getSelectionState() == 3) {
      Vector photos = SelectionManager.getInstance().getPhotos();
      if (photos != null) {
        PhotosTransferable pt = new PhotosTransferable(frame, photos);
        transferModel.setItems(photos);
        dragSource.startDrag(dge, DragSource.DefaultMoveDrop, pt, this);
      }
    }
  }

  public void dragDropEnd(DragSourceDropEvent dsde) {
    thumbPanel.setScrollDirection(0);
    // Runs when any drag ends, whether dropped or cancelled, so stale items never reach the next
    // drag.
    transferModel.clear();
  }

  public void dragEnter(DragSourceDragEvent dsde) {
    updateDragCursor(dsde);
  }

  public void dragExit(DragSourceEvent dse) {
    dse.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
  }

  public void dragOver(DragSourceDragEvent dsde) {
    updateDragCursor(dsde);
  }

  public void dropActionChanged(DragSourceDragEvent dsde) {
    updateDragCursor(dsde);
  }

  private void updateDragCursor(DragSourceDragEvent dsde) {
    int dragOperation = dsde.getDropAction();
    // The copy bit wins: action 3 (copy or move) shows the copy cursor; with no action, a target
    // that only moves while the user asks for copy shows the move cursor, and the reverse shows
    // copy.
    if ((dragOperation & DnDConstants.ACTION_COPY) != 0) {
      dsde.getDragSourceContext().setCursor(DragSource.DefaultCopyDrop);
    } else if ((dragOperation & DnDConstants.ACTION_MOVE) != 0) {
      dsde.getDragSourceContext().setCursor(DragSource.DefaultMoveDrop);
    } else if (dsde.getTargetActions() == DnDConstants.ACTION_MOVE &&
               dsde.getUserAction() == DnDConstants.ACTION_COPY) {
      dsde.getDragSourceContext().setCursor(DragSource.DefaultMoveDrop);
    } else if (dsde.getTargetActions() == DnDConstants.ACTION_COPY &&
               dsde.getUserAction() == DnDConstants.ACTION_MOVE) {
      dsde.getDragSourceContext().setCursor(DragSource.DefaultCopyDrop);
    } else {
      dsde.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
    }
  }

  public void removeListeners() {
    // Only the listener on the shared drag source is removed; the drop target and gesture
    // recognizer remain.
    dragSource.removeDragSourceListener(this);
  }
}
