package app.browser2;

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
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import app.core.PhotoItem;
import app.core.Product;
import ui.selection.SelectionManager;
import app.ui.transfer.DropEvents;
import app.ui.transfer.PhotoImporter;
import app.ui.transfer.PhotoTransferable;
import app.ui.tree.AlbumNode;
import app.ui.tree.BaseNode;
import app.ui.tree.PhotoNode;
import app.ui.tree.SourceNode;
import app.poll.Pollable;
import app.poll.Poller;

/**
 * Provides for dragging photos to and from the tree component.
 *
 */
public class TreeDragHandler implements DropTargetListener, DragSourceListener, DragGestureListener,
        AncestorListener, Pollable
{
    /** Reference to the main UI window. */
    private MainWindow context;

    /** Reference to the shared drag state. */
    private DragState dragState;

    /** Reference to the image tree. */
    private PhotoTree tree;

    /**
     * The shared default drag source. This handler is added as a listener on it.
     */
    private DragSource dragSource;
    private DragGestureRecognizer gestureRecognizer;

    /**
     * The path the drag was last over. The accept/reject logic in dragOver() runs again only when
     * this changes.
     */
    private TreePath hoverPath;
    /**
     * Set when a new path is hovered and cleared by poll() after it toggles that path once.
     */
    private boolean expandPending = false;
    /**
     * Hovering for 800 ms on the same path lets poll() expand or collapse it.
     */
    private long expandTime;

    /**
     * The folder currently holding the insert placeholder. There is at most one, and it must be
     * detached before another folder is attached.
     */
    private SourceNode hoverFolder;
    private int dropIndex = 0;

    //-----------------------------------------------------------------------
    /**
     * Constructor, associates this object with the tree.
     *
     * @param   context     the main UI window
     * @param   tree        the tree to handle drags from
     */
    public TreeDragHandler(MainWindow context, PhotoTree tree)
    {
        // Set state
        this.context = context;
        // Mode 1 is handled as a drag started inside the program. Any other mode is treated as an
        // outside drag.
        this.dragState = context.getViewModel();
        this.tree = tree;

        // Create the drop target as a listener on the tree
        new DropTarget(tree, this);

        // Create the drag source
        dragSource = DragSource.getDefaultDragSource();
        dragSource.addDragSourceListener(this);

        // Create the gesture recognizer
        gestureRecognizer = dragSource.createDefaultDragGestureRecognizer(tree,
            DnDConstants.ACTION_COPY_OR_MOVE, this);

        // The tree must be in the hierarchy for poll() to run, which drives the hover auto-expand.
        tree.addAncestorListener(this);
    }

    //-----------------------------------------------------------------------
    // DropTargetListener methods
    //-----------------------------------------------------------------------
    /**
     * Drag entered the window.  Set the drop type to match what is acceptable.
     *
     * @param   event   the drop event
     */
    public void dragEnter(DropTargetDragEvent event)
    {
        // Entering runs the same hover checks as moving.
        dragOver(event);
    }

    //-----------------------------------------------------------------------
    /**
     * Drag exited the window.
     *
     * @param   event   the drop event
     */
    public void dragExit(DropTargetEvent event)
    {
        // Leaving stops auto-scrolling and removes any placeholder. hoverPath is kept.
        tree.setScrollDirection(0);

        if (hoverFolder != null)
        {
            hoverFolder.detachChildren();
            hoverFolder = null;
        }
    }


    //-----------------------------------------------------------------------
    /**
     * Drag moved over the window.
     *
     * @param   event   the drop event
     */
    public void dragOver(DropTargetDragEvent event)
    {
        // Get the scroll bar so we can determine if auto-scrolling is needed
        JScrollBar sb = tree.getScrollPane().getVerticalScrollBar();
        if (sb != null)
        {
            // The mouse y is in tree coordinates, so subtracting the scroll value gives the
            // position inside the viewport. For example, with a pane height of 400 and a value of
            // 1000, y 1380 gives 380 > 368 and scrolls down, and y 1020 gives 20 < 32 and scrolls
            // up.
            if (event.getLocation().y - sb.getValue() > tree.getScrollPane().getHeight() - 32)
                tree.setScrollDirection(2);
            else if (event.getLocation().y - sb.getValue() < 32)
                tree.setScrollDirection(1);
            else
                tree.setScrollDirection(0);
        }

        // See if we are over a tree node
        TreePath path = tree.getPathForLocation(event.getLocation().x, event.getLocation().y);
        // Repeated moves over the same row skip all of this work.
        if (path != null && !path.equals(hoverPath))
        {
            hoverPath = path;
            tree.setSelectionPath(path);

            // Don't auto-expand yet
            expandTime = System.currentTimeMillis() + 800;
            // Each new path restarts the 800 ms expand delay.
            expandPending = true;

            // Accept or reject the drag based on where the item came from
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
            // Dropping directly on a folder node. No placeholder is used, and the drop goes to the
            // folder itself.
            if (node instanceof SourceNode)
            {
                // Over an album or folder
                clearHoverFolder();

                if (((SourceNode) node).getSource().isReadOnly())
                {
                    // Reject the drag; can't copy or move to read-only folders
                    event.rejectDrag();
                }
                else
                {
                    // Inside drags keep the user's copy or move choice. Outside drags are offered
                    // copy only.
                    if (dragState.getMode() == 1)
                    {
                        // Drag files from program
                        event.acceptDrag(event.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE);
                    }
                    else
                    {
                        // Drag files from outside program
                        event.acceptDrag(DnDConstants.ACTION_COPY);
                    }
                }
            }
            else if (node.getParent() != null && node.getParent() instanceof SourceNode)
            {
                // Over an album or folder
                SourceNode parent = (SourceNode) node.getParent();

                // A read-only parent refuses drops between its children.
                if (parent.getSource().isReadOnly())
                {
                    clearHoverFolder();
                    event.rejectDrag();
                }
                else
                {
                    if (dragState.getMode() == 1)
                    {
                        // Drag files from program
                        event.acceptDrag(event.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE);
                    }
                    else
                    {
                        // Drag files from outside program
                        event.acceptDrag(DnDConstants.ACTION_COPY);
                    }

                    // Insert the "insert node" into the folder
                    if (parent == hoverFolder)
                    {
                        // Same folder as before, just move the insert node
                        BaseNode insertNode = hoverFolder.syncChildren(parent.getIndex(node));

                        // Refresh the path to the insert node
                        tree.setSelectionPath(new TreePath(insertNode.getPath()));
                    }
                    else
                    {
                        // A different folder to before, need to refresh

                        // Detach from any previous hover folder
                        if (hoverFolder != null)
                        {
                            // The old placeholder is removed before a new one is attached, so only
                            // one ever exists.
                            hoverFolder.detachChildren();
                            hoverFolder = null;
                        }

                        // Attach to the new hover folder
                        hoverFolder = parent;
                        // Places the placeholder at the hovered child's index. Selecting it makes
                        // drop() see a node whose parent is this folder, which gives the folder
                        // and the position.
                        BaseNode insertNode = hoverFolder.syncChildren(parent.getIndex(node));

                        // Refresh the path to the insert node
                        tree.setSelectionPath(new TreePath(insertNode.getPath()));
                    }
                }
            }
            else
            {
                // Over anything that isn't a folder, reject drop
                clearHoverFolder();
                // Rows that are neither folders nor folder children refuse the drop.
                event.rejectDrag();
            }
        }
        else if (path == null && hoverPath != null)
        {
            // The mouse is over no row, so the placeholder and selection are cleared.
            clearHoverFolder();

            // Outside all tree nodes, reject
            tree.setSelectionPath(null);
            hoverPath = null;
            event.rejectDrag();
        }
    }

    //-----------------------------------------------------------------------
    /**
     * Detaches the insert node from the folders it has been temporarily added to.
     */
    private void clearHoverFolder()
    {
        // Safe to call repeatedly. It does nothing when no folder is attached.
        if (hoverFolder != null)
        {
            hoverFolder.detachChildren();
            hoverFolder = null;
        }
    }

    //-----------------------------------------------------------------------
    /**
     * Drop occurred, add selected items to target folder.
     *
     * @param   event   the drop event
     */
    public void drop(DropTargetDropEvent event)
    {
        // Determine what position the drop will be added at
        int insertPos = 0;
        // Read while the placeholder is still attached. It is 0 when there is no hover folder.
        if (hoverFolder != null)
            insertPos = hoverFolder.getInsertPos();

        // Turn off auto scrolling
        tree.setScrollDirection(0);

        // See if we are over a tree node
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        // The target is the selection set during dragOver(), not the drop point.
        if (node instanceof SourceNode)
        {
            // Dropped on an album or folder
            Product target = ((SourceNode) node).getSource();

            if (target.isReadOnly())
            {
                event.rejectDrop();
            }
            else
            {
                if (dragState.getMode() == 1)
                {
                    // A drag from the thumbnail panel
                    int action = event.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE;
                    // An action with neither the copy nor the move bit is refused.
                    if (action == 0)
                    {
                        event.rejectDrop();
                    }
                    else
                    {
                        event.acceptDrop(action);

                        // Get the list of items that were dropped
                        Vector items = DropEvents.extractPhotos(event);

                        // Process dropped photos
                        if (items != null)
                        {
                            // Only albums receive the photos. Other source nodes accept the drop
                            // and import nothing.
                            if (node instanceof AlbumNode)
                                PhotoImporter.appendPhotos(items, target, action != DnDConstants.ACTION_MOVE);
                        }

                        // The copy flag is true for every action except a plain move.
                        event.dropComplete(true);
                    }
                }
                else
                {
                    // A drag from outside the program
                    event.acceptDrop(DnDConstants.ACTION_COPY);

                    // Get the list of files that were dropped
                    Vector files = DropEvents.extractFiles(event);

                    // Process dropped files
                    if (files != null)
                    {
                        if (node instanceof AlbumNode)
                            PhotoImporter.importFileList(files, target);

                        // Completion is reported only when a file list was extracted.
                        event.dropComplete(true);
                    }
                }
            }
        }
        else if (node.getParent() != null && node.getParent() instanceof SourceNode)
        {
            // Over an album or folder
            SourceNode parent = (SourceNode) node.getParent();
            Product target = parent.getSource();

            if (target.isReadOnly())
            {
                event.rejectDrop();
            }
            else
            {
                if (dragState.getMode() == 1)
                {
                    // A drag from the thumbnail panel
                    int action = event.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE;
                    if (action == 0)
                    {
                        event.rejectDrop();
                    }
                    else
                    {
                        event.acceptDrop(action);

                        // Remove the insert node from the tree
                        clearHoverFolder();

                        // Get the list of items that were dropped
                        Vector items = DropEvents.extractPhotos(event);

                        // Process dropped photos
                        if (items != null)
                        {
                            // Inserts at the placeholder's position read at the start of this
                            // method.
                            if (parent instanceof AlbumNode)
                                PhotoImporter.insertPhotos(items, target, insertPos, action != DnDConstants.ACTION_MOVE);
                        }

                        event.dropComplete(true);
                    }
                }
                else
                {
                    // A drag from outside the program
                    event.acceptDrop(DnDConstants.ACTION_COPY);

                    // Get the list of files that were dropped
                    Vector files = DropEvents.extractFiles(event);

                    // Process dropped files
                    if (files != null)
                    {
                        if (parent instanceof AlbumNode)
                            PhotoImporter.importFiles(files, target, insertPos);

                        event.dropComplete(true);
                    }
                }
            }
        }
        // Runs on every path, including refused drops, so no placeholder is left behind.
        clearHoverFolder();
    }


    //-----------------------------------------------------------------------
    /**
     * Drop action changed, i.e. "move" vs. "copy".
     *
     * @param   event   the drop event
     */
    public void dropActionChanged(DropTargetDragEvent event)
    {
        // Keeps only the copy and move bits of the new action.
        event.acceptDrag(event.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE);
    }

    //-----------------------------------------------------------------------
    // DragGestureListener methods
    //-----------------------------------------------------------------------
    /**
     * A drag gesture has been initiated.
     *
     * @param   event   the drag gesture event
     */
    public void dragGestureRecognized(DragGestureEvent event)
    {
        // The drag starts from the selected node, not from the gesture point. Only photo nodes
        // with a photo can be dragged.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        if (node instanceof PhotoNode)
        {
            PhotoItem photo = ((PhotoNode) node).getPhoto();
            if (photo != null)
            {
                // Make this photo the current selection
                SelectionManager.getInstance().clear();
                // Replaces the shared selection with just the dragged photo.
                SelectionManager.getInstance().addItem(photo);

                // Create the transferable
                PhotoTransferable t = new PhotoTransferable(context, photo);

                // Set the items we are dragging
                Vector items = new Vector();
                items.addElement(photo);
                // Stored before startDrag() so drop handlers can read the dragged items.
                dragState.setItems(items);

                // Start the drag
                event.startDrag(DragSource.DefaultMoveDrop, t, this);
            }
        }
    }

    //-----------------------------------------------------------------------
    // DragSourceListener methods
    //-----------------------------------------------------------------------
    /**
     * A drag and drop operation has ended.
     *
     * @param   dsde  the DragSourceDropEvent
     */
    public void dragDropEnd(DragSourceDropEvent dsde)
    {
    }

    //-----------------------------------------------------------------------
    /**
     * A drag operation has entered a drop site.
     *
     * @param   dsde  the DragSourceDragEvent
     */
    public void dragEnter(DragSourceDragEvent dsde)
    {
        updateCursor(dsde);
    }

    //-----------------------------------------------------------------------
    /**
     * A drag operation has exited a drop site.
     *
     * @param   dse  the DragSourceEvent
     */
    public void dragExit(DragSourceEvent dse)
    {
        // Leaving a drop site always shows the no-drop cursor.
        dse.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
    }

    //-----------------------------------------------------------------------
    /**
     * Handles mouse move/drag from the source.
     *
     * @param   dsde  the DragSourceDragEvent
     */
    public void dragOver(DragSourceDragEvent dsde)
    {
        updateCursor(dsde);
    }

    //-----------------------------------------------------------------------
    /**
     * The user has modified the drop gesture.
     *
     * @param   dsde  the DragSourceDragEvent
     */
    public void dropActionChanged(DragSourceDragEvent dsde)
    {
        updateCursor(dsde);
    }

    //-----------------------------------------------------------------------
    /**
     * Updates the drag cursor.
     *
     * @param   dsde  the DragSourceDragEvent
     */
    private void updateCursor(DragSourceDragEvent dsde)
    {
        int action = dsde.getDropAction();
        // When both bits are set, the copy bit wins.
        if ((action & DnDConstants.ACTION_COPY) != 0)
        {
            dsde.getDragSourceContext().setCursor(DragSource.DefaultCopyDrop);
        }
        else if ((action & DnDConstants.ACTION_MOVE) != 0)
        {
            dsde.getDragSourceContext().setCursor(DragSource.DefaultMoveDrop);
        }
        else if (dsde.getTargetActions() == DnDConstants.ACTION_MOVE
                && dsde.getUserAction() == DnDConstants.ACTION_COPY)
        {
            // No common action: the target allows only move while the user asked for copy, so the
            // move cursor is shown.
            dsde.getDragSourceContext().setCursor(DragSource.DefaultMoveDrop);
        }
        else if (dsde.getTargetActions() == DnDConstants.ACTION_COPY
                && dsde.getUserAction() == DnDConstants.ACTION_MOVE)
        {
            // The reverse case: the target allows only copy while the user asked for move, so the
            // copy cursor is shown.
            dsde.getDragSourceContext().setCursor(DragSource.DefaultCopyDrop);
        }
        else
        {
            dsde.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
        }
    }

    //-----------------------------------------------------------------------
    // AncestorListener methods
    //-----------------------------------------------------------------------
    /**
     * Ancestor added, register for updates.
     *
     * @param   event  the ancestor event
     */
    public void ancestorAdded(AncestorEvent event)
    {
        // Register as a poller to process mouse timer events
        Poller.getInstance().addTask(this);
    }

    //-----------------------------------------------------------------------
    /**
     * Ancestor moved, don't care.
     *
     * @param   event  the ancestor event
     */
    public void ancestorMoved(AncestorEvent event)
    {
    }

    //-----------------------------------------------------------------------
    /**
     * Ancestor removed, unregister for updates.
     *
     * @param   event  the ancestor event
     */
    public void ancestorRemoved(AncestorEvent event)
    {
        // Stops hover expansion while the tree is out of the hierarchy.
        Poller.getInstance().removeTask(this);
    }

    //-----------------------------------------------------------------------
    // Pollable methods
    //-----------------------------------------------------------------------
    /**
     * Called back from the poller to process mouse events from the poller.
     */
    public void poll()
    {
        // Take the path currently hovered over
        TreePath path = hoverPath;

        // See if we need to auto-expand a path
        if (expandPending && System.currentTimeMillis() > expandTime && path != null)
        {
            // Cleared first so each hovered path toggles once. Moving to another path re-arms it
            // in dragOver().
            expandPending = false;

            // Toggle the expand
            tree.setSelectionPath(path);
            // Toggles rather than always expanding, so hovering on an expanded folder collapses
            // it. The selection set just above replaces any placeholder selection.
            if (tree.isExpanded(path))
                tree.collapsePath(path);
            else
                tree.expandPath(path);
        }
    }
}
