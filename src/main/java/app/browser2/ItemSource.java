package app.browser2;

import app.ui.tree.BaseNode;

/**
 * Source of a labelled, indexed list of tree nodes
 */
public interface ItemSource {
    public String getLabel();

    public int getCount();

    public BaseNode getItem(int index);
}
