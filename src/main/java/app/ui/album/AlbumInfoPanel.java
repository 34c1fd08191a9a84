/*
 * Builds a three-tab container with an info tab, a web-space tab and a sharing tab, and passes
 * album changes and refreshes on to each tab. The constructor stores the host before building the
 * tabs, because the info tab is created with that host.
 */
package app.ui.album;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import app.browser2.ViewHost;
import app.core.Product;
import app.i18n.Localizer;

public class AlbumInfoPanel extends JPanel
{
    private ViewHost appContext;

    private JTabbedPane tabs;
    private AlbumInfoPanel2 infoPanel;
    private AlbumWebMenuPanel webPanel;
    private AlbumSharingPanel sharingPanel;

    public AlbumInfoPanel(ViewHost c)
    {
        this.appContext = c;
        buildUi();
    }

    private void buildUi()
    {
        tabs = new JTabbedPane();
        tabs.add
            (Localizer.getInstance().getString("album.info_tab_info"), 
             infoPanel = new AlbumInfoPanel2(this.appContext));
        tabs.add
            (Localizer.getInstance().getString("cmenu.web_space"), 
             webPanel = new AlbumWebMenuPanel());
        tabs.add
            (Localizer.getInstance().getString("album.info_tab_sharing"), 
             sharingPanel = new AlbumSharingPanel());        
        this.add(tabs);
    }

    /**
     * Hands the same product to all three tabs so they show the same album; the info tab is
     * updated first.
     */
    public void setAlbum(Product p)
    { 
        this.infoPanel.setAlbum(p);
        if (this.webPanel != null)
            this.webPanel.setAlbum(p);
        if (this.sharingPanel != null)
            this.sharingPanel.setAlbum(p);
    }

    /**
     * Asks each tab to release or reset its content; the sharing tab's clear has an empty body, so
     * only the info and web tabs change here.
     */
    public void refresh()
    {
        this.infoPanel.dispose();
        if (this.webPanel != null)
            this.webPanel.onDispose();
        if (this.sharingPanel != null)
            this.sharingPanel.clear();
    }
}
