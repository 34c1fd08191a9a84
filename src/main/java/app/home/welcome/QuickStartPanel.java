/*
 * Shows a welcome-screen panel of action cards for the album that the current session has
 * selected, laid out under a header. The panel registers with its host as an event handler. An
 * event of type 30 rebinds it to the kernel's current profile, and update or productChanged with
 * code 1 from that session or from the selected album rebuilds the cards. rebuildButtons clears
 * everything, re-adds a create card plus cards chosen by whether the album is read-only, then puts
 * the header back on top. Card clicks come back through actionPerformed, which maps each card's
 * command code to a host call on the current album.
 */
package app.home.welcome;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import app.browser2.AppEvent;
import app.browser2.EventHandler;
import app.browser2.ViewHost;
import app.config.Kernel2;
import app.config.LocalizedProperties;
import app.core.Observer;
import app.core.Product;
import app.core.ProductListener;
import app.core.Session;
import app.i18n.Localizer;
import app.ui.ColorPalette;
import app.ui.HeaderLabel;
import app.ui.IconCache;
import app.ui.IconCard;
import app.ui.WrappedLabel;

/**
 * QuickStartPanel - shows suggested operations on albums
 */

public class QuickStartPanel extends JPanel implements ActionListener,
    EventHandler, Observer, ProductListener {

    /**
     * Receives album commands and messages from card clicks, and delivers events to handle once
     * the constructor registers this panel.
     */
    private ViewHost host;

    /**
     * Session whose current album drives the cards; null until an event of type 30 supplies one,
     * and rebuildButtons does nothing while it is null.
     */
    private Session currentProfile;

    /**
     * Album this panel listens to, so that its code-1 changes trigger a rebuild; rebuildButtons
     * swaps it when the session's current album changes.
     */
    private Product selectedItem;

    /**
     * Row still waiting for its second card, or null when the next card must start a new row;
     * addButton sets and clears it, and rebuildButtons resets it after removeAll.
     */
    private JPanel buttonRow = null;

    public QuickStartPanel(ViewHost host) {
        this.host = host;
        buildLayout();

        host.addListener(this);
    }

    /**
     * Caps the width at 1024 and pins the height to the preferred height, so an enclosing
     * BoxLayout cannot stretch the panel vertically.
     */
    public Dimension getMaximumSize() {
        return new Dimension(1024, getPreferredSize().height);
    }

    /**
     * Builds the content shown before any session is known: header, spacing and a lone create
     * card.
     */
    private void buildLayout() {
        WrappedLabel header;

        setOpaque(false);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        header = new HeaderLabel(Localizer.getInstance().getString(
            "quickstart.title"), 256);
        header.setBackground(ColorPalette.getInstance().getColor(
            "welcome.title.background"));
        header.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        // Both inserts go to index 0, so the header, added second, ends up above the strut.
        add(Box.createVerticalStrut(10), 0);
        add(header, 0);

        addButton(Localizer.getInstance().getString("quickstart.create_title"),
            Localizer.getInstance().getString("quickstart.create_text"),
            IconCache.getInstance().getIcon("album", 32), "create");
    }

    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        // Read for every command, even create, which does not use it; the album-dependent commands
        // do nothing when it is null.
        Product product = currentProfile.getCurrentAlbum();

        if ("create".equals(command)) {
            host.postMessage(new AppEvent("new_album"));
        } else if ("slideshow".equals(command)) {
            if (product != null) {
                host.openAlbum(product);
                host.reloadAlbums();
            }
        } else if ("order".equals(command)) {
            if (product != null) {
                host.updateAlbumItem(product, 1);
            }
        } else if ("blog".equals(command)) {
            if (product != null) {
                host.closeAlbum(product);
            }
        } else if ("share".equals(command)) {
            if (product != null) {
                host.setAlbumState(product, true);
            }
        }
    }

    // buttons are laid out two per row
    private void addButton(String title, String text, Icon icon, String code) {
        // A localized setting of exactly "true" drops the description so cards show only title and
        // icon; any other value, including the default "false", keeps it.
        if ("true".equals(LocalizedProperties.getInstance().getLocalized(
            "quickstart.disable_text_in_buttons", "false"))) {
            text = "";
        }

        if (buttonRow == null) {
            // The row's maximum height follows its preferred height, so the vertical panel layout
            // does not give rows extra height.
            buttonRow = new JPanel() {
                public Dimension getMaximumSize() {
                    return new Dimension(super.getMaximumSize().width, super
                        .getPreferredSize().height);
                }
            };
            buttonRow.setOpaque(false);
            buttonRow.setLayout(new BoxLayout(buttonRow, BoxLayout.X_AXIS));
            buttonRow.setAlignmentX(JComponent.LEFT_ALIGNMENT);

            // Glue on both sides of the card centres the row horizontally; a second card is later
            // inserted before the trailing glue.
            buttonRow.add(Box.createHorizontalGlue());

            IconCard button = new IconCard(title, text, icon, code, 288,
                this);
            button.setAlignmentX(JComponent.LEFT_ALIGNMENT);

            buttonRow.add(button);
            buttonRow.add(Box.createHorizontalGlue());

            add(buttonRow);
            add(Box.createVerticalStrut(10));
        } else {
            // Inserting at count - 1 keeps the trailing glue last: [glue, A, glue] becomes [glue,
            // A, strut, glue] and then [glue, A, strut, B, glue].
            buttonRow.add(Box.createHorizontalStrut(10),
                buttonRow.getComponentCount() - 1);

            IconCard button = new IconCard(title, text, icon, code, 288,
                this);
            button.setAlignmentX(JComponent.LEFT_ALIGNMENT);

            buttonRow.add(button, buttonRow.getComponentCount() - 1);

            // The row now holds two cards, so the next call builds a new row.
            buttonRow = null;
        }
    }

    public void handle(AppEvent message) {
        // Only type 30 is acted on; other event types are ignored.
        switch (message.getType()) {
        case 30:
            // The old session is unregistered before switching so it no longer triggers rebuilds
            // of this panel.
            if (currentProfile != null) {
                currentProfile.removeListener(this);
            }
            currentProfile = Kernel2.getInstance().getCurrentProfile();
            if (currentProfile != null) {
                currentProfile.addListener(this);
            }
            rebuildButtons();
            break;
        }
    }

    public void rebuildButtons() {
        WrappedLabel header;

        if (currentProfile != null) {
            // Clears header, rows and struts; buttonRow must be reset too, or the first new card
            // would go into a row that is no longer on the panel.
            removeAll();
            buttonRow = null;

            addButton(Localizer.getInstance().getString(
                "quickstart.create_title"),
                Localizer.getInstance().getString("quickstart.create_text"),
                IconCache.getInstance().getIcon("album", 32), "create");

            Product product = currentProfile.getCurrentAlbum();
            if (product != null) {
                // The listener moves only when the album differs, so the same album is not
                // registered twice.
                if (product != selectedItem) {
                    if (selectedItem != null) {
                        selectedItem.removeListener(this);
                    }
                    selectedItem = product;
                    if (selectedItem != null) {
                        selectedItem.addListener(this);
                    }
                }

                String albumName = product.getInfo().getName();
                String ownerName = product.getInfo()
                    .getOwnerName();
                // Editable albums get blog (only when comments are allowed), slideshow and order;
                // read-only albums get share, order and slideshow. With create first, an editable
                // album with comments fills two rows of two, while one without comments leaves
                // order alone in the second row.
                if (!product.isReadOnly()) {
                    if (product.getInfo().isCommentsAllowed()) {
                        // The %ALBUM_NAME% and %OWNER_NAME% placeholders in the text are replaced
                        // with the album's name and owner.
                        addButton(Localizer.getInstance().getString(
                            "quickstart.blog_title"),
                            Localizer.getInstance().getString(
                                "quickstart.blog_text").replace(
                                "%ALBUM_NAME%", albumName).replace(
                                "%OWNER_NAME%", ownerName), IconCache
                                .getInstance().getIcon("messages", 32),
                            "blog");
                    }

                    addButton(Localizer.getInstance().getString(
                        "cmenu.album_presentation"),
                        Localizer.getInstance().getString(
                            "quickstart.slideshow_text").replace(
                            "%ALBUM_NAME%", albumName), IconCache
                            .getInstance().getIcon("presentation", 32),
                        "slideshow");

                    addButton(
                        Localizer.getInstance().getString("cmenu.order"),
                        Localizer.getInstance().getString(
                            "quickstart.order_text").replace(
                            "%ALBUM_NAME%", albumName),
                        IconCache.getInstance().getIcon("order", 32),
                        "order");

                } else {

                    addButton(Localizer.getInstance().getString(
                        "quickstart.share_title"),
                        Localizer.getInstance().getString(
                            "quickstart.share_text").replace(
                            "%ALBUM_NAME%", albumName), IconCache
                            .getInstance().getIcon("share", 32), "share");
                    addButton(Localizer.getInstance().getString(
                        "cmenu.order"),
                        Localizer.getInstance().getString(
                            "quickstart.order_text").replace(
                            "%ALBUM_NAME%", albumName), IconCache
                        .getInstance().getIcon("order", 32), "order");
                    addButton(Localizer.getInstance().getString(
                        "cmenu.album_presentation"),
                        Localizer.getInstance().getString(
                            "quickstart.slideshow_text").replace(
                            "%ALBUM_NAME%", albumName), IconCache
                            .getInstance().getIcon("presentation", 32),
                        "slideshow");
                }
            }

            header = new HeaderLabel(Localizer.getInstance().getString(
                "quickstart.title"), 256);
            header.setBackground(ColorPalette.getInstance().getColor(
                "welcome.title.background"));
            header.setAlignmentX(JComponent.LEFT_ALIGNMENT);

            // Inserted at index 0 after the cards, header last, so the header ends up topmost
            // above the rows.
            add(Box.createVerticalStrut(10), 0);
            add(header, 0);

            // Needed so the layout picks up the replaced children.
            revalidate();
        }
    }

    public void update(Session product, int code) {
        // Only code 1 from the session triggers a rebuild.
        switch (code) {
        case 1:
            rebuildButtons();
            break;
        }
    }

    public void productChanged(Product item, int code) {
        // Code 1 from the selected album also rebuilds.
        switch (code) {
        case 1:
            rebuildButtons();
            break;
        }
    }

}
