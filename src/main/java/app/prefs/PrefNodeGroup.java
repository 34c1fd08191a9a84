/*
 * Keeps the nodes of one name under a PrefNode in insertion order, for lookup, iteration and XML
 * output.
 */
package app.prefs;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PrefNodeGroup {
    private String name;
    private Vector nodes;

    public PrefNodeGroup(String name) {
        this.name = name;
        nodes = new Vector();
    }

    protected void add(PrefNode node) {
        nodes.addElement(node);
    }

    protected void remove(PrefNode node) {
        // Removes the first matching entry; the group stays in its parent's map even when empty,
        // and it then writes nothing.
        nodes.removeElement(node);
    }

    protected void writeTo(Document doc, Element curEl) {
        for (int i = 0; i < nodes.size(); i++) {
            PrefNode node = (PrefNode) nodes.elementAt(i);
            curEl.appendChild(node.toXml(doc));
        }
    }

    protected Enumeration elements() {
        return nodes.elements();
    }

    /**
     * Returns null for an empty group, for example after all of its nodes were removed.
     */
    protected PrefNode first() {
        if (nodes.size() > 0)
            return (PrefNode) nodes.elementAt(0);

        return null;
    }
}
