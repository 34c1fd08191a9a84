/*
 * Callbacks that PrefStore invokes after a value changes, a node's values change, or a child node
 * is added or removed.
 */
package app.prefs;

public interface PrefListener {
    void valueChanged(PrefNode node, String valueName);

    void nodeChanged(PrefNode node);

    void nodeAdded(PrefNode root, PrefNode newNode);

    void nodeRemoved(PrefNode root, PrefNode oldNode);
}
