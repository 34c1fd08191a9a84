package app.ui.panel;

public interface SelectionListener
{
    /**
     * An item has been selected or deselected
     *
     * @param sender   The item whose state has just changed
     * @param selected The new state (true = selected)
     */
    void onChanged(ToggleBox sender, boolean selected);
}
