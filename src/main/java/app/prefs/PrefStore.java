/*
 * Keeps one preference file in memory as a PrefNode tree and passes every change on to disk and to
 * listeners. Mutating methods change the tree under the store's lock, then, outside it, queue the
 * store with DataModelSaver and notify each PrefListener, so a listener can call back into the
 * store. save writes the whole tree to a .new file and rotates it into place, keeping a .bak copy.
 * load tries the main file, then the .new file, then the .bak file, so an interrupted save still
 * leaves a readable file.
 */
package app.prefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.support.FileUtils;

public class PrefStore {
    /**
     * The main file and its .bak and .new siblings, all in the same directory.
     */
    private File file, backupFile, tempFile;
    private PrefNode root;
    private Vector listeners;
    /**
     * Set by dispose; once true, save returns without writing.
     */
    private boolean disposed = false;

    protected PrefStore(File path) {
        this.file = path;
        backupFile = new File(file.getParentFile(), file.getName() + ".bak");
        tempFile = new File(file.getParentFile(), file.getName() + ".new");
        root = new PrefNode("root");
        listeners = new Vector();
        load();
    }

    /**
     * Duplicates are ignored, so each listener is notified once per change.
     */
    public void addListener(PrefListener pl) {
        if (!listeners.contains(pl)) {
            listeners.addElement(pl);
        }
    }

    public PrefNode getRoot() {
        return root;
    }

    /**
     * Only a real change, as reported by PrefNode.setValue, queues a save and fires valueChanged.
     */
    public void setValue(PrefNode parent, String valueName, String value) {
        boolean changed = false;
        synchronized (this) {
            changed = parent.setValue(valueName, value);
        }
        if (changed) {
            DataModelSaver.getInstance().enqueue(this);
            fireValueChanged(parent, valueName);
        }
    }

    /**
     * Applies every key in one locked pass and fires a single nodeChanged when any value changed,
     * instead of one valueChanged per key.
     */
    public void setValues(PrefNode parent, PrefValues values) {
        boolean c = false;
        synchronized (this) {
            Enumeration enu = values.keys();
            while (enu.hasMoreElements()) {
                String key = (String) enu.nextElement();
                // setValue runs before the OR, so every key is applied even after an earlier key
                // has already set c.
                c = parent.setValue(key, values.getString(key)) || c;
            }
        }

        if (c) {
            DataModelSaver.getInstance().enqueue(this);
            fireNodeChanged(parent);
        }
    }

    public synchronized String getValue(PrefNode parent, String valueName) {
        return parent.getValue(valueName);
    }


    /**
     * The new node is detached and joins the tree only through addNode or addChild.
     */
    public PrefNode newNode(String nodeType) {
        return new PrefNode(nodeType);
    }

    public void addNode(PrefNode root, PrefNode child) {
        synchronized (this) {
            root.addChild(child);
        }
        fireNodeAdded(root, child);
        DataModelSaver.getInstance().enqueue(this);
    }

    public void removeNode(PrefNode node) {
        synchronized (this) {
            node.detach();
        }
        DataModelSaver.getInstance().enqueue(this);
        fireNodeRemoved(node);
    }

    /**
     * An existing child of that name is returned without an event or save; only a newly created
     * child is announced and queued.
     */
    public PrefNode getOrCreateNode(PrefNode root, String name) {
        PrefNode child = null;
        synchronized (this) {
            PrefNode c = root.getChild(name);
            if (c != null) {
                return c;
            }

            child = newNode(name);
            root.addChild(child);
        }
        fireNodeAdded(root, child);
        DataModelSaver.getInstance().enqueue(this);
        return child;
    }

    public Enumeration getChildren(PrefNode root, String name) {
        return root.getChildren(name);
    }

    /**
     * If no candidate loads, root stays the empty tree the constructor made.
     */
    private synchronized void load() {
        if (!loadFile(file)) {
            if (!loadFile(tempFile)) {
                loadFile(backupFile);
            }
        }
    }

