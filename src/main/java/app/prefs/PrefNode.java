/*
 * One node of a preference tree: named string values plus child nodes grouped by name, each group
 * kept in insertion order. PrefStore changes it while holding its own lock. loadFrom and toXml
 * convert between the tree and nested element and value XML elements, so a saved tree reloads with
 * the same shape.
 */
package app.prefs;

import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.xml.XmlUtil;

public class PrefNode {
    private PrefNode parent = null;
    private String name;
    private Hashtable values;
    /**
     * Maps a child name to the PrefNodeGroup that holds every child of that name, so several
     * children can share one name.
     */
    private Hashtable children;

    public PrefNode(String name) {
        this.name = name;
        values = new Hashtable();
        children = new Hashtable();
    }

    protected void setParent(PrefNode parent) {
        this.parent = parent;
    }

    protected PrefNode getParent() {
        return parent;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns true only when the stored value actually changes, which lets PrefStore skip saves
     * and events for repeated writes; a null value throws NullPointerException.
     */
    protected boolean setValue(String id, String value) {
        if (!value.equals(values.get(id))) {
            values.put(id, value);
            return true;
        }

        return false;
    }

    protected String getValue(String id) {
        return (String) values.get(id);
    }

    protected void addChild(PrefNode child) {
        // The group is chosen by the child's name at insertion, so that name must not change while
        // the child is attached.
        PrefNodeGroup group = (PrefNodeGroup) children.get(child.getName());
        if (group == null) {
            group = new PrefNodeGroup(child.getName());
            children.put(child.getName(), group);
        }

        child.setParent(this);
        group.add(child);
    }

    protected void removeChild(PrefNode child) {
        PrefNodeGroup group = (PrefNodeGroup) children.get(child.getName());
        if (group != null) {
            group.remove(child);
        }
    }

    /**
     * When several children share the name, only the first one added is returned.
     */
    protected PrefNode getChild(String nodeName) {
        PrefNodeGroup group = (PrefNodeGroup) children.get(nodeName);
        if (group != null)
            return group.first();

        return null;
    }

    protected Enumeration getChildren(String nodeName) {
        PrefNodeGroup group = (PrefNodeGroup) children.get(nodeName);
        if (group != null)
            return group.elements();

        // An empty enumeration instead of null lets callers loop without a check.
        return new Enumeration() {
            public boolean hasMoreElements() {
                return false;
            }

            public Object nextElement() {
                return null;
            }
        };
    }

    /**
     * The parent link is left in place after removal; PrefStore relies on it to report the removed
     * node's former parent.
     */
    protected void detach() {
        if (parent != null) {
            parent.removeChild(this);
        }
    }

    protected void loadFrom(Element xmlElement) {
        // The element's type attribute replaces the node's name, so the constructor's name matters
        // only for nodes not loaded from XML.
        this.name = xmlElement.getAttribute("type");

        NodeList nl = xmlElement.getChildNodes();
        int count = nl.getLength();
        for (int i = 0; i < count; i++) {
            if (!(nl.item(i) instanceof Element))
                continue;

            Element current = (Element) nl.item(i);
            if ("value".equals(current.getTagName())) {
                String key = current.getAttribute("name");
                String value = XmlUtil.getText(current);
                values.put(key, value);
            } else if ("element".equals(current.getTagName())) {
                // The empty name is temporary: the recursive loadFrom sets the real name before
                // addChild files the node under it.
                PrefNode node = new PrefNode("");
                node.loadFrom(current);
                addChild(node);
            }
        }
    }

    protected Element toXml(Document doc) {
        Element curEl = doc.createElement("element");
        // Writes the same type, value and element structure that loadFrom reads, with values
        // before child elements.
        curEl.setAttribute("type", name);

        // write values
        Enumeration enu = values.keys();
        while (enu.hasMoreElements()) {
            String key = (String) enu.nextElement();
            String value = (String) values.get(key);

            Element el = doc.createElement("value");
            el.setAttribute("name", key);
            el.appendChild(doc.createTextNode(value));
            curEl.appendChild(el);
        }

        // write nodes
        enu = children.elements();
        while (enu.hasMoreElements()) {
            PrefNodeGroup pg = (PrefNodeGroup) enu.nextElement();

            pg.writeTo(doc, curEl);
        }

        return curEl;
    }
}
