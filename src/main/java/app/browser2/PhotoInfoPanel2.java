/*
 * Shows a card for one Product: its title and icon, a date row with status icons, a photo-count
 * row (with the owner name when the product is read-only), place, theme and music rows, and up to
 * three sample thumbnails. buildLayout creates the labels once, and refreshLabels fills them from
 * the product's info; productChanged runs refreshLabels again on every product event. The panel
 * listens to the product only between ancestorAdded and ancestorRemoved. paint draws a shadowed
 * card, the hover highlight and selection border set through setHovered and setSelected, and a
 * dark header band, then the child components on top.
 */
package app.browser2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.ui.Fonts;
import app.core.Product;
import app.core.ImageSource;
import app.core.ProductListener;
import app.ui.RoundRects;
import app.ui.IconCache;
import app.i18n.Localizer;
import app.config.Kernel2;
import app.client.gallery.browser2.status.PhotoStatusIcons;

/**
 * InfoPanel displays informations about a photo album
 */
public class PhotoInfoPanel2 extends JPanel
        implements HighlightListener,
        AncestorListener,
        ProductListener {
    private Product photo;
    /**
     * paint draws the highlight zone, and the selection border, only while this is true.
     */
    private boolean hovered = false;
    /**
     * The selection border shows only when hovered is also true, so setSelected repaints only in
     * that case.
     */
    private boolean selected;
    private boolean gradientEnabled = true;

    private JLabel titleLabel;
    private JLabel photoCountLabel;
    private JLabel dateLabel;
    private JLabel themeLabel;
    private JLabel placeLabel;
    private JLabel musicLabel;

    /**
     * Header band colour: black at alpha 224 of 255.
     */
    private static final Color plainColor = new Color(0, 0, 0, 224);
    private static final Color friendColor = new Color(0, 0, 0, 224);
    private static final Color[] grayColors = {
            new Color(224, 224, 224),
            new Color(192, 192, 192),
            new Color(160, 160, 160),
            new Color(128, 128, 128)
    };
    private static final Color[] translucentGrayColors = {
            new Color(224, 224, 224, 128),
            new Color(192, 192, 192, 128),
            new Color(160, 160, 160, 128),
            new Color(128, 128, 128, 128)
    };

    /**
     * Passed to each sample ThumbnailView.
     */
    private ViewHost host;

    public PhotoInfoPanel2(ViewHost host, Product photo) {
        this.host = host;
        this.photo = photo;
        buildLayout();
        setOpaque(false);
        addAncestorListener(this);
    }

    /**
     * Caps the width at 256 pixels and keeps the preferred height, so a BoxLayout parent cannot
     * stretch the card wider.
     */
    public Dimension getMaximumSize() {
        return new Dimension(256, super.getPreferredSize().height);
    }

    /**
     * Clamps the natural layout width to 256; a natural width of 300 gives 256, while 200 stays
     * 200.
     */
    public Dimension getPreferredSize() {
        return new Dimension(Math.min(256, super.getPreferredSize().width),
                super.getPreferredSize().height);
    }

    public Product getPhoto() {
        return photo;
    }

    /**
     * Creates the GUI
     */
    private void buildLayout() {
        // The 12-pixel border keeps the children inside the card that paint insets by 8 pixels and
        // below the header band that starts at 11.
        setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // title
        titleLabel = new JLabel("", photo.getIcon(), JLabel.LEFT);
        titleLabel.setOpaque(false);
        // White text stands out against the dark header band painted behind the title row.
        titleLabel.setForeground(Color.white);
        titleLabel.setAlignmentX(LEFT_ALIGNMENT);
        add(titleLabel);

        add(Box.createVerticalStrut(4));

        // horizontal box
        JPanel box = new JPanel();
        box.setLayout(new BoxLayout(box, BoxLayout.X_AXIS));
        box.setOpaque(false);
        box.setAlignmentX(LEFT_ALIGNMENT);
        add(box);

        // The 8-pixel strut indents the description rows under the title.
        box.add(Box.createHorizontalStrut(8));

        // vertical panel
        JPanel descPanel = new JPanel();
        descPanel.setLayout(new BoxLayout(descPanel, BoxLayout.Y_AXIS));
        descPanel.setOpaque(false);
        box.add(descPanel);

        dateLabel = createInfoLabel("", IconCache.getInstance().getIcon("calendar", 16));
        // Status icons are built from the GUI that Kernel2 returns and the same product, and sit
        // at the right end of the date row.
        PhotoStatusIcons statusIcons = new PhotoStatusIcons(Kernel2.getInstance().getGui(), photo);

        // panel
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setAlignmentX(LEFT_ALIGNMENT);
        panel.setOpaque(false);
        panel.add(dateLabel);
        // Glue followed by a 10-pixel strut pushes the status icons to the right and keeps at
        // least 10 pixels between them and the date.
        panel.add(Box.createHorizontalGlue());
        panel.add(Box.createHorizontalStrut(10));
        panel.add(statusIcons);

        descPanel.add(panel);

        photoCountLabel = createInfoLabel("",
                IconCache.getInstance().getIcon("photo", 16));
        // For a read-only product the owner name, with a friend icon, shares the row with the
        // photo count; otherwise the count row stands alone.
        if (photo.isReadOnly()) {
            JLabel friendLabel = createInfoLabel(photo.getInfo().getOwnerName(),
                    IconCache.getInstance().getIcon("friend", 16));
            JPanel panel2 = new JPanel();
            panel2.setLayout(new BoxLayout(panel2, BoxLayout.X_AXIS));
            panel2.setAlignmentX(LEFT_ALIGNMENT);
            panel2.setOpaque(false);
            panel2.add(photoCountLabel);
            panel2.add(Box.createHorizontalGlue());
            panel2.add(Box.createHorizontalStrut(10));
            panel2.add(friendLabel);
            descPanel.add(panel2);
        } else {
            descPanel.add(photoCountLabel);
        }

        placeLabel = createInfoLabel("",
                IconCache.getInstance().getIcon("place", 16));
        descPanel.add(placeLabel);
        themeLabel = createInfoLabel("",
                IconCache.getInstance().getIcon("theme", 16));
        descPanel.add(themeLabel);
        musicLabel = createInfoLabel("",
                IconCache.getInstance().getIcon("music", 16));
        descPanel.add(musicLabel);

        // create a sample of photos
        JPanel thumbPanel = new JPanel();
        thumbPanel.setLayout(new BoxLayout(thumbPanel, BoxLayout.X_AXIS));
        thumbPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        thumbPanel.setOpaque(false);
        thumbPanel.setAlignmentX(LEFT_ALIGNMENT);
        // Adds at most three 56x36 thumbnails, each followed by a 4-pixel gap, or fewer when the
        // product has fewer photos; a product with no photos gets an empty row.
        for (int n = 0; n < Math.min(3, photo.getPhotoCount()); n++) {
            ThumbnailView thumb = new ThumbnailView(host, 56, 36);
            thumb.setPhoto(photo.getPhoto(n));
            thumbPanel.add(thumb);
            thumbPanel.add(Box.createHorizontalStrut(4));
        }
        add(thumbPanel);

        // Runs last because it writes into every label created above.
        refreshLabels();
    }

    /**
     * Info labels use a plain 10-point font and report a minimum width of 128 pixels at their
     * normal minimum height, so BoxLayout does not squeeze them narrower.
     */
    private JLabel createInfoLabel(String caption, Icon icon) {
        JLabel label = new JLabel(caption, icon, JLabel.LEFT) {
            public Dimension getMinimumSize() {
                return new Dimension(128, super.getMinimumSize().height);
            }
        };
        label.setFont(Fonts.dialogPlain10);
        label.setOpaque(false);
        label.setAlignmentX(LEFT_ALIGNMENT);
        return label;
    }

    /**
     * Sets only text and enabled state, so it can run any number of times, as productChanged does
     * on each event.
     */
    public void refreshLabels() {
        titleLabel.setText(photo.getInfo().getName());
        String caption = Localizer.getInstance().getString("statusbar.search_photos");
        // Every "%1" in the localized template is replaced by the photo count; with 12 photos, a
        // template "%1 photos" becomes "12 photos".
        caption = caption.replaceAll("%1", Integer.toString(photo.getPhotoCount()));
        photoCountLabel.setText(caption);
        // The info date is taken as milliseconds since the epoch and shown in the default locale's
        // long date format.
        Date date = new Date(photo.getInfo().getDate());
        String sDate = DateFormat.getDateInstance(DateFormat.LONG).format(date);
        dateLabel.setText(sDate);
        themeLabel.setText(photo.getInfo().getTheme());
        // Theme and place labels are disabled when their text is empty; a null theme or place
        // would throw here, since length() is called on it.
        themeLabel.setEnabled(photo.getInfo().getTheme().length() > 0);
        placeLabel.setText(photo.getInfo().getPlace());
        placeLabel.setEnabled(photo.getInfo().getPlace().length() > 0);
        String music = "";
        // Without a soundtrack the music text stays empty, and the check below then disables the
        // label.
        ImageSource source = photo.getInfo().getSoundtrack();
        if (source != null) {
            music = source.getName();
        }
        musicLabel.setText(music);
        if (music.length() == 0) {
            musicLabel.setEnabled(false);
        } else {
            musicLabel.setEnabled(true);
        }
    }

    /**
     * Paints the panel background and border
     */
    public void paint(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        int w = getWidth();
        int h = getHeight();
        // paint a rounded shadow
        if (gradientEnabled) {
            // The shadow surrounds the card inset 8 pixels on every side; a 256x200 panel gets a
            // 240x184 card at (8,8).
            RoundRects.drawShadow(g, 8, 8, w - 16, h - 16, 4);
        } else {
            RoundRects.drawShadow(g, 8, 8, w - 16, h - 16, 4);
        }
        // fill the interior of the panel
        if (gradientEnabled) {
            // The interior gradient runs diagonally from light gray at the top-left corner to
            // white at the bottom-right.
            g2d.setPaint(new GradientPaint(0.0f, 0.0f, Color.lightGray, w, h, Color.white));
            g.fillRect(8, 8, w - 16, h - 16);
        } else {
            g.setColor(Color.white);
            g.fillRect(8, 8, w - 16, h - 16);
        }
        g.setColor(Color.black);
        // The outline is one pixel smaller than the fill, so it lies on the card's last row and
        // column.
        g.drawRect(8, 8, w - 16 - 1, h - 16 - 1);
        // paint the highlight zone
        if (hovered && gradientEnabled) {
            // The hover tint covers the whole panel, including the shadow margin; the upper half
            // is then lightened by a white gradient that fades from alpha 192 to 64.
            g.setColor(new Color(64, 96, 128, 96));
            g.fillRect(0, 0, w, h);
            g2d.setPaint(new GradientPaint(1.0f, 1.0f, new Color(255, 255, 255, 192),
                    1.0f, h / 2, new Color(255, 255, 255, 64)));
            g.fillRect(1, 1, w - 1, h / 2 - 1);
            // draw selection border
            if (selected) {
                g.setColor(new Color(64, 96, 128));
                g.drawRect(0, 0, w - 1, h - 1);
            }
        }
        // fill the header zone
        if (photo.isReadOnly()) {
            g.setColor(friendColor);
        } else {
            g.setColor(plainColor);
        }
        // The band starts 3 pixels inside the card and is 26 pixels tall, sitting behind the title
        // row.
        g.fillRect(11, 11, getWidth() - 22, 26);
        
        // paint the subcomponents
        super.paint(g);
    }

    public void setHovered(boolean hovered) {
        // Repaints only on a real change, so repeated hover calls with the same value cost
        // nothing.
        if (hovered != this.hovered) {
            this.hovered = hovered;
            repaint();
        }
    }

    public void setSelected(boolean flag) {
        if (flag != selected) {
            selected = flag;
            if (hovered) {
                repaint();
            }
        }
    }

    /**
     * Every event refreshes all labels; the event code is not inspected.
     */
    public void productChanged(Product photo, int eventCode) {
        refreshLabels();
    }

    public void ancestorAdded(AncestorEvent evt) {
        // Together with ancestorRemoved, this keeps the product subscribed to the panel only while
        // the panel sits in a displayed hierarchy.
        photo.addListener(this);
    }

    public void ancestorMoved(AncestorEvent evt) {
    }

    public void ancestorRemoved(AncestorEvent evt) {
        photo.removeListener(this);
    }
}