    /**
     * root is replaced only after parsing succeeds, so a corrupt file leaves the current tree
     * unchanged and load moves on to the next candidate.
     */
    private boolean loadFile(File f) {
        try {
            System.currentTimeMillis();
            if (!f.exists()) {
                return false;
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Secure processing makes the parser enforce its processing limits on the file.
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            Document doc = factory.newDocumentBuilder().parse(f);

            root = new PrefNode("root");
            Element el = doc.getDocumentElement();
            if (el != null) {
                root.loadFrom(el);
            }
            return true;
        } catch (Throwable e) {
        }
        return false;
    }

    public synchronized void save() {
        // if disposed, don't save
        if (disposed)
            return;
        // Any failure is swallowed, so callers cannot tell whether the save happened.
        try {
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();
            // we now create the document
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.newDocument();

            // The root's element becomes the document element, which loadFrom reads back as the
            // root.
            doc.appendChild(root.toXml(doc));

            // create the document bytes
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(bos);
            Transformer xformer = TransformerFactory.newInstance().newTransformer();
            xformer.setOutputProperty(OutputKeys.INDENT, "yes");
            xformer.transform(source, result);

            bos.close();

            // write to new file
            if (!FileUtils.writeBytesToFile(bos.toByteArray(), tempFile)) {
                throw new Exception("Impossible write new file");
            }

            // The old main file becomes the backup, then the new file takes its place; if the
            // process stops between the renames, load finds the .new file.
            backupFile.delete();
            file.renameTo(backupFile);
            if (!tempFile.renameTo(file)) {
                throw new Exception("Impossible to rename new file");
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Deletes all three files and blocks later saves, so an already queued save cannot recreate
     * them; the in-memory tree stays usable.
     */
    public synchronized void dispose() {
        disposed = true;
        file.delete();
        tempFile.delete();
        backupFile.delete();
    }

    private void fireNodeAdded(PrefNode parent, PrefNode newNode) {
        // The list is read by index and the size is rechecked under the Vector's own lock, so a
        // listener removed mid-loop is skipped rather than causing an exception. Each call runs
        // outside that lock, and its exceptions are swallowed so one listener cannot stop the
        // rest.
        for (int i = 0; i < listeners.size(); i++) {
            PrefListener pl = null;
            synchronized (listeners) {
                if (i < listeners.size()) {
                    pl = (PrefListener) listeners.elementAt(i);
                }
            }
            if (pl != null) {
                try {
                    pl.nodeAdded(parent, newNode);
                } catch (Throwable e) {
                }
            }
        }
    }

    private void fireNodeRemoved(PrefNode oldNode) {
        for (int i = 0; i < listeners.size(); i++) {
            PrefListener pl = null;
            synchronized (listeners) {
                if (i < listeners.size()) {
                    pl = (PrefListener) listeners.elementAt(i);
                }
            }
            if (pl != null) {
                try {
                    // getParent still returns the old parent after detach, because detach does not
                    // clear it.
                    pl.nodeRemoved(oldNode.getParent(), oldNode);
                } catch (Throwable e) {
                }
            }
        }
    }

    private void fireValueChanged(PrefNode node, String valueName) {
        for (int i = 0; i < listeners.size(); i++) {
            PrefListener pl = null;
            synchronized (listeners) {
                if (i < listeners.size()) {
                    pl = (PrefListener) listeners.elementAt(i);
                }
            }

            if (pl != null) {
                try {
                    pl.valueChanged(node, valueName);
                } catch (Throwable e) {
                }
            }
        }
    }

    private void fireNodeChanged(PrefNode node) {
        for (int i = 0; i < listeners.size(); i++) {
            PrefListener pl = null;
            synchronized (listeners) {
                if (i < listeners.size()) {
                    pl = (PrefListener) listeners.elementAt(i);
                }
            }
            if (pl != null) {
                try {
                    pl.nodeChanged(node);
                } catch (Throwable e) {
                }
            }
        }
    }
}
