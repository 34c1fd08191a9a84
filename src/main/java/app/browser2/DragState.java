package app.browser2;

import java.util.Vector;

/**
 * Maintains state of dragging items within the UI.
 *
 */
public class DragState
{
    /** The drag mode: 0 while no drag is active, 1 for a drag from within the program. */
    private int mode = 0;

    /** Currently selected items during drag operations. */
    private Vector items;

    //-------------------------------------------------------------------------
    /**
     * Set the current drag items and mode.
     *
     * @param   items       vector of selected items
     */
    public void setItems(Vector items)
    {
        // Save the list of currently selected items
        this.items = items;

        // The items come from within the program
        mode = 1;
    }

    //-------------------------------------------------------------------------
    /**
     * Clears the items being dragged.
     */
    public void clear()
    {
        this.items = null;
        this.mode = 0;
    }

    //-------------------------------------------------------------------------
    /**
     * Returns the drag mode.
     */
    public int getMode()
    {
        return mode;
    }

    //-------------------------------------------------------------------------
    /**
     * Return the selected items.
     *
     * @return  vector of PhotoItems for selected items
     */
    public Vector getItems()
    {
        return this.items;
    }
}
