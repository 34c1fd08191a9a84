package app.browser2;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import app.core.Observer;
import app.core.PhotoItem;
import app.core.PhotoListener;
import app.core.Preferences2;
import app.core.Product;
import app.core.Session;
import app.ui.popup.ContactPopupMenu;
import app.ui.popup.GroupPopupMenu;
import app.gallery.ui.SortModel;
import app.ui.tree.AlbumNode;
import app.ui.tree.BaseNode;
import app.ui.tree.HomeNode;
import app.ui.tree.InsertNode;
import app.ui.tree.PhotoNode;
import app.ui.tree.TreeListener;
import app.image.scaling.ImageLoadListener;
import app.image.scaling.ImageRequest;
import app.poll.Pollable;
import app.poll.Poller;

/**
 * The photo browser view component.  This component contains the UI for
 * rendering the tree containing the user's image.
 *
 */
public class PhotoTree extends JTree implements Observer, TreeSelectionListener, ImageLoadListener, PhotoListener,
        TreeListener, MouseListener, EventHandler, Pollable, AncestorListener
{
    /** Reference to the main UI window. */
    private MainWindow context;

    /** The scroll pane containing this tree. */
    private JScrollPane scrollPane;

    /**
     * Kept only as a reference. The handler registers itself as drop target, drag source listener
     * and ancestor listener on this tree when it is built.
     */
    private TreeDragHandler dragHandler;

    /**
     * 0 means no scrolling, 1 means up and 2 means down. The drag handler sets it through
     * setScrollDirection() and poll() reads it. Any other value leaves the scroll bar alone.
     */
    private int scrollDirection = 0;

    /**
     * Guards node inserts and removals only. refresh() synchronizes on the tree itself and
     * nodeStructureChanged() takes no lock, so neither one excludes the other from these methods.
     */
    private Object lock = new Object();

    //-----------------------------------------------------------------------
    /**
     * Constructor, initializes the UI componenets.
     *
     * @param   context         the main UI window
     * @param   scrollPane      the scroll pane containing this tree
     */
    public PhotoTree(MainWindow context, JScrollPane scrollPane)
    {
        // Initialize state
        this.context = context;
        this.scrollPane = scrollPane;

        // Set the root visible flag
        setRootVisible(true);
        // The root is shown, but without an expand handle in front of it.
        setShowsRootHandles(false);

        // Create the cell renderer
        setCellRenderer(new PhotoTreeCellRenderer(this));

        // Initialize tree UI params
        setRowHeight(0);
        // Gives the tree a model before any session exists. refresh() replaces it only when a
        // current session is found. The row height of 0 set just above makes each row take its
        // height from the renderer's preferred size.
        setModel(new DefaultTreeModel(context.getMenu().createRootNode()));
        // Single selection is required. Every handler here reads getLastSelectedPathComponent() as
        // the one node acted on.
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        // Register to receive preference change events
        context.addListener(this);

        // Refresh the tree
        refresh();

        // Register listeners
        addTreeSelectionListener(this);
        // Clicks and popup triggers both come through this listener.
        addMouseListener(this);

        // Create the drag handler
        dragHandler = new TreeDragHandler(context, this);

        // Without this, the tree is never added to the poller, poll() never runs, and drag
        // auto-scrolling stops.
        addAncestorListener(this);
    }


    //-----------------------------------------------------------------------
    /**
     * Refresh the tree, i.e. after data has changed.
     */
    public synchronized void refresh()
    {
        // Get the current user session
        Session session = context.getController().getCurrentProfile();

        // Initialize the root of the tree
        if (session != null)
        {
            // Listen for session events
            session.addListener(this);

            // This tree is passed in as the TreeListener for the node tree built here.
            HomeNode root = context.getMenu().initialize(session, this);
            // Replacing the model drops all expansion and selection state, so the root is expanded
            // again just below. Row 0 is the root because the root is visible.
            setModel(new DefaultTreeModel(root));

            // Expand the root node
            expandPath(getPathForRow(0));
        }
     }

    //-----------------------------------------------------------------------
    /**
     * Selection changed in the tree.
     *
     * @param   event   the selection changed event
     */
    public void valueChanged(TreeSelectionEvent event)
    {
    }

    //-----------------------------------------------------------------------
    /**
     * An image load request was completed.
     *
     * @param   request     image request that was completed
     */
    public void onImageReady(ImageRequest request)
    {
        // Redraw the tree
        repaint();
    }

    //-----------------------------------------------------------------------
    /**
     * Callback for receiving change notifications from domain object model.
     *
     * @param   model           domain model object of interest
     * @param   eventType       the type of the change
     */
    public void update(Session model, int eventType)
    {
        // Refresh only on certain events
        if (eventType == 1)
        {
            // Clear the tree
            context.getMenu().refreshSources();

            // Expand the root
            expandPath(getPathForRow(0));
        }
    }

    /**
     * The node must belong to this tree's model. removeNodeFromParent() both detaches it and fires
     * the removal event.
     */
    public void removeNode(MutableTreeNode node)
    {
        synchronized (lock)
        {
            DefaultTreeModel model = (DefaultTreeModel) getModel();
            model.removeNodeFromParent(node);
        }
    }

    /**
     * A position at or past the child count appends instead. The event reports the index actually
     * used. For example, with 3 children and pos 7, the node lands at index 3 and index 3 is
     * reported.
     */
    public void insertNodeAt(MutableTreeNode node, DefaultMutableTreeNode parent, int pos)
    {
        synchronized (lock)
        {
            // A negative pos falls through to insert(), which rejects it.
            if (pos >= parent.getChildCount())
            {
                parent.add(node);

                DefaultTreeModel model = (DefaultTreeModel) getModel();
                // Computed after add(). With 4 existing children the new node is at 5 - 1 = 4.
                model.nodesWereInserted(parent, new int[] { parent.getChildCount() - 1 });
            }
            else
            {
                parent.insert(node, pos);

                DefaultTreeModel model = (DefaultTreeModel) getModel();
                // The model is told only after the node is in place, so listeners see the new
                // child at pos.
                model.nodesWereInserted(parent, new int[] { pos });
            }
        }
    }

    /**
     * Always appends. The reported index is taken after add(), so it is the new last index.
     */
    public void insertNode(MutableTreeNode node, DefaultMutableTreeNode parent)
    {
        synchronized (lock)
        {
            parent.add(node);

            DefaultTreeModel model = (DefaultTreeModel) getModel();
            model.nodesWereInserted(parent, new int[] { parent.getChildCount() - 1 });
        }
    }

    /**
     * reload() collapses everything below the node. The lead selection is captured first so it can
     * be expanded and selected again afterwards.
     */
    public void nodeStructureChanged(TreeNode node)
    {
        // Remember the selection so it can be restored after the reload
        TreePath selected = getLeadSelectionPath();

        DefaultTreeModel model = (DefaultTreeModel) getModel();
        model.reload(node);

        if (selected != null)
        {
            // Walks from the selected path up to the root, where getParentPath() yields null,
            // expanding each level.
            for (TreePath path = selected; (path != null && path.getPathCount() > 0);
                    path = path.getParentPath())
                expandPath(path);
            // Only works if the selected nodes are still in the reloaded structure.
            getSelectionModel().setSelectionPath(selected);
        }
    }

    //-----------------------------------------------------------------------
    /**
     * A photo was changed.
     *
     * @param   photo       the photo that was changed
     * @param   eventType   the type of the change
     */
    public void photoChanged(PhotoItem photo, int eventType)
    {
        // Types 2 and 5 both repaint the whole tree. Every other type is ignored.
        if (eventType == 2)
        {
            // Repaint the thumbnail
            repaint();
        }
        else if (eventType == 5)
        {
            // Repaint all the thumbnails
            repaint();
        }
    }

    //-----------------------------------------------------------------------
    /**
     * Displays the context popup menu.
     *
     * @param   event   the mouse event that triggered the menu
     */
    private void showPopupMenu(MouseEvent event)
    {
        // See which photo was right-clicked
        TreePath path = getPathForLocation(event.getX(), event.getY());
        // A right click on empty space shows no menu and leaves the selection unchanged.
        if (path != null)
        {
            // Set the current selection to the clicked thumbnail
            setSelectionPath(path);

            // The clicked path was just selected, so this is the node under the mouse.
            TreeNode node = (TreeNode) getLastSelectedPathComponent();
            if (node instanceof PhotoNode)
            {
                // A context photo has been right-clicked
                PhotoItem photo = ((PhotoNode) node).getPhoto();

                // Show photos context menu
                ContactPopupMenu contextMenu = new ContactPopupMenu(context, photo);
                contextMenu.show(this, event.getX(), event.getY());
            }
            else if (node instanceof AlbumNode)
            {
                // An album has been right-clicked
                Product source = ((AlbumNode) node).getSource();

                // Show photos context menu
                GroupPopupMenu contextMenu = new GroupPopupMenu(context, source);
                contextMenu.show(this, event.getX(), event.getY());
            }
        }
    }

    //-----------------------------------------------------------------------
    // Mouse listener
    //-----------------------------------------------------------------------
    /**
     * Item was clicked, pass the selection to the main window.
     *
     * @param   event   the mouse event
     */
    public void mouseClicked(MouseEvent event)
    {
        // Acts on the current selection, not the click location. A click on empty space therefore
        // dispatches whatever is still selected.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) getLastSelectedPathComponent();
        if (node == null)
            return;

        // Pass the photo, album or other node to the main window
        if (node instanceof PhotoNode)
        {
            PhotoItem photo = ((PhotoNode) node).getPhoto();
            context.dispatch(photo);
        }
        else if (node instanceof AlbumNode)
        {
            Product source = ((AlbumNode) node).getSource();
            context.dispatch(source);
        }
        else
        {
            // Nodes that are neither photos nor albums are dispatched as the node object itself.
            context.dispatch(node);
        }
    }

    //-----------------------------------------------------------------------
    /**
     * Mouse entered the panel, do nothing.
     *
     * @param   event   the mouse event
     */
    public void mouseEntered(MouseEvent event)
    {
    }

    //-----------------------------------------------------------------------
    /**
     * Mouse exited the panel, do nothing.
     *
     * @param   event   the mouse event
     */
    public void mouseExited(MouseEvent event)
    {
    }

    //-----------------------------------------------------------------------
    /**
     * Mouse button was pressed.
     *
     * @param   event   the mouse event
     */
    public void mousePressed(MouseEvent event)
    {
        // Handle mouse clicks
        if (event.isPopupTrigger())
            showPopupMenu(event);
    }

    //-----------------------------------------------------------------------
    /**
     * Mouse button was released.
     *
     * @param   event   the mouse event
     */
    public void mouseReleased(MouseEvent event)
    {
        // Handle mouse clicks
        if (event.isPopupTrigger())
            showPopupMenu(event);
    }

    //-----------------------------------------------------------------------
    // Event handler
    //-----------------------------------------------------------------------
    /** Event handler interface method. */
    public void handle(AppEvent event)
    {

        // Only types 30, 70, 71 and 90 are handled. Any other type does nothing.
        if (event.getType() == 30)
        {
            // Create a new sort model populated with the user's preferences
            SortModel model = new SortModel();
            // Requires a current session. Unlike in refresh(), the result of getCurrentProfile()
            // is used here without a null check.
            Preferences2 private_prefs = context.getController().getCurrentProfile().getSettings();
            model.parseKeys(private_prefs.getString("tree_sort_model", "user"));
            model.setDepth(private_prefs.getInt("tree_sort_type", 1));
            model.setReverse(private_prefs.getBoolean("display_user_albums", true));
            model.setGrouped(private_prefs.getBoolean("display_friend_albums", true));

            // Must be set before refresh() below so the rebuilt tree uses the new options.
            context.getMenu().setOptions(model);

            // Rebuild the tree
            refresh();
        }
        else if (event.getType() == 71)
        {
            // A null path means the product has no node in the tree, and nothing changes.
            TreePath tp = context.getMenu().getSourcePath((Product) event.getData());
            if (tp != null)
            {
                // Scrolling first also expands the ancestors, so the row exists before it is
                // selected.
                scrollPathToVisible(tp);
                setSelectionPath(tp);
            }
        }
        else if (event.getType() == 70)
        {
            // A null path means the photo has no node in the tree.
            TreePath tp = context.getMenu().getPhotoPath((PhotoItem) event.getData());
            if (tp != null)
            {
                scrollPathToVisible(tp);
                setSelectionPath(tp);
            }
        }
        else if (event.getType() == 90)
        {
            // Make sure there is a selection
            TreePath tp = getPathForRow(0);
            // With no rows, the selection stays as it was and that node is dispatched instead.
            if (tp != null)
                setSelectionPath(tp);

            // Pass the selected node to the main window
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) getLastSelectedPathComponent();
            if (node == null)
                return;
            context.dispatch(node);
        }
    }

    //-----------------------------------------------------------------------
    // Pollable methods
    //-----------------------------------------------------------------------
    /**
     * Scrolls the tree while a drag is near its top or bottom edge.
     */
    public void poll()
    {
        // Moves 20 pixels per poll while a drag sits near an edge.
        JScrollBar sb;

        switch (scrollDirection)
        {
            // Clamped at the minimum. For example, a value of 10 becomes max(0, -10) = 0 when the
            // minimum is 0.
            case 1:
                // Scroll up
                sb = scrollPane.getVerticalScrollBar();
                if (sb != null)
                    sb.setValue(Math.max(sb.getMinimum(), sb.getValue() - 20));
                break;

            // The scroll bar model also keeps the value within maximum minus extent, so the view
            // never scrolls past the end.
            case 2:
                // Scroll down
                sb = scrollPane.getVerticalScrollBar();
                if (sb != null)
                    sb.setValue(Math.min(sb.getMaximum(), sb.getValue() + 20));
                break;
        }
    }

    //-----------------------------------------------------------------------
    // AncestorListener methods
    //-----------------------------------------------------------------------
    /**
     * Ancestor added, register as a poller task.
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
        // Pairs with ancestorAdded(), so the poller stops calling this tree while it is out of the
        // hierarchy.
        Poller.getInstance().removeTask(this);
    }

    //-----------------------------------------------------------------------
    /**
     * Sets the scroll direction.
     *
     * @param   direction   the direction to scroll: 0 for none, 1 for up,
     *                      2 for down
     */
    public void setScrollDirection(int direction)
    {
        // Not validated. Any value other than 1 or 2 stops scrolling.
        scrollDirection = direction;
    }

    //-----------------------------------------------------------------------
    public JScrollPane getScrollPane()
    {
        return scrollPane;
    }

    //-----------------------------------------------------------------------
    //-----------------------------------------------------------------------
    /**
     * Tree cell renderer.
     *
     *
     */
    class PhotoTreeCellRenderer extends DefaultTreeCellRenderer
    {
        /** Parent tree instance. */
        private PhotoTree tree;

        /** Renderer for thumbnail nodes. */
        private PhotoThumbnail albumRenderer;

        /** Place holder renderer for insert placeholders. */
        private InsertHintPanel placeholderRenderer;

        //-----------------------------------------------------------------------
        /** Constructor. */
        public PhotoTreeCellRenderer(PhotoTree tree)
        {
            // Initialize state
            this.tree = tree;
            // One component is reused to paint every photo row. setPhoto() has to reset all
            // per-row state on each call.
            albumRenderer = new PhotoThumbnail(context);
            placeholderRenderer = new InsertHintPanel();
        }

        //-----------------------------------------------------------------------
        /**
         * Get renderer for the specified tree node.
         *
         * @param   tree        the tree containing the renderer
         * @param   value       the tree node to render
         * @param   selected    true if the renderer is selected
         * @param   expanded    true if the renderer is expanded
         * @param   leaf        true if the renderer is a leaf
         * @param   row         the row the renderer will be rendering
         * @param   hasFocus    true if the renderer has focus
         */
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus)
        {
            // Sets the label text and colors. For photo and insert nodes this result is not used,
            // because another component is returned.
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf,
                row, hasFocus);

            // Get renderer for item
            if (value instanceof PhotoNode)
            {
                // Get the thumbnail renderer and render
                PhotoNode pn = (PhotoNode) value;

                // Passes the outer PhotoTree rather than the JTree argument.
                albumRenderer.setPhoto(pn.getPhoto(), selected, expanded, leaf, row, hasFocus, this.tree);
                return albumRenderer;
            }
            else if (value instanceof InsertNode)
            {
                // Get the renderer for the insert node
                placeholderRenderer.setHighlighted(selected);
                return placeholderRenderer;
            }
            else if (value instanceof BaseNode)
            {
                // The border is reset on every call because this same label paints every plain
                // row.
                setIcon(((BaseNode) value).getIcon());
                setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
            }
            else
            {
                setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
            }

            return this;
        }

        //-----------------------------------------------------------------------
        /**
         * Get the minimum size of the component.
         *
         * @return  the size object
         */
        public Dimension getMinimumSize()
        {
            Dimension size = super.getMinimumSize();
            // Caps the label at 256 by 24. For example, 300x40 becomes 256x24 and 100x16 passes
            // unchanged. Photo and insert rows use their own components and are not capped here.
            return new Dimension(Math.min(256, size.width), Math.min(24, size.height));
        }

        //-----------------------------------------------------------------------
        /**
         * Get the preferred size of the component.
         *
         * @return  the size object
         */
        public Dimension getPreferredSize()
        {
            Dimension size = super.getPreferredSize();
            // The cap also limits each row's height, because the tree's row height of 0 takes
            // heights from this size.
            return new Dimension(Math.min(256, size.width), Math.min(24, size.height));
        }

        //-----------------------------------------------------------------------
        /**
         * Get the maximum size of the component.
         *
         * @return  the size object
         */
        public Dimension getMaximumSize()
        {
            Dimension size = super.getMaximumSize();
            // Same cap as the minimum and preferred sizes.
            return new Dimension(Math.min(256, size.width), Math.min(24, size.height));
        }
    }
}
