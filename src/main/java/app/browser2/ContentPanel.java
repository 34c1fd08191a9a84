/*
 * Shows the photos of one album in either a normal view or a blog view, swapped in a CardLayout
 * between a toolbar at the top and a status bar at the bottom. The blogMode flag decides which
 * view setAlbum feeds, and setBlogMode flips it, loads the current album into the newly shown view
 * and clears the hidden one. The panel registers with the host as an EventHandler, so events coded
 * 110 and 111 switch views while 80 and 81 carry photo insert or file import requests. Those
 * requests reach PhotoImporter only when an album has been set.
 */
package app.browser2;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.core.Product;
import app.core.Cart;
import app.ui.transfer.PhotoImporter;

/**
 * Panel displays the photos contained in an album
 */
public class ContentPanel extends JPanel
	implements AncestorListener, EventHandler{
    private ViewHost host;
    private HeaderBarPanel data;
    private PhotoToolBar headerPanel;
    private NormalView normalView;
    private BlogView blogView;
    private JPanel cardPanel;
    private CardLayout cardLayout;
    private StatusBar statusBar;
    private Product album;
    private boolean blogMode = false;

    public ContentPanel(ViewHost host, HeaderBarPanel data) {
        super();
        this.host = host;
        this.data = data;
        // The layout is built before registering with the host, so any event the host delivers to
        // handle already finds the views and status bar created.
        buildLayout();
        addAncestorListener(this);
        host.addListener(this);
    }

    /**
     * Creates the GUI
     */
    private void buildLayout() {
        setLayout(new BorderLayout());

        // header panel
        headerPanel = new PhotoToolBar(host, data);
        add(headerPanel, BorderLayout.NORTH);

        // CardLayout
        cardLayout = new CardLayout();
        cardPanel = new JPanel();
        cardPanel.setLayout(cardLayout);
        // normal View
        JScrollPane scroll = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        normalView = new NormalView(host, scroll);
        // The card holds the scroll pane, not the view itself, and the card names here must match
        // the strings later passed to cardLayout.show.
        cardPanel.add(scroll, "Normal");
        // blog view
        scroll = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        blogView = new BlogView(host, scroll);
        cardPanel.add(scroll, "Blog");

        add(cardPanel, BorderLayout.CENTER);

        // status bar
        statusBar = new StatusBar(host);
        add(statusBar, BorderLayout.SOUTH);

        // The initial card is Normal, matching the blogMode field's starting value of false.
        cardLayout.show(cardPanel, "Normal");
    }

    public void setAlbum(Product album) {
        // Event 120 is posted on every call, and 121 is also posted in blog mode, even when the
        // same album is passed again. The toolbar and status bar are refreshed only when the
        // reference differs (identity, not equals); for example, a repeated call with the same
        // album reloads the view but leaves the header untouched.
        if (blogMode) {
            blogView.setAlbum(album);
            host.postMessage(new AppEvent(121, album, this));
        } else {
            normalView.setAlbum(album);
        }
        host.postMessage(new AppEvent(120, album, this));
        if (this.album!=album) {
            this.album = album;
            headerPanel.setItem(album);
            statusBar.setAlbum(album);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // AncestorListener interface
    ////////////////////////////////////////////////////////////////////////////////////
    public void ancestorAdded(AncestorEvent evt) {
    }

    public void ancestorMoved(AncestorEvent evt) {
    }

    public void ancestorRemoved(AncestorEvent evt) {
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // Photo import
    ////////////////////////////////////////////////////////////////////////////////////
    public void insertPhotos(Vector photos, int index, boolean copy) {
        // album is assigned only in setAlbum, so before that first call the request is silently
        // dropped.
        if (album!=null) {
            PhotoImporter.insertPhotos(photos, album, index, copy);
        }
    }

    public void importFiles(Vector files, int index) {
        if (album!=null) {
            PhotoImporter.importFiles(files, album, index);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // Blog panel commands
    ////////////////////////////////////////////////////////////////////////////////////
    public void setBlogMode(boolean mode) {
        // switch to the blog view
        if (mode) {
            // With no album the blog card is still shown, just empty, and no 121 event is posted.
            if (album!=null) {
                blogView.setAlbum(album);
                host.postMessage(new AppEvent(121, album, this));
            }
            cardLayout.show(cardPanel, "Blog");
            blogMode = true;
            // The hidden view is cleared on every switch, so only the visible view holds the
            // album.
            normalView.clearAlbum();
            statusBar.setBlogMode(true);
        } else {
            // switch back to the normal view
            if (album!=null) {
                normalView.setAlbum(album);
            }
            cardLayout.show(cardPanel, "Normal");
            blogMode = false;
            blogView.clearAlbum();
            statusBar.setBlogMode(false);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // EventHandler interface
    ////////////////////////////////////////////////////////////////////////////////////
    public void handle(AppEvent event) {
        // Payloads are cast without checks: 80 needs an Object[] of Vector, Integer and Boolean,
        // and 81 needs Vector and Integer. A wrong type throws ClassCastException, and codes not
        // listed here are ignored.
        switch (event.getCode()) {
        case 110:
            setBlogMode(false);
            break;
        case 111:
            setBlogMode(true);
            break;
        case 80: {
            Object[] args = (Object[]) event.getPayload();
            insertPhotos( (Vector) args[0],
                    ( (Integer) args[1]).intValue(),
                    ( (Boolean) args[2]).booleanValue());
            break;
        }
        case 81: {
            Object[] args = (Object[]) event.getPayload();
            // args[1] is auto-unboxed to int here, so a null value throws NullPointerException.
            importFiles( (Vector) args[0], ( (Integer) args[1]));
            break;
        }
        }
    }

    public void handleUpdate(Cart cart) {
        // Cart updates go only to the blog view, even while the normal view is showing.
        blogView.update(cart);
    }
}
