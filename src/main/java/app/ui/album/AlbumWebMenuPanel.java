/*
 * Lays out, top to bottom, a checkbox for whether the album is shared on the web, a button that
 * opens its photo page and a panel of share links. Both controls report to actionPerformed, which
 * tells them apart by their action command strings. setAlbum must run before any click or
 * updateFromModel call, because m_product starts null.
 */
package app.ui.album;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import app.core.Product;
import app.feed.SiteLinks;
import app.i18n.Localizer;

public class AlbumWebMenuPanel extends JPanel implements ActionListener {

    private JCheckBox m_sharedBox;
    private JButton m_viewButton;
    private ShareLinksPanel m_webPanel;
    private Product m_product;

    public AlbumWebMenuPanel() {
        buildLayout();
    }

    private void buildLayout() {
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // Starts checked, but updateFromModel replaces this with the album's stored flag.
        m_sharedBox = new JCheckBox(Localizer.getInstance().getString("cmenu.album_web_public"), true);
        // Alignment 0 puts the checkbox on the left edge, so BoxLayout lines it up with the
        // button.
        m_sharedBox.setAlignmentX(0);
        m_sharedBox.setActionCommand("shared");
        m_sharedBox.addActionListener(this);
        add(m_sharedBox);
        add(Box.createVerticalStrut(10));
        
        m_viewButton = new JButton(Localizer.getInstance().getString("cmenu.album_web_view"));
        m_viewButton.setActionCommand("view");
        m_viewButton.addActionListener(this);
        m_viewButton.setAlignmentX(0);
        add(m_viewButton);
        add(Box.createVerticalStrut(10));

        m_webPanel = new ShareLinksPanel();
        add(m_webPanel);
        add(Box.createVerticalGlue());
    }

    public void actionPerformed(ActionEvent e) {
        String action = e.getActionCommand();

        // A click writes the new checkbox state straight into the product info.
        if ("shared".equals(action)) {
            m_product.getInfo().setWebShared(m_sharedBox.isSelected());
        } else if ("view".equals(action)) {
            SiteLinks.openPhotoPage(m_product);
        }
    }

    public void updateFromModel() {
        m_sharedBox.setSelected(m_product.getInfo().isWebShared());

        // Everything is enabled first, so a read-only album shown before does not leave the
        // checkbox disabled.
        m_webPanel.setEnabled(true);
        m_viewButton.setEnabled(true);
        m_sharedBox.setEnabled(true);

        if (m_product.isReadOnly()) {
            m_sharedBox.setEnabled(false);
        }
    }

    /**
     * Stores the album, fills the links panel, then syncs the controls to it.
     */
    public void setAlbum(Product album) {
        m_product = album;
        m_webPanel.showAlbumLinks(album.getInfo().getAlbumUrl(), album.getInfo().getThumbnailHtml());
        updateFromModel();
    }

    public void onDispose() {
    }
}
